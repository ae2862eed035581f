/*
 * Plays level one, drags a gun onto tile (12, 7) of the path, taps it to upgrade and then to sell.
 * It checks that walkers go around the tower, that the upgrade charges bean.money[0], that the
 * sale refunds 60% of each cost, and that the freed tile is passable and used again.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.sylavex.defendhome.def.TurretDef;
import com.sylavex.defendhome.enemy.BaseEnemy;
import com.sylavex.defendhome.tower.BaseTurret;

import framework.map.sprite.Role;

/** Tap a placed tower, upgrade it, sell it; the path through its tile opens again. */
public class TowerUpgradeSellJobTest {

	@Test
	public void upgradeCostsMoneyAndSaleRefundsAndReopensThePath() {
		DefendHomeMapManager mm = GameHarness.playLevel();
		GameHarness.frames(100); // the opening zoom-out ends
		// A gun on tile (12,7) of level 1's only path (row 7); the preview sits 1.5 tiles above the finger.
		Vector2 drop = GameHarness.mapToScreen(12 * 64 + 32, 7 * 64 + 32 + 96);
		GameHarness.drag(262, 440, drop.x, drop.y, 8);
		BaseTurret gun = (BaseTurret) mm.map.towerList.start.next;
		assertEquals(12, gun.xTile);
		assertEquals(7, gun.yTile);
		GameHarness.frames(100);
		BaseEnemy enemy = (BaseEnemy) mm.map.enemyList.start.next;
		// After 100 frames the walker's path has been computed around the blocked tile.
		assertFalse("walkers go round the tower", enemy.pathInTile(12, 7));

		TurretDef.TowerBean bean = TurretDef.datas[0];
		int money = mm.money;
		Vector2 at = GameHarness.mapToScreen(gun.x, gun.y);
		// Tapping the tower opens the UPGRADE state; the upgrade button sits 140 map units to its
		// right and the sell button 140 to its left.
		GameHarness.tap(at.x, at.y);
		assertEquals(DefendHomeMapManager.UPGRADE, mm.state);
		Vector2 up = GameHarness.mapToScreen(gun.x + 140, gun.y);
		GameHarness.tap(up.x, up.y);
		assertEquals(1, gun.level);
		assertEquals(money - bean.money[0], mm.money);
		// The upgrade returns the level to NORMAL, so the next tap on the tower opens the menu
		// again.
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);

		money = mm.money;
		GameHarness.tap(at.x, at.y);
		Vector2 sell = GameHarness.mapToScreen(gun.x - 140, gun.y);
		GameHarness.tap(sell.x, sell.y);
		// 60% of the build cost and of the upgrade, each rounded down
		assertEquals(money + (int) (bean.buildMoney * 0.6f) + (int) (bean.money[0] * 0.6f), mm.money);
		assertEquals(0, mm.map.pass[7][12]);
		// The walk starts at start itself, so even the head node must not be the sold gun.
		for (Role r = mm.map.towerList.start; r != null; r = r.next)
			assertTrue(r != gun);
		assertTrue("walkers take the freed tile", enemy.pathInTile(12, 7));
	}
}

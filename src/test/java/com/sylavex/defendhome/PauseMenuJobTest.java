/*
 * One scenario test of the in-level pause menu on a level started by GameHarness.playLevel. After
 * a gun is dragged onto the map, the menu is opened at (760, 447) and each entry's state change is
 * checked. The test then saves and quits, continues from the cover, and compares money, life,
 * wave, the tower, the pass grid and the enemy count with their values before the save. Finally a
 * restart must bring back a clean level.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.sylavex.defendhome.def.Level;
import com.sylavex.defendhome.enemy.BaseEnemy;
import com.sylavex.defendhome.tower.BaseTurret;

import framework.map.sprite.Role;

/** The pause menu (resume, settings, scores, save and quit, restart) and Continue on the cover. */
public class PauseMenuJobTest {

	@Test
	public void menuEntriesAndSaveThenContinue() {
		DefendHomeMapManager mm = GameHarness.playLevel();
		DefendHomeMain main = GameHarness.main;
		GameHarness.frames(100);
		// Tile (12, 5)'s centre in 64 px tiles, plus 96 on y, turned into a screen point under the
		// current camera. The drag starts at (262, 440).
		Vector2 drop = GameHarness.mapToScreen(12 * 64 + 32, 5 * 64 + 32 + 96);
		GameHarness.drag(262, 440, drop.x, drop.y, 8); // a gun on tile (12,5)
		GameHarness.frames(150);
		BaseEnemy walker = (BaseEnemy) mm.map.enemyList.start.next;

		GameHarness.tap(760, 447); // menu
		assertEquals(DefendHomeMapManager.MENU, mm.state);
		float x = walker.x;
		GameHarness.frames(10);
		assertEquals("the game stands while the menu is open", x, walker.x, 0f);
		GameHarness.tap(400, 134); // resume
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);
		GameHarness.tap(760, 447);
		GameHarness.tap(400, 254); // settings
		assertEquals(DefendHomeMapManager.SETTING, mm.state);
		GameHarness.tap(600, 75); // close
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);
		GameHarness.tap(760, 447);
		GameHarness.tap(400, 374); // scores
		assertEquals(DefendHomeMapManager.SCORE, mm.state);
		GameHarness.tap(70, 42); // back
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);

		GameHarness.tap(760, 447);
		int money = mm.money, life = DefendHomeMapManager.life, wave = EnemyHandler.wave;
		int enemies = 0;
		// Counts from the first enemy to the end of the list, to compare with the restored list.
		for (Role r = walker; r != null; r = r.next)
			enemies++;
		float ex = walker.x, ey = walker.y;
		// Removing any earlier level record makes Continue depend on this save alone.
		Gdx.files.external("catstudio/" + Statics.levelRecName).delete();
		GameHarness.tap(400, 314); // save and quit
		GameHarness.frames(10);
		assertSame(main.game.cover, main.game.currSubSys);
		GameHarness.tap(740, 40); // close the level list
		GameHarness.tap(400, 235); // continue
		assertSame(mm, main.game.currSubSys);
		assertEquals(money, mm.money);
		assertEquals(life, DefendHomeMapManager.life);
		assertEquals(wave, EnemyHandler.wave);
		BaseTurret gun = (BaseTurret) mm.map.towerList.start.next;
		assertEquals(0, gun.towerId);
		assertEquals(12, gun.xTile);
		assertEquals(5, gun.yTile);
		// pass is indexed [row][column]. The gun's tile is 1 after the restore and 0 after a
		// restart.
		assertEquals(1, mm.map.pass[5][12]);
		BaseEnemy back = (BaseEnemy) mm.map.enemyList.start.next;
		int restored = 0;
		for (Role r = back; r != null; r = r.next)
			restored++;
		assertEquals(enemies, restored);
		GameHarness.frames(100);
		assertTrue("the restored game runs", back.x != ex || back.y != ey);

		GameHarness.tap(760, 447);
		GameHarness.tap(400, 194); // restart
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);
		// Restart brings back level 1's starting money, 20 lives and wave 0, and empties both
		// lists.
		assertEquals(Level.datas[0].money, mm.money);
		assertEquals(20, DefendHomeMapManager.life);
		assertEquals(0, EnemyHandler.wave);
		assertNull(mm.map.towerList.start.next);
		assertNull(mm.map.enemyList.start.next);
		assertEquals(0, mm.map.pass[5][12]);
	}
}

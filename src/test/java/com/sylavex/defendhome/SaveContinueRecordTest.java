/*
 * Checks that a level saved in the middle of a wave comes back whole when a new start of the game
 * continues it. The test plays into the second wave with a raised gun and chosen money and life,
 * then records the state it expects: walkers, enemies still to come, and the first walker's
 * position, hp, path and step. It saves through the pause menu, starts the game again, taps
 * Continue, and compares each value. Finally it runs until spawning ends, to show the rest of the
 * wave arrives once and no enemy is duplicated.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.sylavex.defendhome.enemy.BaseEnemy;
import com.sylavex.defendhome.tower.BaseTurret;

import framework.map.sprite.Role;

/** The saved-game record: what Save and quit writes, Continue in a later start of the game reads back. */
public class SaveContinueRecordTest {

	@Test
	public void aLaterStartContinuesMidWaveWithEverythingRestored() {
		DefendHomeMapManager mm = GameHarness.playLevel();
		GameHarness.frames(100);
		// a gun out of reach of the path, raised to the top level
		Vector2 drop = GameHarness.mapToScreen(20 * 64 + 32, 13 * 64 + 32 + 96);
		// Drags from inside the first bar slot, which spans x 230 to 296; the drop point's extra
		// 96 map units keep the preview on tile (20, 13).
		GameHarness.drag(262, 440, drop.x, drop.y, 8);
		BaseTurret gun = (BaseTurret) mm.map.towerList.start.next;
		gun.level = 2;
		// The tower's animation is changed along with its level so the saved tower matches a real
		// level-2 gun.
		gun.setTowerAnim(2);
		mm.money = 777;
		DefendHomeMapManager.life = 13;
		mm.handler.request(0, 1); // on to the second wave
		GameHarness.frames(200); // some of it walks, the rest is still to come
		// Opens the in-level menu, which pauses the game before the score is added.
		GameHarness.tap(760, 447);
		// The assert after Continue expects exactly 40, so the saved value must be the full added
		// score, not the partly counted HUD figure.
		mm.addScore(40); // still counting up on the HUD when saved
		// delaysCount is the number of wave enemies not yet spawned; it is compared with the map
		// count once spawning ends.
		int alive = EnemyHandler.alive, toCome = DefendHomeMapManager.delaysCount;
		int angle = gun.angle;
		int walkers = 0;
		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next)
			walkers++;
		BaseEnemy first = (BaseEnemy) mm.map.enemyList.start.next;
		float x = first.x, y = first.y, hp = first.hp;
		int[] path = first.path.clone();
		int step = first.pIndex;
		// The old save file is deleted first, so Continue can only read what this test saves.
		Gdx.files.external("catstudio/" + Statics.levelRecName).delete();
		GameHarness.tap(400, 314); // save and quit
		GameHarness.frames(10);

		DefendHomeMain main = GameHarness.start();
		GameHarness.frames(50);
		GameHarness.tap(400, 235); // continue
		mm = main.game.mm;
		assertEquals(777, mm.money);
		assertEquals(13, DefendHomeMapManager.life);
		assertEquals(40, DefendHomeMapManager.score);
		assertEquals(1, EnemyHandler.wave);
		assertEquals(alive, EnemyHandler.alive);
		BaseTurret back = (BaseTurret) mm.map.towerList.start.next;
		// Continue builds a new tower object, so only its fields are compared.
		assertNotSame(gun, back);
		assertEquals(0, back.towerId);
		assertEquals(2, back.level);
		assertEquals(angle, back.angle);
		assertEquals(20, back.xTile);
		assertEquals(13, back.yTile);
		assertEquals(1, mm.map.pass[13][20]);
		assertEquals(1, mm.buildTowers);
		BaseEnemy walker = (BaseEnemy) mm.map.enemyList.start.next;
		// A delta of 0 requires position and hp to be restored exactly.
		assertEquals(x, walker.x, 0f);
		assertEquals(y, walker.y, 0f);
		assertEquals(hp, walker.hp, 0f);
		assertArrayEquals(path, walker.path);
		assertEquals(step, walker.pIndex);

		// the rest of the wave comes once: every living enemy is on the map when spawning ends
		for (int i = 0; i < 1000 && DefendHomeMapManager.delaysCount > 0; i++)
			GameHarness.frames(1);
		int onMap = 0;
		for (Role r = mm.map.enemyList.start.next; r != null; r = r.next)
			onMap++;
		// Every walker on the map at save time plus those still to come, with no extra copies, and
		// alive unchanged.
		assertEquals(walkers + toCome, onMap);
		assertEquals(alive, EnemyHandler.alive);
	}
}

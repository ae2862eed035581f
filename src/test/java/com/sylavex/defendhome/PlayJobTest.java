/*
 * Plays level one the way a player would, through GameHarness taps, drags and frame steps, and
 * checks money, tiles, kills, lives, score and the win state. Each test sets the main and mm
 * fields itself: start the game, run 200 frames to reach the main menu, then startLevelOne, which
 * the other helpers rely on because they read mm's map lists. firstEnemy and placedTower read the
 * head of the map's enemy and tower lists. runUntilCover waits for the cover after the level ends
 * and checks it is back on its main menu.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sylavex.defendhome.def.Level;
import com.sylavex.defendhome.enemy.BaseEnemy;
import com.sylavex.defendhome.tower.BaseTurret;

import framework.SimpleGame;
import framework.map.sprite.Role;

import org.junit.Test;

/** Level 1 normal from the cover, through help, a dragged tower, waves, escapes, kills, loss and win. */
public class PlayJobTest {
	private DefendHomeMain main;
	private DefendHomeMapManager mm;

	/** Main menu START, level select normal and START, the story left to run out, then loading. */
	private void startLevelOne() {
		GameHarness.tap(400, 175);
		GameHarness.tap(480, 325);
		GameHarness.tap(650, 420);
		// Both conditions must hold before the loop stops: the map manager is the current
		// subsystem and loading progress has reached 100. The 2000-frame bound keeps a stalled
		// load from hanging the test; the caller's assertSame then fails.
		for (int i = 0; i < 2000 && (main.game.currSubSys != mm || SimpleGame.loadingProgress < 100); i++)
			GameHarness.frames(1);
		// Gives the map manager two updates after loading, before the caller asserts its HELP
		// state.
		GameHarness.frames(2);
	}

	private BaseEnemy firstEnemy() {
		// The enemy list's start node is a head that holds no enemy, so the first enemy is
		// start.next, and null means nothing has spawned yet.
		Role r = mm.map.enemyList.start.next;
		return r == null ? null : (BaseEnemy) r;
	}

	private BaseTurret placedTower() {
		// Unlike the enemy list, this walk begins at start itself, and the instanceof check skips
		// any node that is not a turret.
		for (Role r = mm.map.towerList.start; r != null; r = r.next)
			if (r instanceof BaseTurret)
				return (BaseTurret) r;
		return null;
	}

	private void runUntilCover() {
		for (int i = 0; i < 3000 && main.game.currSubSys != main.game.cover; i++)
			GameHarness.frames(1);
		// The 3000-frame bound ends the wait; these asserts then report a level that never
		// returned to the cover.
		assertSame(main.game.cover, main.game.currSubSys);
		assertEquals(DefendHomeCover.MAIN_MENU, main.game.cover.state);
	}

	@Test
	public void playLevelOneUntilLost() {
		main = GameHarness.start();
		mm = main.game.mm;
		GameHarness.frames(200);
		startLevelOne();
		assertSame(mm, main.game.currSubSys);
		assertEquals(DefendHomeMapManager.HELP, mm.state);
		// The centre tap dismisses the help overlay and puts the level in play.
		GameHarness.tap(400, 240);
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);
		GameHarness.frames(60);

		// drag the first tower (price 60) from the bar onto the map
		assertEquals(300, mm.money);
		// Starts at (263, 440), the centre of the first tower slot in the bar: slot 0 spans x 230
		// to 296 and y 404 to 476, as FrameTest checks.
		GameHarness.drag(263, 440, 400, 300, 10);
		BaseTurret tower = placedTower();
		assertEquals(0, tower.towerId);
		// 300 minus the price of 60.
		assertEquals(240, mm.money);
		// pass is indexed [row][column], and 1 marks a tile a tower blocks.
		assertEquals(1, mm.map.pass[tower.yTile][tower.xTile]);

		// the first wave spawns and walks; the tower kills and some enemies escape
		for (int i = 0; i < 400 && firstEnemy() == null; i++)
			GameHarness.frames(1);
		BaseEnemy e = firstEnemy();
		float x0 = e.x;
		GameHarness.frames(30);
		// Over 30 frames the walker's x must grow, which shows it is moving along the path.
		assertTrue(e.x > x0);
		// Runs until there is at least one kill and at least one escape; life starts at 20, so any
		// value below 20 means an enemy got through.
		for (int i = 0; i < 3000 && (mm.kills == 0 || DefendHomeMapManager.life == 20); i++)
			GameHarness.frames(1);
		assertTrue(mm.kills > 0);
		assertTrue(mm.money > 240);
		assertTrue(DefendHomeMapManager.score > 0);
		assertTrue(DefendHomeMapManager.life < 20);

		// the last life lost ends the level and goes back to the cover with the score stored
		DefendHomeMapManager.life = 1;
		for (int i = 0; i < 3000 && mm.state != DefendHomeMapManager.FINSH; i++)
			GameHarness.frames(1);
		assertFalse(main.game.cover.isWin);
		// The score is read before returning to the cover so the stored table can be searched for
		// it.
		int score = DefendHomeMapManager.score;
		runUntilCover();
		int i = 0;
		// Searches the first nine slots of the level 0, mode 0 table; if none matches, i stops at
		// 9 and the assert checks the tenth slot.
		while (i < 9 && main.game.cover.localScore[0][0][i] != score)
			i++;
		assertEquals(score, main.game.cover.localScore[0][0][i]);
		assertEquals("Cat", main.game.cover.localName[0][0][i]);
	}

	@Test
	public void lastWaveClearedWinsAndUnlocksLevelTwo() {
		main = GameHarness.start();
		mm = main.game.mm;
		GameHarness.frames(200);
		// The level is locked first so the assert on levelOpen[1] shows the win itself opened it.
		main.game.cover.levelOpen[1] = false;
		startLevelOne();
		GameHarness.tap(400, 240);
		// Jumps the handler straight to the last wave index, waves - 1.
		mm.handler.request(0, Level.datas[0].waves - 1);
		for (int i = 0; i < 5000 && mm.state != DefendHomeMapManager.FINSH; i++) {
			GameHarness.frames(1);
			// Every frame, each listed enemy's hp is zeroed so the last wave dies without reaching
			// the exit.
			for (Role r = mm.map.enemyList.start.next; r != null; r = r.next)
				((BaseEnemy) r).hp = 0;
		}
		assertTrue(main.game.cover.isWin);
		assertTrue(main.game.cover.levelOpen[1]);
		runUntilCover();
	}
}

/*
 * End-to-end tests of the cover screens on the headless desktop game, driven through GameHarness.
 * Taps at fixed points of the 800x480 screen move the cover's state among main menu, help, about,
 * level select and story. Starting a level hands control to main.game.mm. The helpers chain:
 * toMainMenu starts a fresh game, toLevelSelect taps through the menu, slowDrag turns the level
 * carousel, and tapStart captures System.out to read the desktop handler's toasts. Mode and
 * difficulty are static, hence the reset after each test.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/** Logo and main menu, level select, story, help pages, About. */
public class CoverJobsTest {
	private DefendHomeMain main;
	private DefendHomeCover cover;

	/** Later tests start in normal mode, as a fresh game does. */
	@After
	public void normalMode() {
		DefendHomeCover.mode = DefendHomeCover.diff = 0;
	}

	/** Starts the game and waits for the main menu. */
	private void toMainMenu() {
		main = GameHarness.start();
		GameHarness.frames(5);
		cover = main.game.cover;
	}

	/** Main menu START, then one of the mode buttons (NORMAL, ELITE, ENDLESS = 0, 1, 2). */
	private void toLevelSelect(int mode) {
		toMainMenu();
		GameHarness.tap(400, 175);
		// The mode buttons sit 110 px apart from x = 480: NORMAL at 480, ELITE at 590, ENDLESS at
		// 700.
		GameHarness.tap(480 + 110 * mode, 325);
	}

	/** A slow drag on the carousel (pressed 10 s before it moves, so it does not coast). */
	private void slowDrag(int dx) {
		InputProcessor p = Gdx.input.getInputProcessor();
		p.touchDown(250, 400, 0, 0);
		cover.last_timer -= 10000;
		// Moves in 6 px steps. For dx = -72 that is 12 moves ending at x = 178, then the release
		// at 250 + dx.
		for (int x = 6; x <= Math.abs(dx); x += 6)
			p.touchDragged(250 + Integer.signum(dx) * x, 400, 0);
		p.touchUp(250 + dx, 400, 0, 0);
		// 100 frames let the carousel settle before selectedLevel is read.
		GameHarness.frames(100);
	}

	/**
	 * Taps START on the level select screen, plays out a level's loading if one starts, and returns
	 * what the desktop handler toasted.
	 */
	private String tapStart() {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The desktop handler prints its toasts, so stdout is captured here. The finally block
		// restores it even if a tap throws.
		System.setOut(new PrintStream(b));
		try {
			GameHarness.tap(650, 420);
			GameHarness.frames(3);
			if (main.game.currSubSys == main.game.mm)
				GameHarness.frames(100);
		} finally {
			System.setOut(out);
		}
		return b.toString();
	}

	@Test
	public void logoThenMainMenu() {
		toMainMenu();
		assertSame(cover, main.game.currSubSys);
		assertEquals(DefendHomeCover.MAIN_MENU, cover.state);
	}

	@Test
	public void carouselPicksTheLevelThatStartsInTheChosenMode() {
		toLevelSelect(1);
		assertEquals(DefendHomeCover.LEVEL_SELECT, cover.state);
		assertEquals(0, DefendHomeCover.selectedLevel);
		// In ELITE, a -72 px drag is expected to move the selection from level 0 to 4, and a +216
		// px drag from 4 to 2.
		slowDrag(-72);
		assertEquals(4, DefendHomeCover.selectedLevel);
		slowDrag(216);
		assertEquals(2, DefendHomeCover.selectedLevel);
		tapStart();
		assertSame(main.game.mm, main.game.currSubSys);
		assertEquals(2, DefendHomeMapManager.level);
		assertEquals(1, DefendHomeMapManager.mode);
		// ELITE sets both mode and diff to 1 on the map manager. Level index 2 loads map3.map, 23
		// tiles wide.
		assertEquals(1, DefendHomeMapManager.diff);
		assertEquals("map3.map", main.game.mm.map.mapName);
		assertEquals(23, main.game.mm.map.tileXSum);
	}

	@Test
	public void lockedUnavailableAndUnpaidEndlessLevelsDoNotStart() {
		toLevelSelect(0);
		slowDrag(72);
		// A closed level toasts on START and stays on the cover.
		cover.levelOpen[1] = false;
		assertTrue(tapStart().contains("Finish level 1 to unlock."));
		cover.levelOpen[1] = true;
		// With OPEN_LV at 1, index 1 counts as beyond this version. The finally block puts back 4
		// so later tests are unaffected.
		Statics.OPEN_LV = 1;
		try {
			assertTrue(tapStart().contains("Not available in this version."));
		} finally {
			Statics.OPEN_LV = 4;
		}
		// ENDLESS sits at x = 700. Without wujinYanZheng set, START leaves the cover on level
		// select.
		GameHarness.tap(700, 325);
		tapStart();
		assertSame(cover, main.game.currSubSys);
		assertEquals(DefendHomeCover.LEVEL_SELECT, cover.state);
		// what purchase "007" sets when it is granted
		EnemyHandler.wujinYanZheng = true;
		try {
			tapStart();
		} finally {
			EnemyHandler.wujinYanZheng = false;
		}
		assertSame(main.game.mm, main.game.currSubSys);
		assertEquals(1, DefendHomeMapManager.level);
		assertEquals(2, DefendHomeMapManager.mode);
	}

	@Test
	public void storyPansUntilATapSkipsToLevelOne() {
		toLevelSelect(0);
		// From NORMAL level 0, START goes to the story before the map.
		tapStart();
		GameHarness.frames(100);
		assertEquals(DefendHomeCover.STORY, cover.state);
		assertSame(cover, main.game.currSubSys);
		GameHarness.tap(400, 240);
		GameHarness.frames(100);
		assertSame(main.game.mm, main.game.currSubSys);
		assertEquals(0, DefendHomeMapManager.level);
		assertEquals("map1.map", main.game.mm.map.mapName);
	}

	@Test
	public void storyEndsByItselfAfterItsPans() {
		toLevelSelect(0);
		tapStart();
		// pans left 840 px, up 516 px and right 846 px at 6 px a frame, with a hold after each
		GameHarness.frames(400);
		assertEquals(DefendHomeCover.STORY, cover.state);
		// 505 frames in all cover the three pans and their holds; at 400 frames the story is still
		// running.
		GameHarness.frames(105);
		assertSame(main.game.mm, main.game.currSubSys);
		assertEquals(0, DefendHomeMapManager.level);
	}

	@Test
	public void helpPagesTurnBothWaysAndClose() {
		toMainMenu();
		GameHarness.tap(90, 435);
		assertEquals(DefendHomeCover.HELP, cover.state);
		// Next cycles 0 to 1 to 2 and back to 0. The left arrow from 0 then wraps to 2.
		int[] next = { 1, 2, 0 };
		for (int page : next) {
			GameHarness.tap(620, 382);
			assertEquals(page, cover.select_help_index);
		}
		GameHarness.tap(180, 382);
		assertEquals(2, cover.select_help_index);
		GameHarness.tap(645, 70);
		assertEquals(DefendHomeCover.MAIN_MENU, cover.state);
	}

	@Test
	public void aboutOpensAndAnyTapGoesBack() {
		toMainMenu();
		// ABOUT is checked after three more frames. The tap back to the menu takes effect within
		// tap's own two frames.
		GameHarness.tap(400, 355);
		GameHarness.frames(3);
		assertEquals(DefendHomeCover.ABOUT, cover.state);
		GameHarness.tap(100, 100);
		assertEquals(DefendHomeCover.MAIN_MENU, cover.state);
	}
}

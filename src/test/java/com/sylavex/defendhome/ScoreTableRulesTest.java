/*
 * Checks the score table kept by DefendHomeCover: ranking in putScore, the saved record across
 * restarts, and which table the rank page shows. startCover deletes the record file and then
 * reloads, so each test begins with empty tables; reload starts a new game and waits up to 300
 * frames for the main menu.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import org.junit.Test;

/** The score table: rank order of putScore, its record catstudio/starwar_user, its rank page. */
public class ScoreTableRulesTest {
	private static DefendHomeCover startCover() {
		GameHarness.headless();
		Gdx.files.external("catstudio/starwar_user").delete();
		return reload();
	}

	@Test
	public void putScoreKeepsTenInDescendingOrderWithNewTiesAboveOlderOnes() {
		DefendHomeCover cover = startCover();
		String[] names = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K" };
		int[] scores = { 300, 100, 200, 200, 50, 50, 50, 50, 50, 50, 150 };
		for (int i = 0; i < names.length; i++)
			cover.putScore(names[i], scores[i], 2, 1, 2, 2);
		assertEquals("[300, 200, 200, 150, 100, 50, 50, 50, 50, 50]",
				Arrays.toString(cover.localScore[2][2]));
		// E, the oldest 50, fell off the end
		assertEquals("[A, D, C, K, B, J, I, H, G, F]", Arrays.toString(cover.localName[2][2]));
		// A score below all ten is not stored, so F stays in the last slot.
		cover.putScore("L", 10, 2, 1, 2, 2);
		assertEquals("below all ten", "F", cover.localName[2][2][9]);
	}

	@Test
	public void recordKeepsEveryLevelAndModeAcrossARestart() {
		DefendHomeCover cover = startCover();
		for (int l = 0; l < 4; l++)
			for (int m = 0; m < 3; m++)
				cover.putScore("P" + l + m, 100 * l + m + 1, m, 10 + l, l, m);
		cover = reload();
		for (int l = 0; l < 4; l++)
			for (int m = 0; m < 3; m++) {
				String at = "level " + l + " mode " + m;
				assertEquals(at, "P" + l + m, cover.localName[l][m][0]);
				assertEquals(at, 100 * l + m + 1, cover.localScore[l][m][0]);
				assertEquals(at, 10 + l, cover.rounds[l][m][0]);
				assertEquals(at, m, cover.difficulty[l][m][0]);
				// "NULL" in slot 1 marks an empty entry: each table received only one score.
				assertEquals(at, "NULL", cover.localName[l][m][1]);
			}
	}

	/** Starts the game and waits for the main menu. */
	private static DefendHomeCover reload() {
		GameHarness.start();
		GameHarness.frames(5);
		for (int i = 0; i < 300 && GameHarness.main.game.cover.state != DefendHomeCover.MAIN_MENU; i++)
			GameHarness.frames(1);
		return GameHarness.main.game.cover;
	}

	@Test
	public void rankPageShowsTheTableOfTheLevelWhoseCardIsShown() {
		DefendHomeCover cover = startCover();
		// selectedLevel is static, so it is saved here and put back at the end of the test.
		int shown = DefendHomeCover.selectedLevel;
		DefendHomeCover.selectedLevel = 2;
		GameHarness.tap(400, 295); // SCORE
		GameHarness.tap(490, 97); // second mode tab
		assertEquals(DefendHomeCover.SCORE, cover.state);
		// The rank page opens on the level of the card that is shown (2) and switches to the mode
		// of the tapped tab (1).
		assertEquals(2, cover.rankLEV);
		assertEquals(1, cover.rankMod);
		GameHarness.tap(70, 42);
		DefendHomeCover.selectedLevel = shown;
	}
}

/*
 * Drives scores, achievements, settings and the shop through taps, with a desktop handler that
 * adds each JiFei flag to asked so the shop's purchase requests can be read back. start makes a
 * new game on each call, installs that handler, and waits up to 300 frames for the main menu;
 * playLevel taps until the level is current and clears its help. deleteRecords empties the score
 * and achievement files, so tests that read back the tables start from known slots. Static values
 * of the map manager and EnemyHandler carry over between tests, so the shop test resets the flags
 * it uses before and after it runs.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cat.platform.android.resource.MusicPlayer;
import cat.platform.android.resource.SoundPlayer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Scores and achievements, settings, the shop and wave-20 check, and the desktop handler. */
public class ScoreSettingsShopJobsTest {
	private DefendHomeMain main;
	/** Purchases the game asked the desktop handler for (JiFei flags). */
	private final List<Integer> asked = new ArrayList<Integer>();

	private void start() {
		main = GameHarness.start();
		// Installed after GameHarness.start, so it covers every request made from here on; super
		// still runs the desktop behaviour.
		main.handler = new DefendHomeDesktop() {
			public void JiFei(int flag) {
				super.JiFei(flag);
				asked.add(flag);
			}
		};
		GameHarness.frames(5);
		for (int i = 0; i < 300 && main.game.cover.state != DefendHomeCover.MAIN_MENU; i++)
			GameHarness.frames(1);
	}

	/** From the main menu: START, NORMAL, START; skips the story and the help overlay. */
	private DefendHomeMapManager playLevel() {
		GameHarness.tap(400, 175);
		GameHarness.tap(480, 325);
		GameHarness.tap(650, 420);
		// The centre tap moves through the story until the map manager is current, giving up after
		// 600 taps.
		for (int i = 0; i < 600 && main.game.currSubSys != main.game.mm; i++)
			GameHarness.tap(400, 240);
		GameHarness.frames(10);
		// This last tap dismisses the help overlay.
		GameHarness.tap(400, 240);
		assertEquals(DefendHomeMapManager.NORMAL, main.game.mm.state);
		return main.game.mm;
	}

	private static void deleteRecords() {
		// Sets up the headless backend so Gdx.files works before any game is started.
		GameHarness.headless();
		Gdx.files.external("catstudio/starwar_user").delete();
		Gdx.files.external("achive/" + Statics.achive).delete();
	}

	@Test
	public void job8_scoreOfALostLevelAndAnAchievementAreSavedAndReloaded() {
		deleteRecords();
		start();
		DefendHomeMapManager mm = playLevel();
		int level = DefendHomeMapManager.level;
		// Arguments are name, score, difficulty, rounds, level and mode, as ScoreTableRulesTest's
		// record test reads them back; this million-point entry keeps the game's own score in slot
		// 1.
		main.game.cover.putScore("Top", 1000000, 0, 100, level, 0);
		mm.addScore(400);
		GameHarness.tap(767, 228); // FAST; no towers, so escapes end the game and submit its score
		for (int i = 0; i < 20000 && main.game.currSubSys != main.game.cover; i++)
			GameHarness.frames(1);
		GameHarness.frames(5);
		DefendHomeCover cover = main.game.cover;
		assertEquals("Cat", cover.localName[level][0][1]);
		assertEquals(DefendHomeMapManager.score, cover.localScore[level][0][1]);
		assertTrue(cover.localScore[level][0][1] >= 400);
		// rounds stores the wave index plus one.
		assertEquals(EnemyHandler.wave + 1, cover.rounds[level][0][1]);

		GameHarness.tap(90, 434); // HELP, then through the three pages
		for (int i = 0; i < 3; i++)
			GameHarness.tap(620, 381);
		assertTrue(main.game.ach.isGetAch[0]);
		assertNotNull("banner", main.game.ach.achFlash);
		// The first byte of the achievement file becomes 1 once achievement 0 is earned.
		assertEquals(1, Gdx.files.external("achive/" + Statics.achive).readBytes()[0]);

		// A second start reloads both files: the seeded entry, the played entry and the
		// achievement all survive.
		start();
		cover = main.game.cover;
		assertEquals("Top", cover.localName[level][0][0]);
		assertEquals("Cat", cover.localName[level][0][1]);
		assertTrue(main.game.ach.isGetAch[0]);
	}

	@Test
	public void job9_settingsChangeVolumesAndGridFromCoverAndPauseMenu() {
		start();
		DefendHomeCover cover = main.game.cover;
		GameHarness.tap(710, 434); // SETTING
		for (int i = 0; i < 3; i++)
			GameHarness.tap(560, 160); // music +
		GameHarness.tap(290, 160); // music -
		GameHarness.tap(560, 240); // sound +
		GameHarness.tap(290, 320); // grid
		// Volumes are global: the pause-menu changes below start from these values, one music step
		// taking 0.2 to 0.3 and one sound step taking 0.05 to 0.
		assertEquals(0.2f, MusicPlayer.getMusicVolume(), 1e-4f);
		assertEquals(0.05f, SoundPlayer.getSoundVolume(), 1e-4f);
		// The grid tap toggles net_state; the pause-menu tap turns it back on.
		assertFalse(cover.net_state);
		GameHarness.tap(600, 76);
		assertEquals(DefendHomeCover.MAIN_MENU, cover.state);

		DefendHomeMapManager mm = playLevel();
		GameHarness.tap(760, 447); // MENU
		GameHarness.tap(400, 254); // SETTINGS
		assertEquals(DefendHomeMapManager.SETTING, mm.state);
		GameHarness.tap(560, 160);
		GameHarness.tap(290, 240);
		GameHarness.tap(290, 320);
		assertEquals(0.3f, MusicPlayer.getMusicVolume(), 1e-4f);
		assertEquals(0f, SoundPlayer.getSoundVolume(), 1e-4f);
		assertTrue(cover.net_state);
		GameHarness.tap(600, 76);
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);
	}

	@Test
	public void job12_shopPurchasesAndFullVersionStayUnpaid() {
		// These static flags are cleared first so an earlier test cannot change which purchase
		// requests are made.
		EnemyHandler.ZhengBan = EnemyHandler.isStartFee = EnemyHandler.isFeeEnd = false;
		start();
		DefendHomeMapManager mm = playLevel();
		int money = mm.money, bombs = Statics.bombNum;
		GameHarness.tap(175, 445); // SHOP
		assertEquals(DefendHomeMapManager.SHOP, mm.state);
		GameHarness.tap(400, 160); // 500 coins
		GameHarness.tap(400, 260); // 6 bombs
		GameHarness.frames(100);
		// The two shop taps ask for flags 2 and 4, and the desktop handler grants nothing, so
		// money and bombs stay the same.
		assertEquals("005, 006", "[2, 4]", asked.toString());
		assertEquals(money, mm.money);
		assertEquals(bombs, Statics.bombNum);
		GameHarness.tap(600, 81);
		assertEquals(DefendHomeMapManager.NORMAL, mm.state);

		EnemyHandler.wave = 20; // the field empties at wave index 20
		GameHarness.tap(767, 228);
		// FAST speeds the game until the field empties at wave index 20; the game then asks for
		// flag 1 and pauses.
		for (int i = 0; i < 20000 && !DefendHomeMapManager.isPaused; i++)
			GameHarness.frames(1);
		assertEquals("004", "[2, 4, 1]", asked.toString());
		assertTrue(DefendHomeMapManager.isPaused);
		GameHarness.tap(687, 447); // PAUSE: resume
		assertFalse(DefendHomeMapManager.isPaused);
		GameHarness.frames(300);
		assertEquals(20, EnemyHandler.wave);
		assertEquals(0, EnemyHandler.alive);
		assertFalse(EnemyHandler.ZhengBan);
		// Cleared again because the flag is static and would carry into later tests.
		EnemyHandler.isStartFee = false;
	}

	@Test
	public void job16_desktopSubmitStoresCatAndBackExits() {
		deleteRecords();
		start();
		DefendHomeMapManager.level = 3;
		DefendHomeMapManager.mode = 1;
		DefendHomeMapManager.diff = 1;
		DefendHomeMapManager.score = 4321;
		EnemyHandler.wave = 41;
		// submitScore reads the static level, mode, difficulty, score and wave, and stores them
		// under the desktop name "Cat", with rounds = 41 + 1.
		main.handler.submitScore(0, 0);
		DefendHomeCover cover = main.game.cover;
		assertEquals("Cat", cover.localName[3][1][0]);
		assertEquals(4321, cover.localScore[3][1][0]);
		assertEquals(42, cover.rounds[3][1][0]);
		assertEquals(1, cover.difficulty[3][1][0]);

		final Application app = Gdx.app;
		final boolean[] exited = { false };
		// The proxy forwards every Application call to the real app except exit, which it only
		// records.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, (p, m, a) -> {
					if (!m.getName().equals("exit"))
						return m.invoke(app, a);
					exited[0] = true;
					return null;
				});
		try {
			Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
		} finally {
			// The real app is put back even if keyUp throws, so later tests never see the proxy.
			Gdx.app = app;
		}
		assertTrue(exited[0]);
	}
}

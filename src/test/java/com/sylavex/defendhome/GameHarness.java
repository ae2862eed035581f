/*
 * Test-side driver for the headless desktop game. start creates the libGDX headless application
 * once per JVM. On every call it installs a fresh stub GL, an 800x480 mock screen and a mock input
 * that keeps the processor the game registers, then builds a new DefendHomeMain. frames, tap and
 * drag advance that game by calling render directly on the test thread. Because app and main are
 * static, tests in one JVM share the application, and each start replaces the game.
 */
package com.sylavex.defendhome;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;

import framework.Global;
import framework.SimpleGame;

/**
 * Starts the desktop game headless, as DefendHomeDesktop joins it, and drives its frames and touches
 * from the test thread. Screen and logical coordinates are the same (800x480, y down).
 */
public class GameHarness {
	private static HeadlessApplication app;
	public static DefendHomeMain main;

	public static DefendHomeMain start() {
		if (app == null) {
			HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
			// A negative rate keeps the back end's own loop from calling render, so only the test
			// thread advances frames.
			cfg.updatesPerSecond = -1;
			Gdx.gl = Gdx.gl20 = StubGL20.create();
			// The empty listener is enough: the application exists for the Gdx services it sets
			// up, such as files and audio.
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, cfg);
		}
		// Fresh on every call, because the block above runs only the first time.
		Gdx.gl = Gdx.gl20 = StubGL20.create();
		// Overridden so the game sees the same 800x480 size it is resized to below.
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 800; }
			public int getHeight() { return 480; }
			public int getBackBufferWidth() { return 800; }
			public int getBackBufferHeight() { return 480; }
		};
		// Keeps the processor the game registers so tap and drag can feed events to it.
		Gdx.input = new MockInput() {
			InputProcessor processor;
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
		};
		main = new DefendHomeMain(new DefendHomeDesktop());
		main.create();
		main.resize(800, 480);
		main.setFps(0);
		return main;
	}

	/** The headless back end (files, mock audio) and a fresh stub GL, without starting the game. */
	public static void headless() {
		if (app == null) {
			HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
			cfg.updatesPerSecond = -1;
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, cfg);
		}
		Gdx.gl = Gdx.gl20 = StubGL20.create();
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++)
			main.render();
	}

	/** A tap at screen (x, y), through the input processor the game registered. */
	public static void tap(float x, float y) {
		Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0);
		// A frame between down and up lets the game see the press before the release.
		frames(1);
		Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, 0);
		frames(1);
	}

	/** Press at (x1, y1), drag in steps to (x2, y2), release there. */
	public static void drag(float x1, float y1, float x2, float y2, int steps) {
		InputProcessor p = Gdx.input.getInputProcessor();
		p.touchDown((int) x1, (int) y1, 0, 0);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			// Step i lies at fraction i/steps of the way, so the last step lands exactly on the
			// end point. For example, 500 to 300 in 4 steps gives 450, 400, 350, 300.
			p.touchDragged((int) (x1 + (x2 - x1) * i / steps), (int) (y1 + (y2 - y1) * i / steps), 0);
			frames(1);
		}
		p.touchUp((int) x2, (int) y2, 0, 0);
		frames(1);
	}

	/**
	 * Starts the game and plays level 1 in normal mode as a player does (Start, Start, a tap over the
	 * story and over the help page), then returns once the level runs.
	 */
	public static DefendHomeMapManager playLevel() {
		start();
		frames(50);
		tap(400, 175);
		tap(650, 420);
		frames(5);
		tap(400, 300);
		// At most 1000 frames, until the map manager is current and loading has reached 100.
		for (int i = 0; i < 1000 && (main.game.currSubSys != main.game.mm || SimpleGame.loadingProgress < 100); i++)
			frames(1);
		// The level may open on its help page, which a tap closes.
		if (main.game.mm.state == DefendHomeMapManager.HELP)
			tap(400, 240);
		return main.game.mm;
	}

	/** The screen point (y down) showing the map point (x, y) under the current camera and zoom. */
	public static Vector2 mapToScreen(float x, float y) {
		main.camera.update();
		// The camera is updated first so the current pan and zoom apply. The map y is flipped
		// against Global.scrHeight before the stage conversion.
		return main.root.stageToScreenCoordinates(new Vector2(x, Global.scrHeight - y));
	}
}

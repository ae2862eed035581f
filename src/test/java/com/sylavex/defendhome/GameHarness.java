package com.sylavex.defendhome;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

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
			cfg.updatesPerSecond = -1;
			Gdx.gl = Gdx.gl20 = StubGL20.create();
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, cfg);
		}
		Gdx.gl = Gdx.gl20 = StubGL20.create();
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 800; }
			public int getHeight() { return 480; }
			public int getBackBufferWidth() { return 800; }
			public int getBackBufferHeight() { return 480; }
		};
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

	public static void frames(int n) {
		for (int i = 0; i < n; i++)
			main.render();
	}

	/** A tap at screen (x, y), through the input processor the game registered. */
	public static void tap(float x, float y) {
		Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0);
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
			p.touchDragged((int) (x1 + (x2 - x1) * i / steps), (int) (y1 + (y2 - y1) * i / steps), 0);
			frames(1);
		}
		p.touchUp((int) x2, (int) y2, 0, 0);
		frames(1);
	}
}

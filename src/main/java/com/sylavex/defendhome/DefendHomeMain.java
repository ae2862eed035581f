/*
 * Adapter between the platform stage and the game. The constructor initialises the handler and
 * copies its lite flag into Statics. It also publishes the static instance, which DefendHomeGame's
 * static initialiser reads. create registers image regions and audio, builds the game and applies
 * the saved music state. Each frame, render advances the game's logic before drawing it, and
 * renderHUD draws the HUD layer. Touch input is passed to the game, and key input goes to the
 * game's current subsystem.
 */
package com.sylavex.defendhome;

import cat.platform.android.StageApplicationAdapter;
import cat.platform.android.resource.ImageRegion;
import cat.platform.android.resource.MusicPlayer;
import cat.platform.android.resource.SoundPlayer;

import com.badlogic.gdx.Gdx;

import framework.Global;
import framework.Sys;
import framework.storage.DataBase;

import javax.microedition.lcdui.Graphics;

public class DefendHomeMain extends StageApplicationAdapter {
	public static final String REC_PATH = "catstudio/";
	public static final String ACH_PATH = "achive/";

	public DefendHomeGame game;
	protected int lastTouchX;
	protected int lastTouchY;

	public static DefendHomeMain instance;
	public ITowerDefenseHandler handler;
	public boolean liteVersion;

	public DefendHomeMain(ITowerDefenseHandler handler) {
		this.handler = handler;
		handler.init();
		liteVersion = handler.isLiteVersion();
		Statics.liteVersion = liteVersion;
		DefendHomeMain.instance = this;
	}

	/**
	 * Stores true in the "starwar_payment" record when the handler reports a full version, and
	 * false for the lite version.
	 */
	private void recFullVersion() {
		DataBase pay = new DataBase(REC_PATH, "starwar_payment");
		pay.putBool(!handler.isLiteVersion());
		pay.storeRec();
	}

	// ------------------------------------------
	public void initGameSettings() {

		// Catches the back key so the app handles it instead of the system.
		Gdx.input.setCatchBackKey(true);

		// Sets a fixed 800x480 logical resolution; the real device size is set separately in
		// create.
		Global.setScreenResolution(800, 480);
		Global.needItalicFont = false;
		Global.needBoldFont = true;

		setFps(Sys.LIMIT_FPS_COUNT);
		Global.setFrameDuration(50);

		setEnablePinchZoom(true);

		recFullVersion();
	}

	public void create() {
		super.create();
		ImageRegion.set(Region.paths, Region.widths, Region.heights);
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		MusicPlayer.init(new String[] { Sys.soundRoot + "1.ogg",
				Sys.soundRoot + "2.ogg" }, new boolean[] { true, true });
		SoundPlayer.init(new String[] { Sys.soundRoot + "5.ogg",
				Sys.soundRoot + "6.ogg",
				Sys.soundRoot + "8.ogg", Sys.soundRoot + "9.ogg",
				Sys.soundRoot + "10.ogg", Sys.soundRoot + "11.ogg",
				Sys.soundRoot + "12.ogg", Sys.soundRoot + "13.ogg",
				Sys.soundRoot + "14.ogg", Sys.soundRoot + "15.ogg",
				Sys.soundRoot + "16.ogg", Sys.soundRoot + "17.ogg",
				Sys.soundRoot + "18.ogg", Sys.soundRoot + "19.ogg",
				Sys.soundRoot + "20.ogg", Sys.soundRoot + "22.ogg",
				Sys.soundRoot + "23.ogg",
				Sys.soundRoot + "cannon.ogg" });
		// Indices follow the order of the array above: 0 is 5.ogg, 1 is 6.ogg, 2 is 8.ogg, 4 is
		// 10.ogg and 5 is 11.ogg.
		SoundPlayer.setSndLength(0, 384);
		SoundPlayer.setSndLength(1, 5990);
		SoundPlayer.setSndLength(2, 835);
		SoundPlayer.setSndLength(4, 2229);
		SoundPlayer.setSndLength(5, 2507);
		// setMultiSum and minDivide are set only for indices 2 to 5; every other sound keeps the
		// player defaults.
		SoundPlayer.setMultiSum(2, 4);
		SoundPlayer.setMultiSum(4, 4);
		SoundPlayer.setMultiSum(5, 4);
		SoundPlayer.minDivide[2] = 100;
		SoundPlayer.minDivide[3] = 100;
		SoundPlayer.minDivide[4] = 100;
		SoundPlayer.minDivide[5] = 100;

		// Creating the game here triggers DefendHomeGame's static loading, after the constructor
		// has set instance.
		game = new DefendHomeGame();
		if (handler.getMusicState())
		{
			MusicPlayer.setMusicVolume(1);
			SoundPlayer.setSoundVolume(1);
		} else
			closeMusic();

		setScreenOffset();
	}

	public void closeMusic() {
		MusicPlayer.setMusicVolume(0);
		SoundPlayer.setSoundVolume(0);
	}

	// ------------------------------------------
	public void render(Graphics g) {
		// Logic runs before drawing, so each frame shows the state just updated.
		game.logic();
		g.begin(); // start drawing
		g.enableBlending(); // enable blending

		game.render(g);

		g.end();
	}

	public void renderHUD(Graphics g) {
		g.begin(); // start drawing
		g.enableBlending(); // enable blending
		game.renderHUD(g);
		g.end();
	}

	public void resume() {
	}

	public void pause() {
	}

	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		// Each of the three touch handlers forwards to the game and returns false.
		game.pointerPressed(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchDragged(float x, float y, int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchUp(float x, float y, int pointer) {
		game.pointerReleased(x, y, pointer);
		return false;
	}

	public void pHUDToucDown(float x, float y, int pointer) {
		game.HUDPointerPressed(x, y, pointer);
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
		game.HUDPointerDragged(x, y, pointer);
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
		game.HUDPointerReleased(x, y, pointer);
	}

	public void pKeyTyped(char character) {
		// The current subsystem sees the key before the adapter's own handling.
		game.currSubSys.keyTyped(character);
		super.pKeyTyped(character);
		// 'w' lowers the zoom target by 0.1 and clamps it at the minimum; for example, 1.0 with a
		// minimum of 0.95 becomes 0.9 and is then raised to 0.95.
		if (character == 'w') {
			StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
			if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom)
				StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
		}
		// 's' raises the zoom target by 0.1, clamped at the maximum.
		if (character == 's') {
			StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
			if (StageApplicationAdapter.instance.targetPinchZoom > StageApplicationAdapter.instance.maxPinchZoom)
				StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.maxPinchZoom;
		}
	}

	public void pKeyDown(int keycode) {
		// Goes to whichever subsystem is current, which starts as the cover.
		game.currSubSys.keyDown(keycode);
	}

	public void pKeyUp(int keycode) {
		game.currSubSys.keyUp(keycode);
	}

}

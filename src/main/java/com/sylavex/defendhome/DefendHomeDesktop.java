/*
 * Desktop entry point that runs the same DefendHomeMain under LWJGL3 in an 800×480 window, with
 * this class as its platform handler. Platform services such as billing, leaderboards, ads and
 * persistence are empty or return fixed values, and toasts are printed to standard output.
 */
package com.sylavex.defendhome;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.sylavex.defendhome.lan.EN;

import framework.Global;

public class DefendHomeDesktop extends ITowerDefenseHandlerAdapter {
	public static void main(String[] argv) {
		DefendHomeDesktop handler = new DefendHomeDesktop();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("愤怒的蜗牛");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new DefendHomeMain(handler), config);
	}

	@Override
	public void init() {
		Global.setRootSuffix("td/");
		EN.init();
	}

	@Override
	public boolean isInited() {
		// Always false on desktop.
		return false;
	}

	@Override
	public void submitScore(int score, int id) {
		// Reads the live game state and saves the score at once under the fixed name "Cat", with
		// no name prompt; both arguments are ignored.
		DefendHomeMain main = DefendHomeMain.instance;
		int level = main.game.mm.level;
		int mode = main.game.mm.mode;
		int round = main.game.mm.handler.wave + 1;
		int currentScore = main.game.mm.score;
		int diff = main.game.mm.diff;
		main.game.cover.putScore("Cat", currentScore, mode, round, level, diff);
	}

	@Override
	public void openFeint() {
	}

	@Override
	public void showVendor() {
	}

	@Override
	public void showLeaderBoards() {
	}

	@Override
	public void getFullVersion() {
	}

	@Override
	public boolean isLiteVersion() {
		return false;
	}

	@Override
	public void showToast(String str) {
		System.out.println(str);
	}

	@Override
	public void achievement(int id) {
	}

	@Override
	public void setEnableAdRequest(boolean enable) {
	}

	@Override
	public void achievement(int id, float progress, int mode) {
	}

	@Override
	public int ReturnJifeiZhi() {
		// Always 0, so no purchase ever reports success on desktop.
		return 0;
	}

	@Override
	public void SetJiFeiZhi(int index) {

	}
	@Override
	public void readFlag() {
	}
	@Override
	public void saveFlag() {
	}
	@Override
	public boolean ShuangBeiJinQianSave() {
		return false;
	}

	@Override
	public void readFee() {

	}

	@Override
	public void saveFee() {

	}

	@Override
	public void savePay() {

	}

	@Override
	public void readPay() {

	}
}

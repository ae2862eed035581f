/*
 * Gives ITowerDefenseHandler fixed defaults, mostly empty methods, so a platform handler only
 * overrides what it uses. Interface methods it does not define stay abstract, so concrete
 * subclasses have to supply them. isInited, isLiteVersion and getMusicState report false.
 */
package com.sylavex.defendhome;

import com.badlogic.gdx.Gdx;

/**
 * Define empty default methods here.
 */
public abstract class ITowerDefenseHandlerAdapter implements
		ITowerDefenseHandler {

	@Override
	public void achievement(int id) {

	}

	@Override
	public String getVersionName() {
		return "1.5.5";
	}

	@Override
	public void checkinSDK(int id) {
		System.out.println("ITowerDefenseHandlerAdapter.checkinSDK()");
	}

	@Override
	public void achievement(int id, float progress, int mode) {

	}

	@Override
	public void buyLevel(int index) {

	}

	@Override
	public void getFullVersion() {

	}

	@Override
	public void getLiteVersion() {

	}

	@Override
	public void init() {

	}

	@Override
	public boolean isInited() {
		return false;
	}

	@Override
	public boolean isLiteVersion() {
		return false;
	}

	@Override
	public void openFeint() {

	}

	@Override
	public void setEnableAdRequest(boolean enable) {

	}

	@Override
	public void showEnterShopDialog(String info) {
		System.out.println("enter shop " + info);
	}

	@Override
	public void showLeaderBoards() {

	}

	@Override
	public void showToast(String msg) {

	}

	@Override
	public void showVendor() {

	}

	@Override
	public void submitScore(int score, int id) {

	}
	
	@Override
	public void exitGame() {
		// Ends the application through libGDX.
		Gdx.app.exit();
	}

	@Override
	public void moreGame() {
		
	}

	@Override
	public boolean getMusicState() {
		return false;
	}

	@Override
	public void JiFei(int flag) {
		
	}
}

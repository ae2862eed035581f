/*
 * Full-screen activity that plays the billing library's opening animation and closes itself when
 * the animation ends. onCreate sets the window features before startLogo() calls setContentView,
 * because Android requires a window feature to be requested before content is added. The
 * completion callback hands the music choice to DefendHomeActivity and sets its start flag before
 * finishing.
 */
package com.sylavex.defendhome;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.view.OpeningAnimation;

public class StartGameLogo extends Activity {
	public static StartGameLogo instance = null;
	public static boolean isMusic = false;
	public OpeningAnimation open;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("===================================onCreate");
		super.onCreate(savedInstanceState);
		// 消除原生的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置为全屏模式
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 取消强制非全屏
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// 保持屏幕常亮状态
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		startLogo();
	}

	/**
	 * 启动动画
	 */
	public void startLogo() {
		// The animation is built on DefendHomeActivity.getInstance() rather than on this activity,
		// so that instance must exist first.
		open = new OpeningAnimation(DefendHomeActivity.getInstance(),
				new GameInterface.AnimationCompleteCallback() {
					@Override
					public void onAnimationCompleted(boolean isMusicEnabled) {
						DefendHomeActivity.isOpenMusic = isMusicEnabled;
						DefendHomeActivity.isStart = true;
						finish();
					}
				});
		setContentView(open);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check lets onDestroy run safely even if startLogo() never created the
		// animation.
		if (open != null) {
			open.destroySplash();
			open = null;
		}
	}
}

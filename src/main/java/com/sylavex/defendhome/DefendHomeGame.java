/*
 * Loads the turret, enemy and level definitions once, when the class is first initialised, and
 * fixes Statics.OPEN_LV at 4. The constructor records the singleton and builds the two glyph
 * fonts. onLoadFinish then creates the cover, map manager and achievement screens and makes the
 * cover the current subsystem.
 */
package com.sylavex.defendhome;

import com.sylavex.defendhome.def.Enemys;
import com.sylavex.defendhome.def.Level;
import com.sylavex.defendhome.def.LevelData;
import com.sylavex.defendhome.def.TurretDef;
import com.sylavex.defendhome.lan.Lan;

import framework.SimpleGame;
import framework.Sys;
import framework.animation.Playerr;
import framework.util.AniFont;

public class DefendHomeGame extends SimpleGame {
	static {
		TurretDef.load();
		Enemys.load();
		Level.load();
		LevelData.load();
		if (DefendHomeMain.instance.handler.isLiteVersion()) {

		} else {

		}
		Statics.OPEN_LV = 4;
		System.out.println("Statics.OPEN_LV="+Statics.OPEN_LV);
	}
	public static SimpleGame instance;

	public static AniFont aniFont0;
	public static AniFont aniFont1;

	public DefendHomeCover cover;
	public DefendHomeMapManager mm;
	public DefendHomeAchievement ach;

	public DefendHomeGame() {
		instance = this;
		// 动态多语言图片加载
		aniFont0 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char1"),
				Lan.chr0, Lan.chr0Width, Lan.chr0Height);
		aniFont1 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char2"),
				Lan.chr1, Lan.chr1Width, Lan.chr1Height);
	}

	public void onLoadFinish() {
		super.onLoadFinish();
		cover = new DefendHomeCover(this);
		mm = new DefendHomeMapManager(this);
		ach = new DefendHomeAchievement(this);
		// All three screens exist before the cover becomes current, so the cover can switch to
		// them.
		setCurrSys(cover, -1, true, true, false);
	}
}

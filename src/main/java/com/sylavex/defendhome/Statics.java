/*
 * Settings and flags shared across the process in static fields. EnemyHandler reads OPEN_LV to
 * limit level unlocks and isBuyDuble to double kill money.
 */
package com.sylavex.defendhome;

public class Statics {
	public static boolean liteVersion = false;
	public static int LV_SUM = 4;
	public static int OPEN_LV = 4;
	public static String levelRecName = "starwar_rec_120";
	public static String achive="game_ach";
	public static String pay="pay";
	public static String pay_zhengban="Zhenbanyanzheng";
	
	/**
	 * 双倍金币
	 */
	public static boolean isBuyDuble=false;
	public static boolean isBuyMoney=false;
	/**
	 * 炸弹数量
	 */
	public static int bombNum=0;
	public static boolean isPlay=false;
	
}

package com.sylavex.defendhome;

/**
 * Interface definition, for DefendHome Communication With Different SDK
 * Depending On Your Installed SDK, The Code Of It May Need Some Modification.
 */
public interface ITowerDefenseHandler {
	/**
	 * isInited reports whether this has completed.
	 */
	void init();

	boolean isInited();
	/**exit from the game*/
	void exitGame();
	/**ad control*/
	void setEnableAdRequest(boolean enable);
	/**get the current version is trial or full*/
	boolean isLiteVersion();

	void getFullVersion();

	void getLiteVersion();

	void checkinSDK(int id);
	/**some toast message*/
	void showToast(String msg);

	void showLeaderBoards();

	void openFeint();

	void submitScore(int score, int id); 

	void showVendor();

	void achievement(int id);

	void achievement(int id,float progress,int mode);
	/**enter shop when you buy the upgrade item perticulated*/
	void showEnterShopDialog(String info);
	/**buy a level which is torn down on free version*/
	void buyLevel(int index);

	int ReturnJifeiZhi();

	void SetJiFeiZhi(int index);

	/**
	 * EnemyHandler calls this with 1 at wave 20, then waits until isFeeEnd is set.
	 */
	void JiFei(int flag);

	void readFlag();

	void saveFlag();

	void saveFee();

	void readFee();

	void readPay();

	void savePay();

	boolean ShuangBeiJinQianSave();

	boolean getMusicState();

	/**
	 * Four ids, indexed like blob.
	 */
	public static final String[] leadings = { "844706", "844716", "844726",
			"844736" };

	public static final int MODE_ADD = 0;
	public static final int MODE_SET = 1;

	/**
	 * lv1_30 to lv_all index blob in order.
	 */
	public static final int lv1_30 = 0;
	public static final int lv30_60 = 1;
	public static final int lv60_90 = 2;
	public static final int lv_all = 3;
	public static final int lv_star = 4;

	public static final String[] blob = { "Level 1-30", "Level 31-60",
			"Level 61-90", "All Levels" };

	/**
	 * achBlob2 lists the same fourteen achievements in the same order, each prefixed with its
	 * index and a condition.
	 */
	public static final String[] achBlob = {
			"Get Started!",
			"Genius Shooting Lv2!",
			"Genius Shooting Lv7!",
			"Exact explosion.",
			"Genius Shooting in Lv10!",
			"Genius Shooting in Lv18!",
			"Genius Shooting in Lv45!",
			"Careful Gunner.",
			"Long-range shooting.",
			"Genius Shooting in Lv61!",
			"Lucky man.",
			"Ragdoll Terminator.",
			"Addicted.",
			"Master Cannon Skill",
	};

	public static final String[] achBlob2 = { "0-Get Started!",
			"1-Genius Shooting Lv2!", "2-Genius Shooting Lv7!",
			"3-Explode all the bomb and pass the level in level 8.",
			"4-Genius Shooting in Lv10!", "5-Genius Shooting in Lv18!",
			"6-Genius Shooting in Lv45!",
			"7-Not make any explode in level 52.",
			"8-Explode all the bomb in level 60.",
			"9-Genius Shooting in Lv61!",
			"10-Finish level 85 with one shot.",
			"11-finish all level",
			"12-play 100 times.",
			"13-10000 shoot",
	};

	/**get the current game version*/
	String getVersionName();

	void moreGame();
}

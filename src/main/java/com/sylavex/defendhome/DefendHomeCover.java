/*
 * Runs the front-end screens shown before a level starts: logo, main menu, level-select carousel,
 * ranking and achievement pages, help, settings, language choice, about page, a loading frame and
 * an intro story pan. The int `state` selects what paintHUD draws and how the pointer handlers
 * react. Press handlers usually switch to a highlighted frame and set menuPressed; release
 * handlers restore the frame and carry out the action. loadRes loads only the logo set while state
 * is LOGO and the full UI set afterwards, so logic calls setState(MAIN_MENU) before init. Starting
 * a level goes through LOAD_UI (and STORY for level 0 normal), then startGame releases the cover
 * resources and hands selectedLevel, mode and diff to game.mm.
 */
package com.sylavex.defendhome;

import cat.platform.android.StageApplicationAdapter;
import cat.platform.android.resource.MusicPlayer;
import cat.platform.android.resource.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.sylavex.defendhome.def.Level;

import framework.BaseSystem;
import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Frame;
import framework.animation.Playerr;
import framework.storage.DataBase;
import framework.util.Painter;
import framework.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor stores itself in the static `instance`, and the static `game`, `load`, `diff`,
 * `mode` and `selectedLevel` fields are shared with code outside this object.
 */
public class DefendHomeCover extends BaseSystem {

	/**
	 * Screen states switched on by paintHUD and both pointer handlers; setState records the
	 * previous one in lastState.
	 */
	public static final int LOGO = 0;
	public static final int MAIN_MENU = 1;
	public static final int SCORE = 2;
	public static final int HELP = 3;
	public static final int LEVEL_SELECT = 4;
	public static final int FINISH = 5;
	public static final int SETTING = 6;
	public static final int LAN = 7;
	public static final int LOAD_UI = 8;
	public static final int STORY = 9;
	public static final int ABOUT = 10;
	public static final int STATE_NULL = 11;

	private static final int RIGHT_MOVE = 0;
	private static final int DOWN_MOVE = 1;
	private static final int LEFT_MOVE = 2;
	private static final int RISE_MOVE = 3;
	private static final int MOVE_END = 4;
	private static final int RANK_SPEED = 10;

	/**
	 * Starts at LOGO, which makes the first loadRes call take the logo-only branch.
	 */
	public int state = LOGO;
	/**
	 * Only setState updates this; code that assigns `state` directly, such as the LOAD_UI and
	 * STORY switches, leaves it unchanged.
	 */
	public int lastState;
	public static DefendHomeCover instance;
	public static final int RANK_EASY = 0;
	public static final int RANK_MID = 1;
	public static final int RANK_DIFF = 2;
	private Playerr flash;
	public static DefendHomeGame game;
	/**
	 * The mode buttons set diff and mode together as 0/0, 1/1 or 2/2; drawLevelSelect shows frame
	 * mode*3+1+diff and startGame passes both to the map manager.
	 */
	public static int diff;
	public static int mode;
	public static Playerr load;
	/**
	 * High-score tables indexed [level row 0..3][mode 0..2][slot 0..9], with slot 0 the best; the
	 * seven arrays are parallel, so one slot means the same index in every array.
	 */
	public String[][][] localName = new String[4][3][10];
	public String[][][] localTime = new String[4][3][10];
	public int[][][] localScore = new int[4][3][10];
	public int[][][] difficulty = new int[4][3][10];
	public int[][][] rounds = new int[4][3][10];
	public int[][][] localLevel = new int[4][3][10];
	public int[][][] localMode = new int[4][3][10];
	private String versionName = "1.0";
	public DefendHomeAchievement achive;
	/**
	 * Language codes run from 1 to 5, so game_lan - 1 is a valid newTitle frame index, and
	 * gameLanRes appends the code to sprite image names; the leading zero makes these octal
	 * literals, but for 1..5 the values are the same as in decimal.
	 */
	public static final int LAN_CH = 01;
	public static final int LAN_SH = 02;
	public static final int LAN_EN = 03;
	public static final int LAN_KR = 04;
	public static final int LAN_JP = 05;
	public static int game_lan = LAN_CH;
	/**
	 * loadRes marks indices 0..3 open, which needs Statics.LV_SUM to be at least four.
	 */
	public boolean[] levelOpen = new boolean[Statics.LV_SUM];

	/**
	 * Frame indices into the `cover` sprite; cover_select_index is the main-menu frame painted,
	 * COVER_GAME_SLE being the idle one and the others the pressed look of each button.
	 */
	private int COVER_GAME_BG = 0;
	private int COVER_GAME_SLE = 1;
	private int COVER_START_GAME = 2;
	private int COVER_CON_GAME = 3;
	private int COVER_GAME_SORCE = 4;
	private int COVER_GAME_LAN1 = 5;
	private int COVER_GAME_LAN2 = 5;
	private int COVER_GAME_HELP = 6;
	private int COVER_GAME_SETTING = 7;
	private int cover_select_index = COVER_GAME_SLE;

	/**
	 * Language screen frames; cover_lan_index is the frame shown, while cover_lan_index_pre
	 * remembers the active language so that picking it again skips the resource reload.
	 */
	private int COVER_GAME_LAN = 8;
	private int COVER_LAN_CH = 9;
	private int COVER_LAN_TC = 10;
	private int COVER_LAN_EN = 11;
	private int COVER_LAN_BZ = 12;
	private int COVER_LAN_NH = 13;
	private int cover_lan_index = COVER_LAN_CH;
	private int cover_lan_index_pre = COVER_LAN_CH;
	private Image lan;
	private Image moregame;

	private Playerr dif1;
	private Playerr dif2;
	private Playerr dif3;

	private Playerr score;
	private Playerr help;
	private Playerr setting;
	private Playerr selectLv;
	private Playerr newTitle;
	private Playerr cover;

	/**
	 * `help` frames: select_help_index (0..2) picks the page, and help_index picks the overlay,
	 * HELP_NOSLE when idle and CLOSE, LEFT or RIGHT while that button is held.
	 */
	private int HELP_IMG1 = 0;
	private int HELP_IMG2 = 1;
	private int HELP_IMG3 = 2;
	private int HELP_IMG4 = 3;
	private int HELP_NOSLE = 4;
	private int HELP_CLOSE = 5;
	private int HELP_LEFT = 6;
	private int HELP_RIGHT = 7;
	private int help_index = HELP_NOSLE;
	public int select_help_index;

	/**
	 * Frame indices into the `setting` sprite, which gameLanRes loads from the UI_Pause files.
	 */
	public final int PAUSE_MENU = 0;
	public final int PAUSE_SETTING_SOUND = 1;
	public final int PAUSE_BUTTON = 2;
	public final int PAUSE_BUTTON_CLOSE = 3;
	public final int PAUSE_BUTTON_RESTART = 4;
	public final int PAUSE_BUTTON_SETTING = 5;
	public final int PAUSE_BUTTON_SAVE = 6;
	public final int PAUSE_BUTTON_SCORE = 7;

	public final int SETTING_BUTTON = 8;
	public final int SETTING_BUTTON_CLOSE = 9;
	public final int SETTING_BUTTON_BG_SOUND_SUB = 10;
	public final int SETTING_BUTTON_BG_SOUND_ADD = 11;
	public final int SETTING_BUTTON_GAME_SOUND_SUB = 12;
	public final int SETTING_BUTTON_GAME_SOUND_ADD = 13;
	public final int SETTING_CANCEL_NET = 14;
	public final int SETTING_BG_LINE = 15;
	public final int SETTING_GAME_LINE = 16;
	public final int SETTING_SELECT_GRID = 17;

	public int pause_index = PAUSE_BUTTON;
	/**
	 * SETTING_BUTTON when net_state is on, SETTING_CANCEL_NET when it is off, or one of the
	 * pressed volume-button frames between press and release.
	 */
	public int setting_index = SETTING_BUTTON;
	public boolean net_state = true;
	public boolean close_win = false;

	/**
	 * score_index is both the page shown and the frame painted over it by drawScore.
	 */
	public final int SCORE_RANK = 0;
	public final int SCORE_ACHIEVEMENT = 1;
	public int score_index = SCORE_RANK;

	// 画面控件
	private CollisionArea[] scoreArea;
	private CollisionArea[] scoreArea2;
	/**
	 * Public and static, unlike the other area arrays; loadRes fills it from the same frame as
	 * scoreArea2.
	 */
	public static CollisionArea[] achieveArea;
	private CollisionArea[] levelArea;
	private CollisionArea[] menuArea;
	private CollisionArea[] lanArea;
	private CollisionArea[] helpArea;
	private CollisionArea[] settingArea;
	private Image logo;
	private Image logo1;
	/**
	 * Pressed look of the start and close buttons on level select; HUDPointerReleased clears both.
	 */
	private boolean coverstart = false;
	private boolean coverclose = false;
	private float lanSc = 1;
	private boolean lanStau = false;
	public boolean menuPressed;
	public boolean menu1Pressed;
	public boolean menu2Pressed;
	public int isSelect = 0;
	private int counter = 0;// 自增数
	/**
	 * Five carousel items spaced 72 degrees apart; the item at exactly 90 is the front one and
	 * becomes selectedLevel in paintmenu.
	 */
	int[] angle = { 90, 162, 234, 306, 18 };
	/**
	 * Degrees still to turn while snapping; positive values lower every angle by one per frame,
	 * negative ones raise them.
	 */
	private int angleoff = 0;
	public static BitmapFont bitmapFont;
	public static final int RANK_ONE = 0;
	public static final int RANK_TWO = 1;
	public static final int RANK_THREE = 2;
	public static final int RANK_FOUR = 3;
	/**
	 * Vertical spacing of the ranking cards, matching the snap points 0, -150, -300 and -450 in
	 * rankLogic.
	 */
	public static final float LEV_LEN = 150;
	/**
	 * Fling state of the carousel: Speed in degrees per frame, dir true to lower angles,
	 * last_timer the press time in ms.
	 */
	int Speed;
	boolean dir;
	long last_timer;
	private static float volume;
	/**
	 * Pixel widths of the two volume bars, set from the players' volumes in drawSettingButton.
	 */
	public static float bgLineOffset = 0.0f;
	public static float gameLineOffset = 0.0f;
	/**
	 * True while the carousel coasts with Speed after a release; false while a finger is down or a
	 * snap is running.
	 */
	boolean isReleased = true;
	/**
	 * Lets LOAD_UI paint one frame of the loading animation before the heavy loading runs on the
	 * next frame.
	 */
	private int loadCount = 0;
	private int scoreMapSelect;
	/**
	 * Vertical scroll of the ranking card; rankLogic eases it to one of 0, -150, -300 or -450.
	 */
	public float levOff = 0;
	public float DragOff = 0;
	public boolean rankIsReleased = true;
	/**
	 * Row and mode of the high-score table drawRankList shows.
	 */
	public int rankLEV = 0;
	public int rankMod = 0;
	private int circle1_y;
	private int circle2_y;
	private int circle3_y;
	private int circle4_y;
	private float circleOffset;

	private int circle1_x = -200;
	private int circle2_x = 0;
	private int circle3_x = 200;
	private int circle4_x = 400;
	private int[] circle_point = { circle1_x, circle2_x, circle3_x, circle4_x };
	private float scale;
	private float scale1;
	private float scale2;
	private float scale3;
	private float scale4;
	/**
	 * Alpha of the selected-mode highlight, pulsing between 0.3 and 1 in drawSelectFrame.
	 */
	private float modleScale = 0.5f;
	private boolean modelAdd = false;
	/**
	 * Static so startGame, the LOAD_UI branch and drawScore read the level chosen by the carousel.
	 */
	public static int selectedLevel = 1;
	/**
	 * `cover` frame for the continue button: 14 idle, 15 while pressed.
	 */
	private short continueGame = 14;
	/**
	 * Extra x offset added to every column after the rank number in drawRankList.
	 */
	private static final float nameWidth = 40;
	/**
	 * Pan offsets of the story image, moved six pixels per frame by drawStory.
	 */
	private int counts_w = 0;
	private int counts_h = 0;
	private static final int image_w = 1756;
	private static final int image_h = 1188;
	private Image story;
	/**
	 * Story step: 0 pans left, 1 pans up, 2 pans back right, 4 finishes and starts the game.
	 */
	private int storyState;
	private int targetOffset;
	private int offset;
	private int story_offset = 6;
	private int storyCount = 0;
	public boolean isWin;
	private int angleoffset;
	public String[] infos0;
	public String[] infos1;
	/**
	 * Frame counter for drawLogo: below 60 it shows logo1, from 60 logo, and at 120 it switches to
	 * the main menu.
	 */
	private int logoStep = 0;
	/**
	 * Set in loadRes from whether a saved level file exists.
	 */
	private boolean couldContinue;

	/**
	 * Needs DefendHomeMain.instance and its handler to exist already, since the version name is
	 * read here.
	 */
	public DefendHomeCover(DefendHomeGame game) {
		DefendHomeCover.game = game;
		instance = this;
		versionName = "V " + DefendHomeMain.instance.handler.getVersionName();// 显示版本名称
	}

	/**
	 * 增加背景音量
	 */
	public void addBgSoundVolume() {
		// Steps SoundPlayer volume by 0.05; the bound is checked before the step, and once at or
		// above 1 the value is pinned to 1. The static `volume` is only scratch shared by the four
		// volume methods.
		volume = SoundPlayer.getSoundVolume();
		if (volume < 1.0f) {
			volume += 0.05f;
		} else {
			volume = 1.0f;
		}
		SoundPlayer.setSoundVolume(volume);
	}

	/**
	 * 减少背景音量
	 */
	public void subBgSoundVolume() {
		// Same as addBgSoundVolume in the other direction, pinning to 0 once at or below 0.
		volume = SoundPlayer.getSoundVolume();
		if (volume > 0.0f) {
			volume -= 0.05f;
		} else {
			volume = 0.0f;
		}
		SoundPlayer.setSoundVolume(volume);
	}

	/**
	 * 增加游戏音量
	 */
	public void addGameSoundVolume() {
		// Steps MusicPlayer volume by 0.1, twice the sound step, pinned to 1 once it reaches 1.
		volume = MusicPlayer.getMusicVolume();
		if (volume < 1.0f) {
			volume += 0.1f;
		} else {
			volume = 1.0f;
		}
		MusicPlayer.setMusicVolume(volume);
	}

	/**
	 * 减少游戏音量
	 */
	public void subGameSoundVolume() {
		// Lowers MusicPlayer volume by 0.1, pinned to 0 once it reaches 0.
		volume = MusicPlayer.getMusicVolume();
		if (volume > 0.0f) {
			volume -= 0.1f;
		} else {
			volume = 0.0f;
		}
		MusicPlayer.setMusicVolume(volume);
	}

	/**
	 * Record layout: for each of 4 level rows, 3 modes and 10 slots, name and time as UTF strings,
	 * then score, difficulty, rounds, level and mode as ints; one sound boolean follows.
	 * loadUserRMS reads in the same order, so both must change together. Without external storage
	 * nothing is written and only a toast is shown.
	 */
	public void saveUserRMS() {
		if (Gdx.files.isExternalStorageAvailable()) {
			DataBase dataBase = new DataBase("catstudio/", "starwar_user");

			int n = 0, m = 0, i;
			for (n = 0; n < 4; n++) {
				for (m = 0; m < 3; m++) {
					for (i = 0; i < 10; i++) {
						// Empty slots are written as "NULL" and "", since putUTF gets a string;
						// drawRankList skips rows whose name is "NULL".
						if (localName[n][m][i] == null) {
							localName[n][m][i] = "NULL";
						}
						if (localTime[n][m][i] == null) {
							localTime[n][m][i] = "";
						}
						dataBase.putUTF(localName[n][m][i]);
						dataBase.putUTF(localTime[n][m][i]);
						dataBase.putInt(localScore[n][m][i]);
						dataBase.putInt(difficulty[n][m][i]);
						dataBase.putInt(rounds[n][m][i]);
						dataBase.putInt(localLevel[n][m][i]);
						dataBase.putInt(localMode[n][m][i]);
					}
				}
			}
			// The sound flag goes last, where loadUserRMS reads it.
			dataBase.putBool(Global.enableSound);
			dataBase.storeRec();
		} else {
			DefendHomeMain.instance.handler
					.showToast("Need SD Card to store record.");
		}

	}

	/**
	 * level and mode pick the table; every accepted score shifts lower entries down and rewrites
	 * the whole save file.
	 */
	public void putScore(String name, int score, int mode, int round,
			int level, int diffLevel) {
		int i;
		int insertIndex = 0;
		// Scans from the last slot up for the lowest-ranked entry that still beats the new score;
		// the new entry goes just below it. A score that no stored entry beats lands in slot 0,
		// and one that all ten beat is not recorded.
		// Equal scores do not count as beating, so a new tie ranks above older equal entries: with
		// [100, 50, 50, ...], a new 50 goes into slot 1.
		for (i = 9; i > -1; i--) {
			if (localScore[level][mode][i] > score) {
				if (i < 9) {
					insertIndex = i + 1;
				} else {
					return;
				}
				break;
			}
		}

		System.out.println("insert index=" + insertIndex);
		// Shifts from the bottom up so each entry is copied before it is overwritten; the old slot
		// 9 entry is dropped. With insertIndex 1, slots 1..8 move to 2..9.
		for (i = 9; i > insertIndex; i--) {
			localScore[level][mode][i] = localScore[level][mode][i - 1];
			localName[level][mode][i] = localName[level][mode][i - 1];
			difficulty[level][mode][i] = difficulty[level][mode][i - 1];
			rounds[level][mode][i] = rounds[level][mode][i - 1];
			localLevel[level][mode][i] = localLevel[level][mode][i - 1];
			localMode[level][mode][i] = localMode[level][mode][i - 1];
			localTime[level][mode][i] = localTime[level][mode][i - 1];
		}
		localScore[level][mode][insertIndex] = score;
		localName[level][mode][insertIndex] = name;
		difficulty[level][mode][insertIndex] = diffLevel;
		rounds[level][mode][insertIndex] = round;
		// level and mode are also stored per entry, equal to the table indices they sit under.
		localLevel[level][mode][insertIndex] = level;
		localMode[level][mode][insertIndex] = mode;

		Calendar c = Calendar.getInstance();
		int year1 = c.get(Calendar.YEAR);
		// Calendar months are zero-based
		int month1 = c.get(Calendar.MONTH) + 1;
		int day1 = c.get(Calendar.DATE);
		int hour1 = c.get(Calendar.HOUR_OF_DAY);
		int minute1 = c.get(Calendar.MINUTE);
		// Each field but the year is zero-padded to two digits, so month 3 becomes "03"; the
		// result reads year-month-day, two spaces, then hour:minute in 24-hour time.
		String year = year1 + "";
		String month;
		if (month1 < 10) {
			month = "0" + month1;
		} else {
			month = month1 + "";
		}
		String day;
		if (day1 < 10) {
			day = "0" + day1;
		} else {
			day = day1 + "";
		}
		String hour;
		if (hour1 < 10) {
			hour = "0" + hour1;
		} else {
			hour = hour1 + "";
		}
		String minute;
		if (minute1 < 10) {
			minute = "0" + minute1;
		} else {
			minute = minute1 + "";
		}
		localTime[level][mode][insertIndex] = year + "-" + month + "-" + day
				+ "  " + hour + ":" + minute;

		saveUserRMS();
	}

	public void loadUserRMS() {
		try {
			DataBase dataBase = new DataBase("catstudio/", "starwar_user");
			int n = 0, m = 0, i;
			for (n = 0; n < 4; n++) {
				for (m = 0; m < 3; m++) {
					for (i = 0; i < 10; i++) {
						// Only scores are zeroed up front, so a missing file leaves empty score
						// tables while names and times keep whatever they held.
						localScore[n][m][i] = 0;
					}
				}
			}
			if (!dataBase.exists()) {
				return;
			}
			// Reads in the exact order saveUserRMS writes; a shorter or older file ends in an
			// exception that is printed, leaving the tables partly filled.
			DataInputStream din = new DataInputStream(
					new ByteArrayInputStream(dataBase.getRec()));
			for (n = 0; n < 4; n++) {
				for (m = 0; m < 3; m++) {
					for (i = 0; i < 10; i++) {
						localName[n][m][i] = din.readUTF();
						localTime[n][m][i] = din.readUTF();
						localScore[n][m][i] = din.readInt();
						difficulty[n][m][i] = din.readInt();
						rounds[n][m][i] = din.readInt();
						localLevel[n][m][i] = din.readInt();
						localMode[n][m][i] = din.readInt();
					}
				}
			}
			// Restores the sound switch that saveUserRMS appends after the tables.
			Global.enableSound = din.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		// readFee runs before loadRes on both the LOGO and the MAIN_MENU pass.
		DefendHomeMain.instance.handler.readFee();
		loadRes();
	}

	public void loadRes() {
		// While the logo shows only its images and the loading animation are loaded; the later
		// pass releases them.
		if (state == LOGO) {
			DefendHomeMain.instance.handler.readFlag();
			// On the first run after the handler flag says the game has not been played, saved
			// levels, achievements and records are deleted from external storage, and the flag is
			// saved so this runs once.
			if (!Statics.isPlay && Gdx.files.isExternalStorageAvailable()) {
				Gdx.files.external("catstudio/" + Statics.levelRecName)
						.delete();
				Gdx.files.external("achive/starwar_user").delete();
				Gdx.files.external("achive/" + Statics.achive).delete();
				Gdx.files.external("achive/").deleteDirectory();
				Gdx.files.external("catstudio/").deleteDirectory();
				Statics.isPlay = true;
				DefendHomeMain.instance.handler.saveFlag();
			}
			loadUserRMS();

			logo = Tool.getImage(Sys.spriteRoot + "logo1.png");
			logo1 = Tool.getImage(Sys.spriteRoot + "logo0.png");
			load = new Playerr(Sys.spriteRoot + "loading");
		} else {
			// This branch assumes the LOGO branch ran earlier, since it releases the logo images,
			// the loading sprite and the font created then.
			logo.recycle();
			logo1.recycle();
			load.clear();
			bitmapFont.dispose();
			
			DefendHomeAchievement.instance.loadAchRes();
			lan = Tool.getImage(Sys.imgRoot + "UI_Co.png");

			moregame = Tool.getImage(Sys.newimgRoot + "moregame.png");
			dif1 = new Playerr(Sys.spriteRoot + "dif");
			dif2 = new Playerr(Sys.spriteRoot + "dif");
			dif3 = new Playerr(Sys.spriteRoot + "dif");

			flash = new Playerr(Sys.spriteRoot + "flash");

			// gameLanRes must run first: it creates the cover, help, setting, score and selectLv
			// sprites whose frames supply the touch areas below.
			gameLanRes();
			// Each frame's collision areas are shifted by half the screen width and height, so HUD
			// touch points can be tested against them directly.
			scoreArea = score.getFrame(SCORE_RANK).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			scoreArea2 = score.getFrame(SCORE_ACHIEVEMENT).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			menuArea = cover.getFrame(COVER_GAME_SLE).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			lanArea = cover.getFrame(COVER_GAME_LAN)
					.getReformedCollisionAreas(Global.halfScrW,
							Global.halfScrH);
			helpArea = help.getFrame(0).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			settingArea = setting.getFrame(SETTING_BUTTON).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			scoreArea = score.getFrame(SCORE_RANK).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			achieveArea = score.getFrame(SCORE_ACHIEVEMENT).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			levelArea = selectLv.getFrame(0).getReformedCollisionAreas(
					Global.halfScrW, Global.halfScrH);
			// The continue option depends on this level save file existing.
			DataBase dataBase = new DataBase("catstudio/", Statics.levelRecName);
			couldContinue = dataBase.exists();
			levelOpen[0] = true;
			levelOpen[1] = true;
			levelOpen[2] = true;
			levelOpen[3] = true;
		}
		// The font is created on every call; the next call and clear() release it.
		bitmapFont = new BitmapFont(Gdx.files.internal(Sys.fontRoot
				+ "/cpmsg.fnt"), Gdx.files.internal(Sys.fontRoot
				+ "/cpmsg.png"), false);

	}

	@Override
	public void keyUp(int keyCode) {

	}

	/**
	 * Releases what the non-LOGO branch of loadRes created, so it must not run before that branch.
	 */
	@Override
	public void clear() {
		flash.clear();
		moregame.recycle();
		dif1.clear();
		dif2.clear();
		dif3.clear();
		cover.clear();
		selectLv.clear();
		newTitle.clear();
		score.clear();
		help.clear();
		setting.clear();
		lan.recycle();
		bitmapFont.dispose();
		// Stops the menu music only when sound is enabled.
		if (Global.enableSound) {
			MusicPlayer.stop("main.ogg");
		}
	}

	@Override
	public void logic() {
		switch (state) {

		case LOGO:

			// logoStep is set past 120 here, so the branch below runs on the first logic call in
			// LOGO.
			logoStep = 121;
			if (logoStep >= 120) {
				// setState comes before init so that loadRes sees MAIN_MENU and loads the full
				// menu set.
				setState(MAIN_MENU);
				init();
				// When the achievement file exists, global achievement data and then pay data are
				// read from it; bombNum is set to 2 in either case.
				DataBase dataBase = new DataBase("achive/", Statics.achive);
				try {
					if (Gdx.files.external("achive/" + Statics.achive).exists()) {
						game.ach.loadGlobalData(dataBase.getDataInputStream());
						DefendHomeMapManager.readPay(dataBase
								.getDataInputStream());
					}
					Statics.bombNum = 2;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Pay data is read a second time from its own file under catstudio/, again forcing
				// bombNum to 2.
				DataBase payBase = new DataBase("catstudio/", Statics.pay);
				try {
					if (Gdx.files.external("catstudio/" + Statics.pay).exists()) {
						DefendHomeMapManager.readPay(payBase
								.getDataInputStream());
					}
					Statics.bombNum = 2;
					System.out.println("hhhhhhhhhhhhhh" + Statics.bombNum);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The handler's own pay and fee reads follow both file reads.
				DefendHomeMain.instance.handler.readPay();
				DefendHomeMain.instance.handler.readFee();
				counter = 0;
				if (Global.enableSound) {
					MusicPlayer.play("1.ogg");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the fling state when entering level select; the item angles are kept, so the carousel
	 * stays where it was left.
	 */
	public void initAngle() {
		scale = 0;
		angleoff = 0;
		last_timer = 0;
		dir = false;
		Speed = 0;
		isReleased = true;
	}

	/**
	 * Draws the back half (angle above 180) first at half size and alpha, then the front half, so
	 * front items overdraw back ones. Items sit on an ellipse around levelArea[10]: 150 px across,
	 * 20 px deep.
	 */
	public void paintmenu(Graphics g) {

		for (int j = 0; j < angle.length; j++) {
			if (angle[j] > 180) {
				scale = 0.5f;
				g.setColor(1, 1, 1, scale);
				// Item-to-frame mapping: items 0..2 use frames 13..15, item 3 uses frame 28, and
				// item 4 uses frame 16.
				if (j < 3) {
					selectLv.getFrame(j + 13).paintFrame(
							g,
							(float) (levelArea[10].centerX() + 150
									* Math.cos(Math.toRadians(angle[j]))),
							(float) (levelArea[10].centerY() + 20
									* Math.sin(Math.toRadians(angle[j]))), 0,
							false, scale, scale);
				} else {
					if (j == 3) {
						selectLv.getFrame(28).paintFrame(
								g,
								(float) (levelArea[10].centerX() + 150
										* Math.cos(Math.toRadians(angle[j]))),
								(float) (levelArea[10].centerY() + 20
										* Math.sin(Math.toRadians(angle[j]))),
								0, false, scale, scale);
					} else {
						selectLv.getFrame(j + 13 - 1).paintFrame(
								g,
								(float) (levelArea[10].centerX() + 150
										* Math.cos(Math.toRadians(angle[j]))),
								(float) (levelArea[10].centerY() + 20
										* Math.sin(Math.toRadians(angle[j]))),
								0, false, scale, scale);
					}
				}
			}

			// The item at exactly 90 degrees becomes selectedLevel; after a snap exactly one item
			// is there.
			if (angle[j] == 90) {
				selectedLevel = j;
			}
		}
		for (int i = 0; i < angle.length; i++) {
			if (angle[i] >= 0 && angle[i] <= 180) {
				// Size and alpha fall off linearly from 1 at 90 degrees: 72 gives 0.8. Within 45
				// degrees of either side edge it is fixed at 0.5, so 30 gives 0.5 rather than
				// 0.33.
				scale = 1 - Math.abs(angle[i] - 90) / 90f;
				if (angle[i] >= 0 && angle[i] <= 45) {
					scale = 0.5f;
				}
				if (angle[i] >= 135 && angle[i] <= 180) {
					scale = 0.5f;
				}
				g.setColor(1, 1, 1, scale);
				if (i < 3) {
					selectLv.getFrame(i + 13).paintFrame(
							g,
							(float) (levelArea[10].centerX() + 150
									* Math.cos(Math.toRadians(angle[i]))),
							(float) (levelArea[10].centerY() + 20
									* Math.sin(Math.toRadians(angle[i]))), 0,
							false, scale, scale);
				} else {
					if (i == 3) {
						selectLv.getFrame(28).paintFrame(
								g,
								(float) (levelArea[10].centerX() + 150
										* Math.cos(Math.toRadians(angle[i]))),
								(float) (levelArea[10].centerY() + 20
										* Math.sin(Math.toRadians(angle[i]))),
								0, false, scale, scale);
					} else {
						selectLv.getFrame(i + 13 - 1).paintFrame(
								g,
								(float) (levelArea[10].centerX() + 150
										* Math.cos(Math.toRadians(angle[i]))),
								(float) (levelArea[10].centerY() + 20
										* Math.sin(Math.toRadians(angle[i]))),
								0, false, scale, scale);
					}
				}
			}

			if (angle[i] == 90) {
				selectedLevel = i;
			}
		}
		g.setColor(1, 1, 1, 1);

		// After painting, advances the carousel one frame: coasting by Speed after a release,
		// otherwise a one-degree snap step.
		if (isReleased) {
			menuDraggedRun();
		} else {
			menuRotation();
		}
		menuSpeedSlow();
	}

	/**
	 * Rotates every item by the drag distance in degrees; dir true lowers angles, wrapping at or
	 * below 0 by adding 360, while raising wraps at or above 360.
	 */
	public void menuDraggedRun(int dis) {

			if (dir) {
				for (int i = 0; i < angle.length; i++) {
					angle[i] -= dis;
					if (angle[i] <= 0) {
						angle[i] += 360;
					}

				}
			} else {
				for (int i = 0; i < angle.length; i++) {
					angle[i] += dis;
					if (angle[i] >= 360) {
						angle[i] -= 360;
					}
				}
			}
		
	}

	/**
	 * Coasting step; Speed is clamped to 180 so a single wrap by 360 keeps each angle in range.
	 */
	private void menuDraggedRun() {
		if (Speed > 180) {
			Speed = 180;
		}
		if (dir) {
			for (int i = 0; i < angle.length; i++) {
				angle[i] -= Speed;
				if (angle[i] <= 0) {
					angle[i] += 360;
				}
			}
		} else {
			for (int i = 0; i < angle.length; i++) {
				angle[i] += Speed;
				if (angle[i] >= 360) {
					angle[i] -= 360;
				}
			}
		}
	}

	/**
	 * Turns one degree per frame toward the snap target, so an angleoff of 20 takes 20 frames;
	 * lowering maps 0 to 360 and raising maps 360 to 0.
	 */
	private void menuRotation() {
		if (angleoff != 0) {
			if (angleoff > 0) {
				for (int i = 0; i < angle.length; i++) {
					angle[i]--;
					if (angle[i] == 0) {
						angle[i] = 360;
					}
				}
				angleoff--;
			} else {
				for (int i = 0; i < angle.length; i++) {
					angle[i]++;
					if (angle[i] == 360) {
						angle[i] = 0;
					}
				}
				angleoff++;
			}
		}
	}

	/**
	 * Speed drops by 3 each frame, so a fling at 30 coasts for 10 frames; at 2 or below coasting
	 * ends and menurun sets the snap.
	 */
	public void menuSpeedSlow() {
		if (isReleased) {
			if (Speed > 2) {
				Speed = Speed - 3;
			} else {
				Speed = 0;
				isReleased = false;
				menurun();
			}
		}
	}

	/**
	 * Finds the first item within 36 degrees, half the 72-degree spacing, of the front position
	 * and stores its distance as the snap. An item at 110 gives angleoff 20, which menuRotation
	 * removes by lowering all angles; if none is that close, angleoff stays 0.
	 */
	public void menurun() {

		for (int i = 0; i < angle.length; i++) {
			if (angle[i] <= (90 + 36) && angle[i] > 90) {
				angleoff = (angle[i] - 90);
				break;
			} else if (angle[i] < 90 && angle[i] >= (90 - 36)) {
				angleoff = (angle[i] - 90);
				break;
			} else {
				angleoff = 0;
			}
		}
	}

	@Override
	public void paintHUD(Graphics g) {
		switch (state) {
		case MAIN_MENU:
			drawMainMenu(g);
			break;
		case SCORE:
			drawScore(g);
			break;
		case HELP:
			drwBg(g);
			drawHelp(g);
			drawHelpMenu(g);
			break;
		case LEVEL_SELECT:
			drawLevelSelect(g);
			drawSelectFrame(g);
			drawLevelSelectButton(g);
			// The newTitle frame for the current language appears only over item 3.
			if (selectedLevel == 3) {
				newTitle.getFrame(game_lan - 1).paintFrame(g,
						Global.halfScrW - 146, Global.halfScrH - 153);
			}
			break;
		case FINISH:
			drwBg(g);
			drawGameFinish(g);
			break;
		case SETTING:
			drwBg(g);
			drawSetting(g);
			drawSettingButton(g);
			break;
		case LAN: {
			drwLan(g);
		}
			break;
		case ABOUT: {
			drawAbout(g);
		}
			break;
		case LOAD_UI:
			// First pass: a black screen with the loading animation, so something is shown before
			// the heavy loading on the next frame.
			if (loadCount < 1) {
				g.setColor2D(0);
				g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
				drawLoad(g);
				loadCount++;
			} else {
				// Level 0 in normal mode, diff 0, plays the story first; RGB565 is switched on
				// only for loading that JPG.
				if (selectedLevel == 0 && diff == 0 && mode == 0) {
					state = STORY;
					storyState = 0;
					Sys.IMAGE_FORMAT_RGB565 = true;
					story = Tool.getImage(Sys.spriteRoot + "mh-hd.jpg", "JPG");
					Sys.IMAGE_FORMAT_RGB565 = false;
				} else {
					load = new Playerr(Sys.spriteRoot + "loading");
					SimpleGame.showLoading = true;
					SimpleGame.loadingProgress = 0;
					SimpleGame.loadingStop = 10;
					loadCount = 0;
					setState(LEVEL_SELECT);
					startGame();
				}
			}

			break;
		case STORY:
			drawStory(g);
			break;
		default:
			break;
		}
		// The achievement pop-up moves and draws every frame, whatever the state.
		DefendHomeAchievement.instance.achMoveLogic();
		DefendHomeAchievement.instance.drawAchflash(g);
	}

	private void drawGameFinish(Graphics g) {

	}

	public void setFinishInfo(String[] infos0, String[] infos1) {
		this.infos0 = infos0;
		this.infos1 = infos1;
	}

	private void drawHelp(Graphics g) {
		help.getFrame(select_help_index).paintFrame(g);
	}

	private void drawHelpMenu(Graphics g) {
		help.getFrame(help_index).paintFrame(g);
	}

	/**
	 * Eases levOff 10 px per frame to the nearest of 0, -150, -300 or -450, splitting the ranges
	 * at the midpoints -75, -225 and -375, and snaps once within 10 px. For -130 it steps to -140,
	 * then to -150. Values below -600 are left as they are.
	 */
	public void rankLogic() {
		float xx = Math.abs(levOff) % 150;

		if (levOff >= -75) {
			if (levOff < 0) {

				levOff += 10;

			} else if (levOff > 0) {
				levOff -= 10;
			}
			if (Math.abs(levOff % 150) < 10) {
				levOff = 0;
			}
		} else if (levOff < -75 && levOff >= -225) {
			if (levOff < -150) {

				levOff += 10;

			} else if (levOff > -150) {
				levOff -= 10;
			}
			if (Math.abs(levOff % 150) < 10) {
				levOff = -150;
			}
		} else if (levOff < -225 && levOff >= -375) {
			if (levOff < -300) {

				levOff += 10;

			} else if (levOff > -300) {
				levOff -= 10;
			}
			if (Math.abs(levOff % 150) < 10) {
				levOff = -300;
			}
		} else if (levOff < -375 && levOff >= -600) {
			if (levOff < -450) {

				levOff += 10;

			} else if (levOff > -450) {
				levOff -= 10;
			}
			if (Math.abs(levOff % 150) < 10) {
				levOff = -450;
			}
		}

	}

	private void drawScore(Graphics g) {
		if (score_index == SCORE_RANK) {
			if (rankIsReleased) {
				rankLogic();
			}

			// rankLEV changes only at the exact snap points, one per 150 px of scroll; at rest it is
			// the level whose card is shown.
			if (levOff == 0) {
				rankLEV = selectedLevel;
			} else if (levOff == -150) {
				rankLEV = 1;
			} else if (levOff == -300) {
				rankLEV = 2;
			} else if (levOff == -450) {
				rankLEV = 3;
			}

			// The card shrinks with its distance from rest: at levOff -150, scale1 is 150/300 =
			// 0.5, and painting floors it at 0.6.
			float scale1 = LEV_LEN / (Math.abs(levOff) + LEV_LEN);
			float scale2 = LEV_LEN / (Math.abs(levOff + 150) + LEV_LEN);
			float scale3 = LEV_LEN / (Math.abs(300 + levOff) + LEV_LEN);
			float scale4 = LEV_LEN / (Math.abs(450 + levOff) + LEV_LEN);
			score.getFrame(selectedLevel + 6).paintFrame(
					g,
					scoreArea[6].centerX(),
					scoreArea[6].centerY() + levOff,
					0, false, scale1 < 0.6f ? 0.6f : scale1,
					scale1 < 0.6f ? 0.6f : scale1);

		}
		// The page frame is painted after the card, so it covers the card's scrolling edges.
		score.getFrame(score_index).paintFrame(g);
		if (score_index == SCORE_ACHIEVEMENT) {
			DefendHomeAchievement.instance.drawAchStr(g);
			// isSelect is set on press for scoreArea2[0], [3] and [4] and cleared on release, so
			// these highlights show only while a finger is down.
			if (isSelect == 1) {
				score.getFrame(4).paintFrame(g, scoreArea2[0].centerX(),
						scoreArea2[0].centerY());
			} else if (isSelect == 2) {
				score.getFrame(2).paintFrame(g, scoreArea2[3].centerX(),
						scoreArea2[3].centerY());
			} else if (isSelect == 3) {
				score.getFrame(3).paintFrame(g, scoreArea2[4].centerX(),
						scoreArea2[4].centerY());
			}
		} else if (score_index == SCORE_RANK) {
			drawRankList(g, scoreArea[7].x, scoreArea[7].y, scoreArea[7].width,
					scoreArea[7].height);
			// Frame 5 marks the chosen mode tab, scoreArea[rankMod + 3], shifted 2 px right.
			score.getFrame(5).paintFrame(g,
					scoreArea[rankMod + 3].centerX() + 2,
					scoreArea[rankMod + 3].centerY());

		}
	}

	public void drawRankList(Graphics g, float pointX, float pointY,
			float width, float length) {

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		// Row i sits at pointY + 25*(i+1) + 15, so slot 0 is at pointY + 40 and slot 3 at pointY +
		// 115; columns start at pointX + 40 for the rank, +80 for the name, +220 centred for the
		// score and +290 for the time.
		for (int i = 0; i < 10; i++) {
			if (localName[rankLEV][rankMod][i] != null
					&& !localName[rankLEV][rankMod][i].equals("NULL")) {
				// each row keeps its slot, empty entries leave a gap
				float rowY = (i + 1) * 25 + (15 + pointY);
				Painter.drawString(g, (i + 1) + "", pointX + 40, rowY,
						Graphics.VCENTER, -1);
				Painter.drawString(g, localName[rankLEV][rankMod][i],
						nameWidth + (40 + pointX), rowY, Graphics.VCENTER, -1);
				Painter.drawString(g, localScore[rankLEV][rankMod][i] + "",
						nameWidth + (180 + pointX), rowY,
						Graphics.HCENTER | Graphics.VCENTER, -1);
				Painter.drawString(g, localTime[rankLEV][rankMod][i],
						nameWidth + (250 + pointX), rowY, Graphics.VCENTER, -1);
			}

		}

	}

	private void drawLevelSelect(Graphics g) {
		// Moves offset up to 15 px per frame toward targetOffset.
		for (int i = 0; i < 15; i++) {
			if (offset < targetOffset)
				offset++;
			else if (offset > targetOffset)
				offset--;
		}
		// Draw order: the large frame of the selected level, then base frame 0, then the carousel,
		// then the mode and difficulty frame, e.g. mode 1 and diff 1 give frame 5.
		selectLv.getFrame(selectedLevel + 13).paintFrame(g,
				levelArea[4].centerX(), levelArea[4].centerY());
		selectLv.getFrame(0).paintFrame(g);
		paintmenu(g);
		selectLv.getFrame(mode * 3 + 1 + diff).paintFrame(g);

		// 画关卡数字
		if (selectedLevel < Statics.LV_SUM) {
			// Level number frames follow the same pattern as the carousel: 0..2 use 10..12, 3 uses
			// 29, and 4 or more use selectedLevel + 9.
			if (selectedLevel < 3) {
				selectLv.getFrame(selectedLevel + 10).paintFrame(g,
						levelArea[2].centerX(), levelArea[2].centerY());
			} else {
				if (selectedLevel == 3) {
					selectLv.getFrame(29).paintFrame(g,
							levelArea[2].centerX(), levelArea[2].centerY());
				} else {
					selectLv.getFrame(selectedLevel + 10 - 1).paintFrame(g,
							levelArea[2].centerX(), levelArea[2].centerY());
				}
			}

			if (selectedLevel < 3) {// 画预告
				selectLv.getFrame(selectedLevel + 25).paintFrame(g);
			}

		} else {
			selectLv.getFrame(24).paintFrame(g, levelArea[8].centerX(),
					levelArea[8].centerY());
		}

	}

	private void drawSelectFrame(Graphics g) {
		// The pulsing highlight sits over the chosen mode button, levelArea[mode + 5]; alpha goes
		// back to 1 before the three fixed mode frames.
		g.setColor(1, 1, 1, modleScale);
		selectLv.getFrame(31).paintFrame(g, levelArea[mode + 5].centerX(),
				levelArea[mode + 5].centerY());
		selectLv.getFrame(32).paintFrame(g, levelArea[mode + 5].centerX(),
				levelArea[mode + 5].centerY());
		g.setColor(1, 1, 1, 1);
		selectLv.getFrame(33).paintFrame(g, levelArea[5].centerX(),
				levelArea[5].centerY());
		selectLv.getFrame(34).paintFrame(g, levelArea[6].centerX(),
				levelArea[6].centerY());// 老板类框
		selectLv.getFrame(35).paintFrame(g, levelArea[7].centerX(),
				levelArea[7].centerY());// 无尽类框
		// The alpha moves 0.03 per frame, so a sweep from 0.3 to 1 takes about 24 frames.
		if (modelAdd) {
			modleScale += 0.03f;
			if (modleScale >= 1) {
				modleScale = 1;
				modelAdd = false;
			}
		} else {
			modleScale -= 0.03f;
			if (modleScale <= 0.3f) {
				modleScale = 0.3f;
				modelAdd = true;
			}
		}

	}

	private void drawLevelSelectButton(Graphics g) {
		// The start button appears only while a valid level is selected, pressed-looking while
		// coverstart is set.
		if (selectedLevel < Statics.LV_SUM) {
			if (coverstart) {
				selectLv.getFrame(21).paintFrame(g, levelArea[1].centerX(),
						levelArea[1].centerY());
			} else {
				selectLv.getFrame(20).paintFrame(g, levelArea[1].centerX(),
						levelArea[1].centerY());
			}
		}
		if (coverclose) {
			selectLv.getFrame(23).paintFrame(g);
		} else {
			selectLv.getFrame(22).paintFrame(g);
		}

	}

	private void drawMainMenu(Graphics g) {
		cover.getFrame(cover_select_index).paintFrame(g);
		flash.playAction();
		// The flash animation is placed relative to menuArea[2].
		flash.paint(g, menuArea[2].x + 32, menuArea[2].y + 22);
		// lanSc ping-pongs between about 0.02 and 1 at 0.02 per frame.
		if (1 - lanSc <= 0) {
			lanStau = true;
		} else if (lanSc <= 0.02) {
			lanStau = false;
		}
		if (lanStau) {
			lanSc -= 0.02f;
		} else {
			lanSc += 0.02f;
		}
		// The first-run wipe from loadRes is repeated here each frame; once the saved flag marks
		// the game as played it does nothing.
		DefendHomeMain.instance.handler.readFlag();
		// 重新安装初始化
		if (!Statics.isPlay && Gdx.files.isExternalStorageAvailable()) {
			Gdx.files.external("catstudio/" + Statics.levelRecName).delete();
			Gdx.files.external("achive/" + Statics.achive).delete();
			Gdx.files.external("achive/starwar_user").delete();
			Gdx.files.external("achive/").deleteDirectory();
			Gdx.files.external("catstudio/").deleteDirectory();
			Statics.isPlay = true;
			DefendHomeMain.instance.handler.saveFlag();
		}
		// Continue shows its normal or pressed frame when a level save exists, otherwise frame 14
		// dimmed to alpha 0.6.
		if (Gdx.files.external("catstudio/" + Statics.levelRecName).exists()) {
			cover.getFrame(continueGame).paintFrame(g);
		} else {
			g.setColor(1, 1, 1, 0.6f);
			cover.getFrame(14).paintFrame(g);
			g.setColor(1, 1, 1, 1);
		}
		// The image at x 660 matches the release hit box of 660..1000 by 0..200 that opens more
		// games.
		g.drawImage(moregame, 660, 0, 0);
	}

	private void drwBg(Graphics g) {
		cover.getFrame(COVER_GAME_BG).paintFrame(g);
	}

	private void drwLan(Graphics g) {
		cover.getFrame(cover_lan_index).paintFrame(g);
	}

	private void drawSetting(Graphics g) {
		setting.getFrame(PAUSE_SETTING_SOUND).paintFrame(g);
	}

	private float lineoffset;

	private void drawSettingButton(Graphics g) {
		// For base frames 8..14, which include the pressed volume-button frames, the knobs at
		// locx[2] and locx[3] are moved to the bar width times the volume, made relative to the
		// screen centre. A 200 px bar at volume 0.5 puts the knob 100 px in.
		if (setting_index >= SETTING_BUTTON && setting_index <= SETTING_CANCEL_NET) {
			gameLineOffset = settingArea[8].width
					* SoundPlayer.getSoundVolume();
			// bgLineOffset follows the music volume and gameLineOffset the sound volume.
			bgLineOffset = settingArea[8].width * MusicPlayer.getMusicVolume();

			setting.getFrame(setting_index).locx[2] = (short) (settingArea[8].x
					+ bgLineOffset - (Global.scrWidth / 2));
			setting.getFrame(setting_index).locx[3] = (short) (settingArea[8].x
					+ gameLineOffset - (Global.scrWidth / 2));
		}

		setting.getFrame(setting_index).paintFrame(g);
		if (net_state) {
			setting.getFrame(SETTING_SELECT_GRID).paintFrame(g);
		}
		if (close_win) {
			setting.getFrame(SETTING_BUTTON_CLOSE).paintFrame(g);
		}
		// Each bar is drawn as a texture region cut to 6 px less than its knob offset, but never
		// below 0, so it fills up to the knob.
		lineoffset = bgLineOffset - 6;
		if (lineoffset < 0) {
			lineoffset = 0;
		}
		frame = setting.getFrame(SETTING_BG_LINE);
		g.draw(frame.modules[0].textureRegion, (Global.scrWidth / 2)
				+ frame.locx[0], Global.scrHeight / 2 + frame.locy[0], 0, 0,
				lineoffset, frame.modules[0].height, 1, 1, 0);
		lineoffset = gameLineOffset - 6;
		if (lineoffset < 0) {
			lineoffset = 0;
		}
		frame = setting.getFrame(SETTING_GAME_LINE);
		g.draw(frame.modules[0].textureRegion, (Global.scrWidth / 2)
				+ frame.locx[0], Global.scrHeight / 2 + frame.locy[0], 0, 0,
				lineoffset, frame.modules[0].height, 1, 1, 0);
	}

	/**
	 * Scratch field reused for the two bar frames in drawSettingButton.
	 */
	private Frame frame;

	private void drawStory(Graphics g) {
		switch (storyState) {
		case 0:
			// Each pan runs at six pixels per frame and then holds for 11 frames. Going left stops
			// once counts_w is below -838 (140 steps, to -840), going up once counts_h is below
			// -514 (86 steps), and going back once counts_w is above 0.
			if (storyCount > 10) {
				storyCount = 0;
				storyState = 1;
			} else if (counts_w < -838) {
				storyCount++;
			} else {
				counts_w -= story_offset;
			}
			break;
		case 1:
			if (storyCount > 10) {
				storyCount = 0;
				storyState = 2;
			} else if (counts_h < -514) {
				storyCount++;
			} else {
				counts_h -= story_offset;
			}
			break;
		case 2:
			if (storyCount > 10) {
				storyCount = 0;
				storyState = 4;
			} else if (counts_w > 0) {
				storyCount++;
			} else {
				counts_w += story_offset;
			}
			break;
		// Resets the pan for the next time, frees the image and starts the level; the return skips
		// drawing the image that was just freed.
		case 4:
			counts_w = 0;
			counts_h = 0;
			storyCount = 0;
			storyState = 0;
			story.recycle();
			SimpleGame.showLoading = true;
			SimpleGame.loadingProgress = 0;
			SimpleGame.loadingStop = 10;
			loadCount = 0;
			state = LEVEL_SELECT;
			startGame();
			return;
		default:
			break;
		}
		g.drawImage(story, counts_w - 70, counts_h - 100, 16);

	}

	/**
	 * Draws the main menu at alpha 0.3 behind the text, then the text lines from y 450 downward in
	 * 40 px steps.
	 */
	private void drawAbout(Graphics g) {
		g.setColor(1, 1, 1, 0.3f);
		drawMainMenu(g);
		g.setColor(1, 1, 1, 1);
		bitmapFont.draw(g, "《示例互动游戏开发团队》为（守卫",
				Global.scrWidth / 2 - 300, 450);
		bitmapFont.draw(g, "家园2）游戏的软件著作权人。《示",
				Global.scrWidth / 2 - 300, 410);
		bitmapFont.draw(g, "例互动游戏开发团队》授权示例区域",
				Global.scrWidth / 2 - 300, 370);
		bitmapFont.draw(g, "网络运营服务提供方在中国大陆从",
				Global.scrWidth / 2 - 300, 330);
		bitmapFont.draw(g, "事本游戏的商业运营。《示例互动游",
				Global.scrWidth / 2 - 300, 290);
		bitmapFont.draw(g, "戏开发团队》同时负责处理本游戏运",
				Global.scrWidth / 2 - 300, 250);
		bitmapFont.draw(g, "营的相关客户服务及技术支持。",
				Global.scrWidth / 2 - 300, 210);
		bitmapFont.draw(g, "示例互动游戏开发团队", Global.scrWidth / 2 - 300, 140);
		bitmapFont.draw(g, "客服电话：000-00000000 ", Global.scrWidth / 2 - 300,
				100);
		bitmapFont.draw(g, "客服邮箱：service@studio.example", Global.scrWidth / 2 - 300,
				60);

	}

	/**
	 * Fills the screen with black, then counts frames up to 120.
	 */
	private void drawLogo(Graphics g) {
		g.setColor2D(0);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if (logoStep < 120) {
			logoStep++;
		} else {
			setState(MAIN_MENU);
			if (Global.enableSound) {
				MusicPlayer.play("1.ogg");
			}
		}
		if (logoStep < 60) {
			g.drawImage(logo1, Global.halfScrW, Global.halfScrH,
					Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.drawImage(logo, Global.halfScrW, Global.halfScrH,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {

		if (state == LEVEL_SELECT) {
			// Speed is pixels per ms since the press, truncated to an int, times 8: 300 px in 100
			// ms gives 24. The division is floating point, so a zero interval gives infinity,
			// which the cast turns into Integer.MAX_VALUE; menuDraggedRun clamps it to 180 when
			// coasting.
			long timer = System.currentTimeMillis() - last_timer;
			Speed = (int) (Math.abs(x - Global.HUDpressX) / timer) * 8;
			// Moving left sets dir false and raises angles; moving right lowers them. Both turn
			// the carousel by the pixel distance since the last event, in degrees.
			if (Global.HUDlastX - x > 1) {
				dir = false;
				menuDraggedRun((int) Math.abs(x - Global.HUDlastX));
			} else if (Global.HUDlastX - x < 1) {
				dir = true;
				menuDraggedRun((int) Math.abs(x - Global.HUDlastX));
			}
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {

		if (state == MAIN_MENU) {
			// Presses only show the pressed frame and play the click; HUDPointerReleased acts on
			// the same areas.
			if (menuArea[0].contains(x, y)) {
				cover_select_index = COVER_START_GAME;
				menuPressed = true;
				playBtn();
			} else if (menuArea[1].contains(x, y)) {
				cover_select_index = COVER_CON_GAME;
				menuPressed = true;
				continueGame = 15;
				playBtn();
			} else if (menuArea[2].contains(x, y)) {
				cover_select_index = COVER_GAME_SORCE;
				menuPressed = true;
				playBtn();
			} else if (menuArea[3].contains(x, y)) {
				cover_select_index = COVER_GAME_SLE;
				menuPressed = true;
				playBtn();
			} else if (menuArea[4].contains(x, y)) {
				cover_select_index = COVER_GAME_LAN1;
				menuPressed = true;
				playBtn();
			} else if (menuArea[5].contains(x, y)) {
				cover_select_index = COVER_GAME_HELP;
				menuPressed = true;
				playBtn();
			} else if (menuArea[6].contains(x, y)) {
				cover_select_index = COVER_GAME_SETTING;
				menuPressed = true;
				playBtn();
			}
		} else if (state == LEVEL_SELECT) {
			// Touching stops coasting and snapping until release, and records when the drag
			// started.
			last_timer = System.currentTimeMillis();
			isReleased = false;
			if (levelArea[0].contains(x, y)) {
				coverclose = true;
				playBtn();
			} else if (!SimpleGame.showLoading
					&& levelArea[1].contains(x, y)
					&& selectedLevel < Statics.LV_SUM) {
				coverstart = true;
				playBtn();
			}
		} else if (state == LAN) {
			if (lanArea[0].contains(x, y)) {
				cover_lan_index = COVER_LAN_CH;
				menuPressed = true;
				playBtn();
			} else if (lanArea[1].contains(x, y)) {
				cover_lan_index = COVER_LAN_TC;
				menuPressed = true;
				playBtn();
			} else if (lanArea[2].contains(x, y)) {
				cover_lan_index = COVER_LAN_EN;
				menuPressed = true;
				playBtn();
			} else if (lanArea[3].contains(x, y)) {
				cover_lan_index = COVER_LAN_BZ;
				menuPressed = true;
				playBtn();
			} else if (lanArea[4].contains(x, y)) {
				cover_lan_index = COVER_LAN_NH;
				menuPressed = true;
				playBtn();
			}
		} else if (state == HELP) {
			if (helpArea[0].contains(x, y)) {
				help_index = HELP_CLOSE;
				menuPressed = true;
				playBtn();
			} else if (helpArea[1].contains(x, y)) {
				help_index = HELP_LEFT;
				menuPressed = true;
				playBtn();
			} else if (helpArea[2].contains(x, y)) {
				help_index = HELP_RIGHT;
				menuPressed = true;
				playBtn();
			}
		} else if (state == SETTING) {// 菜单
			if (settingArea[0].contains(x, y)) {
				close_win = true;
				menuPressed = true;
				playBtn();
			} else if (settingArea[1].contains(x, y)) {
				setting_index = SETTING_BUTTON_BG_SOUND_SUB;
				menuPressed = true;
				playBtn();
			} else if (settingArea[2].contains(x, y)) {
				setting_index = SETTING_BUTTON_BG_SOUND_ADD;
				menuPressed = true;
				playBtn();
			} else if (settingArea[3].contains(x, y)) {
				setting_index = SETTING_BUTTON_GAME_SOUND_SUB;
				menuPressed = true;
				playBtn();
			} else if (settingArea[4].contains(x, y)) {
				setting_index = SETTING_BUTTON_GAME_SOUND_ADD;
				menuPressed = true;
				playBtn();
			} else if (settingArea[5].contains(x, y)) {
				menuPressed = true;
				playBtn();
			} else if (settingArea[6].contains(x, y)) {
				menuPressed = true;
				playBtn();
			} else if (settingArea[7].contains(x, y)) {
				menuPressed = true;
				playBtn();
			}
		} else if (state == SCORE) {
			// Stops rankLogic from snapping the card while a finger is down.
			rankIsReleased = false;
			if (scoreArea2[0].contains(x, y)) {
				isSelect = 1;
				playBtn();
			} else if (scoreArea2[3].contains(x, y)) {
				isSelect = 2;
				playBtn();
			} else if (scoreArea2[4].contains(x, y)) {
				isSelect = 3;
				playBtn();
			} else if (scoreArea[RANK_EASY + 3].contains(x, y)) {
				rankMod = RANK_EASY;
				playBtn();
			} else if (scoreArea[RANK_MID + 3].contains(x, y)) {
				rankMod = RANK_MID;
				playBtn();
			} else if (scoreArea[RANK_DIFF + 3].contains(x, y)) {
				rankMod = RANK_DIFF;
				playBtn();
			}

		} else if (state == STORY) {
			// A touch during the story jumps to its final step, which starts the game.
			storyState = 4;
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {

		if (state == MAIN_MENU) {
			// Restores the idle frame before handling the release; continueGame goes back to its
			// idle frame 14 too.
			if (menuPressed) {
				cover_select_index = COVER_GAME_SLE;
				menuPressed = false;
			}
			continueGame = 14;
			if (menuArea[0].contains(x, y)) {
				setState(LEVEL_SELECT);
			} else if (menuArea[1].contains(x, y)) {
				// Continue acts only when a level save exists: menu resources are released, the
				// map manager is reset, and the saved level is loaded.
				if (Gdx.files.external("catstudio/" + Statics.levelRecName)
						.exists()) {
					clear();
					game.mm.initDefaultStart();
					DataBase dataBase = new DataBase("catstudio/",
							Statics.levelRecName);
					try {
						game.mm.load(dataBase.getDataInputStream());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (Global.enableSound) {
						MusicPlayer.stop("1.ogg");
						MusicPlayer.play("2.ogg");
					}
				}
			} else if (menuArea[2].contains(x, y)) {
				setState(SCORE);
			} else if (menuArea[4].contains(x, y)) {
				setState(ABOUT);
			} else if (menuArea[5].contains(x, y)) {
				setState(HELP);
			} else if (menuArea[6].contains(x, y)) {
				setState(SETTING);
			} else if (x >= 660 && x <= 1000 && y >= 0 && y <= 200) {
				DefendHomeMain.instance.handler.moreGame();
			}
		} else if (state == FINISH) {
			if (scoreArea[7].inside(x, y)) {
				setState(MAIN_MENU);
				playBtn();
				// to mainmenu
			} else if (scoreArea[5].inside(x, y)) {
				// Cycles scoreMapSelect through levelOpen with wrap-around: with five entries,
				// going back from 0 gives (0 + 5 - 1) % 5 = 4.
				scoreMapSelect = (scoreMapSelect + levelOpen.length - 1)
						% levelOpen.length;
				playBtn();
				// to last map
			} else if (scoreArea[6].inside(x, y)) {
				scoreMapSelect = (scoreMapSelect + levelOpen.length + 1)
						% levelOpen.length;
				playBtn();
				// to next map
			}
		} else if (state == LEVEL_SELECT) {
			// Every release ends the drag, clears the pressed button looks and lets the carousel
			// coast.
			drag = false;
			coverstart = false;
			coverclose = false;
			isReleased = true;
			if (levelArea[0].contains(x, y)) {
				setState(MAIN_MENU);
			} else if (!SimpleGame.showLoading && levelArea[1].contains(x, y)) {// 点击开始游戏按钮
				if (selectedLevel < Statics.LV_SUM) {
					// A level starts only if it is open and below Statics.OPEN_LV; otherwise a
					// toast names the reason.
					if (levelOpen[selectedLevel]
							&& selectedLevel < Statics.OPEN_LV) {
						playBtn();
						// Mode 2 goes to loading only when EnemyHandler.wujinYanZheng is set;
						// otherwise the handler's JiFei(5) is called and the state stays
						// unchanged.
						if (mode == 2) {
							if (!EnemyHandler.wujinYanZheng) {
								DefendHomeMain.instance.handler.JiFei(5);
							} else {
								state = LOAD_UI;
								initload();
							}
						}
						if (mode != 2) {
							state = LOAD_UI;
							initload();
						}
					} else if (selectedLevel >= Statics.OPEN_LV) {
						DefendHomeMain.instance.handler
								.showToast("Not available in this version.");
					} else {
						DefendHomeMain.instance.handler
								.showToast("Finish level " + (selectedLevel )
										+ " to unlock.");
					}
				}

			} else if (levelArea[5].contains(x, y)) {// 普通
				// The mode buttons set mode and diff together.
				mode = 0;
				diff = 0;
			} else if (levelArea[6].contains(x, y)) {// 精英
				mode = 1;
				diff = 1;
			} else if (levelArea[7].contains(x, y)) {// 无尽
				mode = 2;
				diff = 2;
			} else if (!SimpleGame.showLoading) {
				if (levelArea[1].contains(x, y)) {
				}
			}
		} else if (state == LAN) {
			// Puts the language frame back to the active language before the new choice is
			// applied.
			if (menuPressed) {
				cover_lan_index = cover_lan_index_pre;
				menuPressed = false;
			}
			if (lanArea[0].contains(x, y)) {
				// Each language button reloads resources only if it differs from the active one,
				// then returns to the main menu in both cases.
				if (cover_lan_index_pre != COVER_LAN_CH) {
					cover_lan_index = COVER_LAN_CH;
					cover_lan_index_pre = COVER_LAN_CH;
					game_lan = LAN_CH;
					freeOldLanRes();
					gameLanRes();
				}
				setState(MAIN_MENU);
			} else if (lanArea[1].contains(x, y)) {
				if (cover_lan_index_pre != COVER_LAN_TC) {
					cover_lan_index = COVER_LAN_TC;
					cover_lan_index_pre = COVER_LAN_TC;
					game_lan = LAN_SH;
					freeOldLanRes();
					gameLanRes();
				}
				setState(MAIN_MENU);
			} else if (lanArea[2].contains(x, y)) {
				if (cover_lan_index_pre != COVER_LAN_EN) {
					cover_lan_index = COVER_LAN_EN;
					cover_lan_index_pre = COVER_LAN_EN;
					game_lan = LAN_EN;
					freeOldLanRes();
					gameLanRes();
				}
				setState(MAIN_MENU);
			} else if (lanArea[3].contains(x, y)) {
				if (cover_lan_index_pre != COVER_LAN_BZ) {
					cover_lan_index = COVER_LAN_BZ;
					cover_lan_index_pre = COVER_LAN_BZ;
					game_lan = LAN_KR;
					freeOldLanRes();
					gameLanRes();
				}
				setState(MAIN_MENU);
			} else if (lanArea[4].contains(x, y)) {
				if (cover_lan_index_pre != COVER_LAN_NH) {
					cover_lan_index = COVER_LAN_NH;
					cover_lan_index_pre = COVER_LAN_NH;
					game_lan = LAN_JP;
					freeOldLanRes();
					gameLanRes();
				}
				setState(MAIN_MENU);
			}
		} else if (state == HELP) {
			if (menuPressed) {
				help_index = HELP_NOSLE;
				menuPressed = false;
			}
			if (helpArea[0].contains(x, y)) {
				setState(MAIN_MENU);
			} else if (helpArea[1].contains(x, y)) {
				// Leaving page 2 in either direction calls setTowerAchState(0).
				if (select_help_index == 2) {
					DefendHomeAchievement.instance.setTowerAchState(0);
				}
				// helpArea[1] moves forward with wrap-around (2 goes to 0) and helpArea[2] moves
				// back (0 goes to 2).
				select_help_index = (select_help_index + 1) % 3;
			} else if (helpArea[2].contains(x, y)) {
				if (select_help_index == 2) {
					DefendHomeAchievement.instance.setTowerAchState(0);
				}
				if (select_help_index == 0) {
					select_help_index = 2;
				} else {
					select_help_index = (select_help_index % 3) - 1;
				}
			}
		} else if (state == SETTING) {// 菜单
			// The released frame depends on net_state: SETTING_BUTTON when on, SETTING_CANCEL_NET
			// when off.
			if (menuPressed) {
				if (net_state) {
					setting_index = SETTING_BUTTON;
				} else {
					setting_index = SETTING_CANCEL_NET;
				}
				close_win = false;
				menuPressed = false;
			}
			if (settingArea[0].contains(x, y)) {
				setState(MAIN_MENU);
			} else if (settingArea[1].contains(x, y)) {
				subGameSoundVolume();
			} else if (settingArea[2].contains(x, y)) {
				addGameSoundVolume();
			} else if (settingArea[3].contains(x, y)) {
				subBgSoundVolume();
			} else if (settingArea[4].contains(x, y)) {
				addBgSoundVolume();
			} else if (settingArea[7].contains(x, y)) {
				// Toggles net_state and picks the matching base frame.
				if (net_state) {
					net_state = false;
					setting_index = SETTING_CANCEL_NET;
				} else {
					net_state = true;
					setting_index = SETTING_BUTTON;
				}
			}
		} else if (state == SCORE) {// 排行列表
			isSelect = 0;
			rankIsReleased = true;
			// Leaving the ranking screen switches pinch zoom back on.
			if (scoreArea[0].contains(x, y)) {
				state = MAIN_MENU;
				StageApplicationAdapter.instance.setEnablePinchZoom(true);

			} else if (scoreArea[1].contains(x, y)) {
				score_index = SCORE_RANK;
			} else if (scoreArea[2].contains(x, y)) {
				score_index = SCORE_ACHIEVEMENT;
			} else if (scoreArea2[3].contains(x, y)) {
				// Pages the achievement list, keeping achStart between 0 and 7.
				if (DefendHomeAchievement.instance.achStart != 0) {
					DefendHomeAchievement.instance.achStart--;
				}
			} else if (scoreArea2[4].contains(x, y)) {
				if (DefendHomeAchievement.instance.achStart < 7) {
					DefendHomeAchievement.instance.achStart++;
				}
			}
		} else if (state == ABOUT) {
			isSelect = 0;
			state = MAIN_MENU;
		}
	}

	public void playBtn() {
		if (Global.enableSound) {
			SoundPlayer.play("21.ogg");
		}
	}

	/**
	 * Entering LEVEL_SELECT also resets the carousel fling through initAngle.
	 */
	public void setState(int state) {
		lastState = this.state;
		this.state = state;
		switch (state) {
		case LEVEL_SELECT:
			initAngle();
			break;
		}
	}

	public static void initload() {
		load = new Playerr(Sys.spriteRoot + "loading");
	}

	public static void clearload() {
		load.clear();
	}

	/**
	 * The loading animation is placed 200 px from the right edge and 130 px from the bottom.
	 */
	public static void drawLoad(Graphics g) {
		load.playAction();
		load.paint(g, Global.scrWidth - 200, Global.scrHeight - 130);
	}

	private boolean drag;

	/**
	 * Order matters: clear releases the menu sprites first, then setLevel must come before
	 * initDefaultStart and before loading the map named by Level.datas[selectedLevel].
	 */
	private void startGame() {
		if (Global.enableSound) {
			MusicPlayer.stop("1.ogg");
			MusicPlayer.play("2.ogg");
		}
		clear();
		game.mm.setLevel(selectedLevel, mode, diff);
		game.mm.initDefaultStart();
		game.mm.map.loadMap(Level.datas[selectedLevel].mapName, -1, -1);
	}

	/**
	 * Releases the language-dependent sprites that gameLanRes is about to create again.
	 */
	private void freeOldLanRes() {
		cover.clear();
		help.clear();
		setting.clear();
		score.clear();
		selectLv.clear();
	}

	private void gameLanRes() {
		// Each sprite gets two name lists: each name with the LAN_CH suffix, paired with the same
		// name with the game_lan suffix. For LAN_EN the cover pair is UI_Cover_1 and UI_Cover_3.
		String[] coverOldImgName = new String[1];
		String[] coverNewImgName = new String[1];
		coverOldImgName[0] = "UI_Cover_" + LAN_CH;
		coverNewImgName[0] = "UI_Cover_" + game_lan;
		cover = new Playerr(Sys.spriteRoot + "UI_Cover", coverOldImgName,
				coverNewImgName);

		// 游戏帮助
		String[] helpOldImgName = new String[1];
		String[] helpNewImgName = new String[1];
		helpOldImgName[0] = "UI_Help_" + LAN_CH;
		helpNewImgName[0] = "UI_Help_" + game_lan;
		help = new Playerr(Sys.spriteRoot + "UI_Help", helpOldImgName,
				helpNewImgName);

		// 游戏暂停菜单
		String[] pauseOldImgName = new String[1];
		String[] pauseNewImgName = new String[1];
		pauseOldImgName[0] = "UI_Pause_" + LAN_CH;
		pauseNewImgName[0] = "UI_Pause_" + game_lan;
		setting = new Playerr(Sys.spriteRoot + "UI_Pause", pauseOldImgName,
				pauseNewImgName);

		// 游戏排行文字
		String[] scoreOldImgName = new String[1];
		String[] scoreNewImgName = new String[1];
		// The score sprite pairs UI_SelectLv names, not UI_Score ones.
		scoreOldImgName[0] = "UI_SelectLv_" + LAN_CH;
		scoreNewImgName[0] = "UI_SelectLv_" + game_lan;
		score = new Playerr(Sys.spriteRoot + "UI_Score", scoreOldImgName,
				scoreNewImgName);

		// 游戏选关菜单
		String[] selectLvOldImgName = new String[3];
		String[] selectLvNewImgName = new String[3];
		selectLvOldImgName[0] = "UI_SelectLv_" + LAN_CH;
		selectLvOldImgName[1] = "UI_Selword_" + LAN_CH;
		// This name has no underscore before the code, giving "more_con1" and so on.
		selectLvOldImgName[2] = "more_con" + LAN_CH;
		selectLvNewImgName[0] = "UI_SelectLv_" + game_lan;
		selectLvNewImgName[1] = "UI_Selword_" + game_lan;
		selectLvNewImgName[2] = "more_con" + game_lan;
		selectLv = new Playerr(Sys.spriteRoot + "UI_SelectLv",
				selectLvOldImgName, selectLvNewImgName);
		// newTitle takes no language name lists; paintHUD picks its frame by game_lan - 1 instead.
		newTitle = new Playerr(Sys.spriteRoot + "NewTitle.bin");

	}
}

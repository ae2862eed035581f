/*
 * Runs one play session of a tower-defense map: it holds the session's state machine, steps
 * enemies, bullets, death effects, lasers and particles each frame, paints the map and HUD, and
 * turns touches into tower placement, upgrade or sale, pause menu, settings, score screens and
 * shop purchases. setLevel resets the counters and creates the EnemyHandler, init loads UI sprites
 * and tower prototypes and enters HELP, then logic, paint and paintHUD run each frame, and clear
 * releases the images. Static vectors let bullets and effects be added from other classes, and the
 * static instance points at the last constructed manager. save and load read and write one session
 * record whose field order must stay identical in both. While addFly is true, a bought item's icon
 * is flying across the screen and most input is ignored.
 */
package com.sylavex.defendhome;

import cat.platform.android.StageApplicationAdapter;
import cat.platform.android.resource.MusicPlayer;
import cat.platform.android.resource.SoundPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.catstudio.particle.CatParticleSystem;
import com.sylavex.defendhome.bullet.BaseBullet;
import com.sylavex.defendhome.bullet.Explo;
import com.sylavex.defendhome.def.Level;
import com.sylavex.defendhome.def.TurretDef;
import com.sylavex.defendhome.enemy.BaseEnemy;
import com.sylavex.defendhome.lan.Lan;
import com.sylavex.defendhome.tower.BaseTurret;
import com.sylavex.defendhome.tower.Tower0;
import com.sylavex.defendhome.tower.Tower1;
import com.sylavex.defendhome.tower.Tower2;
import com.sylavex.defendhome.tower.Tower3;
import com.sylavex.defendhome.tower.Tower4;
import com.sylavex.defendhome.tower.Tower5;

import framework.Global;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Frame;
import framework.animation.Playerr;
import framework.map.MapManager;
import framework.map.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;
import framework.util.Painter;
import framework.util.Rectangle;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DefendHomeMapManager extends MapManager {
	/**
	 * Values of state: logic advances the game only in NORMAL and UPGRADE, paint draws the map in
	 * NORMAL, HELP, FINSH, MENU, SETTING, SHOP and UPGRADE, and save writes PRE_WAVE as NORMAL.
	 */
	public static final int NORMAL = 0, PREPARE = 1, MENU = 2, PRE_WAVE = 3, VIC = 4, FAIL = 5, UPGRADE = 6, SETTING = 7,
			SCORE = 8, FINSH = 9, LOAD = 10, SHOP = 11, HELP = 12;

	/**
	 * Session values shared statically; setLevel stores level, mode and diff and resets score to 0
	 * and life to 20, and subLife ends the game once life reaches zero or less.
	 */
	public static int level, mode, life, score, diff;
	/**
	 * Per-type count of built towers, indexed by towerId 0 to 5; recreated by setLevel,
	 * incremented by addTower, saved and loaded.
	 */
	public static int[] tower_num;
	
	/**
	 * Towers placed this session, including those re-added by load; reported on the finish screen
	 * by rebackMenu.
	 */
	public int buildTowers;
	
	/**
	 * While true, logic skips stepNormal; flipped by the pause control and forced on by the back
	 * key.
	 */
	public static boolean isPaused;

	/**
	 * Active effect lists; stepBullets drops entries whose dead flag is set, while setLevel and
	 * clear empty all four.
	 */
	public static Vector<BaseBullet> bullets = new Vector<BaseBullet>();
	public static Vector<BaseBullet> lasers = new Vector<BaseBullet>();
	public static Vector<CatParticleSystem> particles = new Vector<CatParticleSystem>();
	/**
	 * Enemy death effects kept apart from bullets so drawEnemyDead can paint them beneath the
	 * roles.
	 */
	public static Vector<BaseBullet> enemyDeads = new Vector<BaseBullet>();

	public EnemyHandler handler;
	public static DefendHomeMapManager instance;

	public DefendHomeAchievement achive;

	public DefendHomeGame game;
	private DefendHomeCover cover;

	public int state = NORMAL;

	/**
	 * Spent by addTower when useMoney is true and by upgrades; raised by sales, addMoney and the
	 * shop reward in movePoint.
	 */
	public int money;

	/**
	 * Bound in pixels for shockY in drawShock.
	 */
	public int shockLimit;
	
	/**
	 * While true, logic lowers targetPinchZoom by 0.01 each stepped frame until it reaches
	 * minPinchZoom; resetDatas sets it after jumping the zoom to 1.
	 */
	public static boolean isZoom = false;

	public static Font font1 = Font.getFont(0, 0, Font.SIZE_SMALL);

	/**
	 * One prototype turret per buildable type, used for the drag preview and for reloading tower
	 * 3's animations; length 4 in classic mode and 6 otherwise, matching the tower buttons. Placed
	 * towers are new objects from getTower.
	 */
	public BaseTurret[] towers;
	
	/**
	 * Placed turret found under the finger on press in NORMAL; a release without panning opens the
	 * upgrade menu for it, and any release in UPGRADE sets it back to null.
	 */
	private BaseTurret selectedTurret;
	/**
	 * -1 for nothing pressed, 0 for the upgrade button, 1 for the sell button.
	 */
	private int selectedUpgradeMenu;
	
	/**
	 * Set per tower type once that type has been built; saved and loaded.
	 */
	public boolean[] towerTypeBuild;
	
	public int kills;

	private Playerr control;
	public static Playerr range;

	private Playerr tower;
	private Playerr pause;

	private Playerr achievement;

	/**
	 * Touch areas of the HUD frames, mostly shifted to screen coordinates by half the screen size.
	 */
	private CollisionArea[] controlArea, controlMoneyArea;
	private CollisionArea[] towerArea, towerInfoArea;
	private CollisionArea[] pauseArea, settingArea;

	private CollisionArea[] achievementArea,achievementArea2;

	public int startLife;

	/**
	 * When both reach 20, achievement 36 is granted, checked after each buy and each sale.
	 */
	public int sellTowerCount, buyTowerCount;
	
	/**
	 * When true, pointerReleased places no tower; HUDPointerDragged clears it.
	 */
	private boolean cancelTower;
	private boolean isSell;
	private boolean isUpgrade;

	/**
	 * Set when a HUD release hits the speed, pause or menu control; while true, pointerReleased
	 * does nothing, and each HUDPointerReleased clears it before its checks.
	 */
	private boolean blockMapHandle;

	public Image mapbg;

	public static final int MODE_CLASSIC = 0;
	public static final int MODE_EXTEND = 1;
	public static final int MODE_UNLIMIT = 2;

	public boolean isWin;

	/**
	 * Index into speedUpRate; only ever set to 0, so speed-up runs two steps per frame.
	 */
	private int speedUpLevel;

	private Playerr load;

	private Playerr over;

	/**
	 * Points earned but not yet shown; drawNormalHUD moves them into score a chunk per frame, and
	 * save stores score plus this remainder.
	 */
	private int scoreToAdd;

	private Image round;
	private Image pauseImage;

	public static final int shockType_I = 0;
	public static final int shockType_V = 1;

	/**
	 * Screen-shake and flash state: drawShock moves shockX and shockY by shock_displace per frame
	 * within shockLimit, and drawSplash counts splashRemain down.
	 */
	public static int shockRemain;
	public static int shockX, shockY;
	public static int splashRemain = 0;
	public static int splashColor = 0x88FF0000;
	public static int splashColor2 = 0x88654321;
	public static int couter = 0;
	public static byte shockType = shockType_V;
	public static byte shock_displace = 6;
	
	/**
	 * Carried through save and load unchanged by this class.
	 */
	public static int delaysCount = 0;

	private Image mask11;
	private Image mask21, mask22;
	private Image mask31;
	/**
	 * Screen positions for level overlay images drawn after the roles.
	 */
	private final int MASK11_X = 871, MASK11_Y = 804;
	private final int MASK22_X = 871, MASK22_Y = 30;
	private final int MASK31_X = 630, MASK31_Y = 320;

	private Image eye;

	private Role enemyRole;

	/**
	 * Target x positions for the eye image on level 0; each pair's second value is 38, and the eye
	 * is always drawn at eyePoint[0][1].
	 */
	private float[][] eyePoint ={
			{550,38},{558,38},{566,38},{574,38},{582,38},{590,38},{598,38},{605,38}
			};
	private int eyePointIndex = 0;

	/**
	 * Map x ranges of the leading enemy that select the matching eyePoint target.
	 */
	private float[][] enemyPoint = {
			{0,190},{191,380},{381,570},{571,760},{761,950},{951,1140},{1141,1330},{1331,1470}
			};
	/**
	 * Camera position captured on press; pointerReleased compares it with the current camera to
	 * tell a pan from a tap.
	 */
	private float camX,camY;
	/**
	 * Tile the tower being dragged would go on; each press sets it to -10 and setTile updates it
	 * while dragging.
	 */
	private int tileX, tileY;

	/**
	 * Current eye x, moved 0.5 px per frame toward the selected target.
	 */
	private float eyePointOff = eyePoint[0][0];
	/**
	 * True while the eye travels to a target; stops re-targeting until the eye arrives.
	 */
	private boolean eyeStatus = false;

	private Image help;

	/**
	 * Registers this as the static instance that other classes reach through
	 * DefendHomeMapManager.instance.
	 */
	public DefendHomeMapManager(DefendHomeGame game) {
		super(game);
		this.game = game;
		this.cover = game.cover;
		instance = this;
	}

	protected void initMap() {
		map = new DefendHomeMap(this);
	}

	// 重新加载地图部分资源
		public void loadPartMapRes() {
			// The RGB565 flag is on only while the map background loads; the grid image loads with
			// it off.
			Sys.IMAGE_FORMAT_RGB565 = true;
			if (DefendHomeMap.imgName[0].contains("map1-hd")) {
				DefendHomeMap.mapImg[0] = Tool
						.getImage(Sys.imgRoot + "map1-hd.png");
			} else if (DefendHomeMap.imgName[0].contains("map2-hd")) {
				DefendHomeMap.mapImg[0] = Tool
						.getImage(Sys.imgRoot + "map2-hd.jpg",
								"JPG");
			} else if (DefendHomeMap.imgName[0].contains("map3-hd")) {
				DefendHomeMap.mapImg[0] = Tool
						.getImage(Sys.imgRoot + "map3-hd.jpg",
								"JPG");
			} else if (DefendHomeMap.imgName[0].contains("map4-hd")) {
				DefendHomeMap.mapImg[0] = Tool
						.getImage(Sys.imgRoot + "map4-hd.jpg",
								"JPG");
			} else {
				DefendHomeMap.mapImg[0] = Tool
						.getImage(Sys.imgRoot + DefendHomeMap.imgName[0]);
			}
			Sys.IMAGE_FORMAT_RGB565 = false;
			mapbg = Tool.getImage(Sys.spriteRoot + "grid3-hd.png");
			towers[3].anim_lev[0] = new Playerr(Sys.spriteRoot
					+ towers[3].bean.anim0);
			towers[3].anim_lev[1] = new Playerr(Sys.spriteRoot
					+ towers[3].bean.anim1);
			towers[3].anim_lev[2] = new Playerr(Sys.spriteRoot
					+ towers[3].bean.anim2);
		}

		/**
		 * Frees the map background, grid image and tower 3 animations while the score screen is
		 * open; loadPartMapRes must run before the map is drawn again.
		 */
		public void freePartMapRes() {
			DefendHomeMap.mapImg[0].recycle();
			mapbg.recycle();
			towers[3].anim_lev[0].clear();
			towers[3].anim_lev[1].clear();
			towers[3].anim_lev[2].clear();
		}

		// 成就页面用到的资源文件
		public void loadAchRes() {
			String[] scoreOldImgName = new String[1];
			String[] scoreNewImgName = new String[1];
			scoreOldImgName[0] = "UI_SelectLv_1";
			scoreNewImgName[0] = "UI_SelectLv_" + (DefendHomeCover.game_lan);
			achievement = new Playerr(Sys.spriteRoot + "UI_Score", scoreOldImgName, scoreNewImgName);
			achievementArea = achievement.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			achievementArea2 = achievement.getFrame(1).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		}

		public void freeAchRes() {
			achievement.clear();
		}

	/**
	 * Sets up a session after setLevel: resets camera data, loads HUD sprites and touch areas,
	 * builds tower prototypes for the mode, loads the level's overlay images, and ends in HELP so
	 * the help image shows first.
	 */
	public void init() {
		super.init();
		DefendHomeMain.instance.handler.setEnableAdRequest(false);
		// 重新开始游戏 重新设置数据
		resetDatas();

		range = new Playerr(Sys.spriteRoot + "UI_Range");

		control = new Playerr(Sys.spriteRoot + "UI_Control", "TowerImg.png",
				Global.imgOffset[9][0], Global.imgOffset[9][1]);
		controlArea = control.getFrame(0).getReformedCollisionAreas(
				Global.halfScrW, Global.halfScrH);
		// Money label positions are kept frame-relative and offset by the turret position in
		// drawUpgradeSelect.
		controlMoneyArea = control.getFrame(5).getCollisionAreas();

		tower = new Playerr(Sys.spriteRoot + "UI_Turrent", "TowerImg.png",
				Global.imgOffset[10][0], Global.imgOffset[10][1]);
		// Classic mode uses frame 0 with areas 0 to 3 as tower buttons and 4 to 7 as price labels;
		// other modes use frame 1 with 0 to 5 and 6 to 11, one pair per tower type.
		towerArea = tower.getFrame(mode == MODE_CLASSIC ? 0 : 1)
				.getReformedCollisionAreas(0, mode == MODE_CLASSIC ? 3 : 5,
						Global.halfScrW, Global.halfScrH);
		towerInfoArea = tower.getFrame(mode == MODE_CLASSIC ? 0 : 1)
				.getReformedCollisionAreas(mode == MODE_CLASSIC ? 4 : 6,
						mode == MODE_CLASSIC ? 7 : 11, Global.halfScrW,
						Global.halfScrH);

		String[] pauseOldImgName = new String[1];
		String[] pauseNewImgName = new String[1];
		pauseOldImgName[0] = "UI_Pause_1";
		pauseNewImgName[0] = "UI_Pause_" + (DefendHomeCover.game_lan);
		// The pause sprite swaps its first language sheet for the current one, as in loadAchRes.
		pause = new Playerr(Sys.spriteRoot + "UI_Pause", pauseOldImgName, pauseNewImgName);
		pauseArea = pause.getFrame(0).getReformedCollisionAreas(
				Global.halfScrW, Global.halfScrH);
		settingArea = pause.getFrame(8).getReformedCollisionAreas(
				Global.halfScrW, Global.halfScrH);

		// Array length follows the mode; towers 4 and 5 are added further down only outside
		// classic mode.
		towers = new BaseTurret[mode == MODE_CLASSIC ? 4 : 6];
		towers[0] = new Tower0(0, entity, map);
		towers[1] = new Tower1(1, entity, map);
		towers[2] = new Tower2(2, entity, map);
		towers[3] = new Tower3(3, entity, map);

		mapbg = Tool.getImage(Sys.spriteRoot + "grid3-hd.png");

		// Overlays loaded per level here are the same ones clear recycles per level, so the two
		// branches must match.
		if (level == 0) {
			eye = Tool.getImage(Sys.spriteRoot + "eye.png");
			mask11 = Tool.getImage(Sys.imgRoot + "mask11.png");
		} else if (level == 1) {
			mask21 = Tool.getImage(Sys.imgRoot + "mask31.png");
			mask22 = Tool.getImage(Sys.imgRoot + "mask32.png");
		} else if (level == 2) {
			mask31 = Tool.getImage(Sys.imgRoot + "base-td.png");
		}

		if (mode != MODE_CLASSIC) {
			towers[4] = new Tower4(4, entity, map);
			towers[5] = new Tower5(5, entity, map);
		}

		sellTowerCount = 0;
		buyTowerCount = 0;

		round = Tool.getImage(Sys.imgRoot + "round.png");
		pauseImage = Tool.getImage(Sys.imgRoot + "pause.png");

		bombButton1 = Tool.getImage(Sys.newimgRoot + "superbomb1.png");
		bombButton2 = Tool.getImage(Sys.newimgRoot + "superbomb2.png");
		bomb = Tool.getImage(Sys.newimgRoot + "bomb.png");

		shopbut1 = Tool.getImage(Sys.newimgRoot + "shopbut01.png");
		shopbut2 = Tool.getImage(Sys.newimgRoot + "shopbut02.png");

		bnum = Tool.getImage(Sys.newimgRoot + "bombnum.png");
		
		help = Tool.getImage(Sys.imgRoot + "help0" + DefendHomeCover.game_lan + ".png");

		// HELP lasts until the first HUD release, which recycles the help image and moves to
		// NORMAL.
		state = HELP;
	}

	// 信息初始化
	private void resetDatas() {
		// Shows the whole map, snaps zoom to 1 with a 1.5 maximum and 0.025 step, and sets isZoom
		// so logic eases the zoom back down to the minimum.
		state = NORMAL;
		scoreToAdd = 0;
		selectedMenu = -1;

		map.setViewport(0, 0, map.mapRealWidth, map.mapRealHeight);
		map.setForceMinRect(true);
		StageApplicationAdapter.instance.targetPinchZoom = 1f;
		StageApplicationAdapter.instance.setPinchZoomSettings(
				StageApplicationAdapter.instance.minPinchZoom, 1.5f, 0.025f);
		StageApplicationAdapter.instance.setCameraPos(Global.scrWidth / 2, 0);
		isZoom = true;
	}

	/**
	 * Releases what init loaded, plus bullet and death-effect resources; the level branch must
	 * mirror init's overlay loading.
	 */
	public void clear() {
		super.clear();

		mapbg.recycle();

		control.clear();
		tower.clear();
		pause.clear();
		range.clear();
		if (level == 0) {
			eye.recycle();
			mask11.recycle();
		} else if (level == 1) {
			mask21.recycle();
			mask22.recycle();
		} else if (level == 2) {
			mask31.recycle();
		}

		for (int i = 0; i < bullets.size(); i++) {
			BaseBullet bullet = bullets.elementAt(i);
			bullet.clear();
		}
		bullets.clear();
		for (int i = 0; i < enemyDeads.size(); i++) {
			BaseBullet enemyDead = enemyDeads.elementAt(i);
			enemyDead.clear();
			enemyDead.clearAni();
		}
		enemyDeads.clear();

		particles.clear();
		lasers.clear();

		// Each tower prototype has three level animations.
		for (int i = 0; i < towers.length; i++) {
			for (int j = 0; j < 3; j++) {
				towers[i].anim_lev[j].clear();
			}
		}

		round.recycle();
		pauseImage.recycle();

		handler.clear();
		
		bombButton1.recycle();
		bombButton2.recycle();
		bomb.recycle();
		shopbut1.recycle();
		shopbut2.recycle();
		bnum.recycle();

	}

	/**
	 * Resets per-session counters and effect lists and creates a new EnemyHandler; must run before
	 * init, and also runs on restart and at the start of load.
	 */
	public void setLevel(int level, int mode, int diff) {
		DefendHomeMapManager.level = level;
		DefendHomeMapManager.mode = mode;
		DefendHomeMapManager.diff = diff;
		isUpgrade = false;
		isSell = false;
		towerTypeBuild = new boolean[6];
		score = 0;
		kills = 0;

		life = 20;
		startLife = 20;
		
		buildTowers = 0;

		// Starting money comes from the level table.
		money = Level.datas[level].money;

		isSpeedUp = false;
		isPaused = false;

		handler = new EnemyHandler(this, level, mode);

		bullets.clear();
		lasers.clear();
		particles.clear();
		enemyDeads.clear();

		tower_num = new int[6];
	}

	/**
	 * Advances one frame; achievement checks run in every state, while the game itself only
	 * advances in NORMAL and UPGRADE.
	 */
	public void logic() {

		DefendHomeAchievement.instance.achLogic();

		switch (state) {
		case NORMAL:
		case UPGRADE:
			if(isZoom){
				if(StageApplicationAdapter.instance.targetPinchZoom > StageApplicationAdapter.instance.minPinchZoom){
					StageApplicationAdapter.instance.targetPinchZoom -=0.01f;
				}else{
					StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
					isZoom = false;
				}
			}
			if (!isPaused) {
				if (isSpeedUp) {
					// Speed-up runs stepNormal several times per frame rather than scaling time,
					// so every system sees whole steps.
					for (int i = 0; i < speedUpRate[speedUpLevel]; i++) {
						stepNormal();
					}
				} else {
					stepNormal();
				}
			}
			break;
		case PRE_WAVE:
			break;
		case FINSH:
			break;
		case LOAD:
			// The loading animation plays for three frames; on the fourth call the session is
			// saved and control returns to the cover screen.
			if (loadCount > 2) {
				loadCount = 0;
				state = MENU;
				load.clear();
				
				// Without external storage only a toast is shown and no record is written.
				if (!Gdx.files.isExternalStorageAvailable()) {
					DefendHomeMain.instance.handler.showToast("Need SD Card to store record.");
					selectedMenu = -1;
				} else {
					DataBase dataBase = new DataBase("catstudio/" ,
							Statics.levelRecName);
					save(dataBase);
					dataBase.storeRec();
				}
				
				StageApplicationAdapter.instance.setEnablePinchZoom(true);
				game.setCurrSys(game.cover, -1, true, true, false);
			} else {
				loadCount++;
			}
			break;
		}
	}

	/**
	 * Movement runs first, then the enemy handler, then bullets, so bullets act on positions from
	 * this step.
	 */
	private void stepNormal() {
		roleMove();
		handler.logic();
		stepBullets();
	}

	/**
	 * Removals step i back so the next element is not skipped after the vector shifts; particles
	 * advance by a fixed 0.02 and are not removed here, only through removeParticle.
	 */
	public void stepBullets() {
		for (int i = 0; i < bullets.size(); i++) {
			BaseBullet bullet = bullets.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				bullets.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}

		for (int i = 0; i < enemyDeads.size(); i++) {
			BaseBullet enemyDead = enemyDeads.elementAt(i);
			if (enemyDead.dead) {
				enemyDead.clear();
				enemyDead.clearAni();
				enemyDeads.removeElement(enemyDead);
				i--;
			} else {
				enemyDead.logic();
			}
		}

		for (int i = 0; i < lasers.size(); i++) {
			BaseBullet bullet = lasers.elementAt(i);
			if (bullet.dead) {
				bullet.clear();
				lasers.removeElement(bullet);
				i--;
			} else {
				bullet.logic();
			}
		}

		for (int i = 0; i < particles.size(); i++) {
			CatParticleSystem particle = particles.elementAt(i);
			particle.onUpdate(0.02f);
		}

	}

	/**
	 * UPGRADE draws the normal scene and then the upgrade overlay on top; other states listed draw
	 * only the map scene.
	 */
	public void paint(Graphics g) {
		switch (state) {
		case NORMAL:
		case HELP:
		case FINSH:
		case MENU:
		case SETTING:
		case SHOP:
			drawNormal(g);
			break;
		case UPGRADE:
			drawNormal(g);
			drawUpgrade(g);
		}
	}

	/**
	 * Range circle: orange for the next level's range while upgrade is pressed below level 2, red
	 * for the current range while sell is pressed, otherwise the turret's own area drawing.
	 */
	private void drawUpgrade(Graphics g) {
		float x = selectedTurret.x, y = selectedTurret.y, range = selectedTurret
				.getMaxSight(selectedTurret.level);

		g.setColor2D(0x8800FF00);
		if (selectedUpgradeMenu == 0 && selectedTurret.level < 2) {
			g.setColor2D(0x88FF8800);
			range = selectedTurret.getMaxSight(selectedTurret.level + 1);
			g.fillArc(x - range, y - range, range * 2, range * 2, 0, 360);
		} else if (selectedUpgradeMenu == 1) {
			g.setColor2D(0x88FF0000);
			g.fillArc(x - range, y - range, range * 2, range * 2, 0, 360);
		} else {
			selectedTurret.drawArea(g, 0, 0);
		}

		selectedTurret.drawBody(g, 0, 0, true);

		drawUpgradeSelect(g);

	}

	/**
	 * Upgrade button sits 140 px right of the turret and sell 140 px left; the upgrade frame is 5
	 * when affordable, 6 when money is short and 7 at level 2. A pressed button is drawn a second
	 * time with additive blending to brighten it.
	 */
	private void drawUpgradeSelect(Graphics g) {
		float cameraScale = 1f / StageApplicationAdapter.instance.targetPinchZoom;

		float x = selectedTurret.x;
		float y = selectedTurret.y;

		float width = 140;
		float interval = 140;

		int drawIndex = 5;
		int upgradeMoney = selectedTurret.bean.money[selectedTurret.level];
		if (selectedTurret.level == 2) {
			drawIndex = 7;
		} else if (money < selectedTurret.bean.money[selectedTurret.level]) {
			drawIndex = 6;
		}

		control.getFrame(drawIndex).paintFrame(g, x + interval, y);
		if (selectedUpgradeMenu == 0) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			control.getFrame(drawIndex).paintFrame(g, x + interval, y);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

		control.getFrame(8).paintFrame(g, x - interval, y);
		if (selectedUpgradeMenu == 1) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			control.getFrame(8).paintFrame(g, x - interval, y);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

		// The upgrade price is drawn only on frames 5 and 6; frame 7 has no price.
		if (drawIndex == 5 || drawIndex == 6) {
			DefendHomeGame.aniFont1.drawString(g, upgradeMoney + "",
					x + controlMoneyArea[0].centerX() + interval, y
							+ controlMoneyArea[0].centerY(),
					Graphics.VCENTER | Graphics.HCENTER);
		}
		DefendHomeGame.aniFont1.drawString(g,
				getSellMoney(selectedTurret) + "",
				x + controlMoneyArea[0].centerX() - interval, y
						+ controlMoneyArea[0].centerY(), Graphics.VCENTER
						| Graphics.HCENTER);
	}

	/**
	 * Draw order: shake offset, map, eye, death effects, roles, bullets, the dragged tower
	 * preview, then level overlays on top of everything.
	 */
	protected void drawNormal(Graphics g) {

		if(isStartBomb){
			drawShock(g);
		}
		
		map.paintMap(g, 0, 0, true);

		// 根据最前面敌人的位置移动眼睛
		if (level == 0) {
			enemyRole = map.enemyList.getFirstEnemy();
			if (enemyRole != null) {
				BaseEnemy enemy = (BaseEnemy) enemyRole;
				if (enemy.x >= enemyPoint[0][0] && enemy.x <= enemyPoint[0][1]) {
					if (eyePointOff != eyePoint[0][0] && !eyeStatus) {
						eyeStatus = true;
						eyePointIndex = 0;
					}
				} else if (enemy.x >= enemyPoint[1][0] && enemy.x <= enemyPoint[1][1]) {
					if (eyePointOff != eyePoint[1][0] && !eyeStatus) {
						eyeStatus = true;
						eyePointIndex = 1;
					}
				} else if (enemy.x >= enemyPoint[2][0] && enemy.x <= enemyPoint[2][1]) {
					if (eyePointOff != eyePoint[2][0] && !eyeStatus) {
						eyeStatus = true;
						eyePointIndex = 2;
					}
				} else if (enemy.x >= enemyPoint[3][0] && enemy.x <= enemyPoint[3][1]) {
					if (eyePointOff != eyePoint[3][0] && !eyeStatus) {
						eyeStatus = true;
						eyePointIndex = 3;
					}
				} else if (enemy.x >= enemyPoint[4][0] && enemy.x <= enemyPoint[4][1]) {
					if (eyePointOff != eyePoint[4][0] && !eyeStatus) {
						eyeStatus = true;
						eyePointIndex = 4;
					}
				} else if (enemy.x >= enemyPoint[5][0] && enemy.x <= enemyPoint[5][1]) {
					if (eyePointOff != eyePoint[5][0] && !eyeStatus) {
						eyeStatus = true;
						eyePointIndex = 5;
					}
				} else if (enemy.x >= enemyPoint[6][0] && enemy.x <= enemyPoint[6][1]) {
					if (eyePointOff != eyePoint[6][0] && !eyeStatus) {
						eyeStatus = true;
						eyePointIndex = 6;
					}
				}
			}
			// Targets are whole numbers and the step is 0.5, so the eye lands exactly on the
			// target and the equality branch ends the move.
			if ((eyePointOff - eyePoint[eyePointIndex][0]) > 0) {
				eyePointOff -= 0.5f;
			} else if ((eyePointOff - eyePoint[eyePointIndex][0]) < 0) {
				eyePointOff += 0.5f;
			} else {
				eyeStatus = false;
			}
			g.drawImage(eye, eyePointOff, eyePoint[0][1], 0);
		}

		drawEnemyDead(g);

		map.paintRole(g, 0, 0, true);

		drawBullets(g);

		// The preview tower is placed on the chosen tile each frame before drawing its range and
		// body.
		if (selectedTowerID != -1) {
			towers[selectedTowerID].setLocation(PMap.mapTileMul(tileX),
					PMap.mapTileMul(tileY));
			towers[selectedTowerID].drawArea(g, 0, 0);
			towers[selectedTowerID].drawBody(g, 0, 0, true);
		}

		if (level == 0) {
			g.drawImage(mask11, MASK11_X, MASK11_Y, 0);
		} else if (level == 2) {
			g.drawImage(mask31, MASK31_X, MASK31_Y, 0);
		}
	}

	public void drawBullets(Graphics g) {
		for (int i = 0; i < bullets.size(); i++) {
			BaseBullet bullet = bullets.elementAt(i);
			bullet.paint(g, map.viewX, map.viewY);
		}

		for (int i = 0; i < particles.size(); i++) {
			CatParticleSystem particle = particles.elementAt(i);
			particle.paint(g);
		}

		for (int i = 0; i < lasers.size(); i++) {
			BaseBullet bullet = lasers.elementAt(i);
			if (bullet.bulletType == 1) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				bullet.paint(g, map.viewX, map.viewY);
				g.setBlendFunction(GL20.GL_SRC_ALPHA,
						GL20.GL_ONE_MINUS_SRC_ALPHA);
				g.setColor(1f, 1f, 1f, 1f);
			} else {
				bullet.paint(g, map.viewX, map.viewY);
			}
		}
	}

	public void drawEnemyDead(Graphics g) {
		for (int i = 0; i < enemyDeads.size(); i++) {
			BaseBullet enemyDead = enemyDeads.elementAt(i);
			if (enemyDead.deadEnd) {
				enemyDead.paintDeadFrame(g, map.viewX, map.viewY);
			} else {
				enemyDead.paint(g, map.viewX, map.viewY);
			}
		}
	}

	/**
	 * Map touches are ignored while addFly is true. In NORMAL with no tower being dragged, the
	 * pixel position divided by tile size selects a tile and the tower list is searched for a
	 * turret on it.
	 */
	public void pointerPressed(float x, float y, int pointer) {
		if(!addFly){
			// 记录触点按下时相机的坐标
			camX = StageApplicationAdapter.instance.camera.position.x;
			camY = StageApplicationAdapter.instance.camera.position.y;
			tileX = -10;
			tileY = -10;
			selectedUpgradeMenu = -1;
			if (state == NORMAL && selectedTowerID == -1) {
				selectedTurret = null;

				int selectTileX = (int) x / PMap.tileWH;
				int selectTileY = (int) y / PMap.tileWH;

				for (Role link = map.towerList.start; link != null; link = link.next) {
					if (link.xTile == selectTileX && link.yTile == selectTileY
							&& link instanceof BaseTurret) {
						selectedTurret = (BaseTurret) link;
						break;
					}
				}
			}

			// Button boxes are 140 px squares: with the turret at (500, 300), upgrade spans x 570
			// to 710 and sell x 290 to 430, both y 230 to 370, centred 140 px either side as
			// drawn.
			if (state == UPGRADE) {
				float tx = selectedTurret.x, ty = selectedTurret.y;

				float width = 140;
				float interval = 140;

				if (Tool.inside(x, y, tx + interval / 2, ty - interval / 2,
						width, width)) {
					// Upgrade is only marked pressed when the player can pay the current level's
					// price.
					if (selectedTurret.level < 3
							&& money >= selectedTurret.bean.money[selectedTurret.level]) {
						selectedUpgradeMenu = 0;
					}
				} else if (Tool.inside(x, y, tx - interval / 2 - width, ty
						- interval / 2, width, width)) {
					selectedUpgradeMenu = 1;
				} else {
					selectedUpgradeMenu = -1;
				}
			}
		}
	}

	/**
	 * The preview tile is taken one and a half tiles above the finger, so the finger does not hide
	 * it; setTile is called without a path test, so the marker stays green.
	 */
	public void pointerDragged(float x, float y, int pointer) {
		if (state == NORMAL) {
			if (selectedTowerID != -1) {
				setTile((int) x / PMap.tileWH,
						(int) (y - PMap.tileWH * 3 / 2) / PMap.tileWH, false);
			}
		} else if (state == UPGRADE) {
			float tx = selectedTurret.x, ty = selectedTurret.y;

			float width = 140;
			float interval = 140;

			if (Tool.inside(x, y, tx + interval / 2, ty - interval / 2, width,
					width)) {
				if (selectedTurret.level < 3
						&& money >= selectedTurret.bean.money[selectedTurret.level]) {
					selectedUpgradeMenu = 0;
				}
			} else if (Tool.inside(x, y, tx - interval / 2 - width, ty
					- interval / 2, width, width)) {
				selectedUpgradeMenu = 1;
			} else {
				selectedUpgradeMenu = -1;
			}
		}
	}

	/**
	 * Clears the placement marker, then treats the touch as a pan if the camera moved more than
	 * one tile since press, in which case no upgrade menu opens.
	 */
	public void pointerReleased(float x, float y, int pointer) {

		if(!addFly){
			((DefendHomeMap) map).setLightLine(-1, -1, 0);

			boolean movedHandle = false;
			float camX = StageApplicationAdapter.instance.camera.position.x;
			float camY = StageApplicationAdapter.instance.camera.position.y;
			if (Math.abs(camX - this.camX) > PMap.tileWH
					|| Math.abs(camY - this.camY) > PMap.tileWH) {
				movedHandle = true;
			}

			if (!blockMapHandle) {
				if (state == NORMAL) {
					if (selectedTowerID != -1) {
						// A tower is placed only on a tile of pass type 0 and when not cancelled;
						// addTower also charges money and checks the enemy path.
						if (map.isPassType(tileX, tileY, 0) && !cancelTower) {
							addTower(selectedTowerID, tileX, tileY, true, true);
							buyTowerCount++;
							if (!DefendHomeAchievement.instance.isGetAch[36]) {
								if (sellTowerCount >= 20 && buyTowerCount >= 20) {
									DefendHomeAchievement.instance.setTowerAchState(36);
								}
							}
						}
						selectedTowerID = -1;
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
					} else if(!movedHandle) {
						if (selectedTurret != null) {
							selectedUpgradeMenu = -1;
							state = UPGRADE;
							StageApplicationAdapter.instance.setEnablePinchZoom(false);
						}
					}
					
				} else if (state == UPGRADE) {
					float tx = selectedTurret.x, ty = selectedTurret.y;

					float width = 140;
					float interval = 140;

					// Upgrade requires that the press and the release both land on the upgrade box
					// and that the turret is below level 2; the price is the current level's entry
					// before the level rises.
					if (selectedUpgradeMenu == 0
							&& Tool.inside(x, y, tx + interval / 2, ty
									- interval / 2, width, width)
							&& selectedTurret.level < 2) {
						money -= selectedTurret.bean.money[selectedTurret.level];
						selectedTurret.level++;
						selectedTurret.setTowerAnim(selectedTurret.level);
						if (Global.enableSound) {
							SoundPlayer.play("22.ogg");
						}
						isUpgrade = true;
						// Reaching level 2 with each tower type grants that type's achievement
						// once.
						if (selectedTurret.towerId == 0) {
							if (!DefendHomeAchievement.instance.isGetAch[30]) {
								if (selectedTurret.level == 2) {
									DefendHomeAchievement.instance.setTowerAchState(30);
								}
							}
						} else if (selectedTurret.towerId == 1) {
							if (!DefendHomeAchievement.instance.isGetAch[31]) {
								if (selectedTurret.level == 2) {
									DefendHomeAchievement.instance.setTowerAchState(31);
								}
							}
						} else if (selectedTurret.towerId == 2) {
							if (!DefendHomeAchievement.instance.isGetAch[32]) {
								if (selectedTurret.level == 2) {
									DefendHomeAchievement.instance.setTowerAchState(32);
								}
							}
						} else if (selectedTurret.towerId == 3) {
							if (!DefendHomeAchievement.instance.isGetAch[34]) {
								if (selectedTurret.level == 2) {
									DefendHomeAchievement.instance.setTowerAchState(34);
								}
							}
						} else if (selectedTurret.towerId == 4) {
							if (!DefendHomeAchievement.instance.isGetAch[33]) {
								if (selectedTurret.level == 2) {
									DefendHomeAchievement.instance.setTowerAchState(33);
								}
							}
						} else if (selectedTurret.towerId == 5) {
							if (!DefendHomeAchievement.instance.isGetAch[35]) {
								if (selectedTurret.level == 2) {
									DefendHomeAchievement.instance.setTowerAchState(35);
								}
							}
						}
					} else if (selectedUpgradeMenu == 1
							&& Tool.inside(x, y, tx - interval / 2 - width, ty
									- interval / 2, width, width)) {
						// Selling frees the tile in the pass grid, removes the turret, asks the
						// handler for new paths and refunds getSellMoney.
						map.pass[(int) selectedTurret.y / PMap.tileWH][(int) selectedTurret.x
								/ PMap.tileWH] = 0;
						map.towerList.remove(selectedTurret);
						handler.requestNewPath();
						money += getSellMoney(selectedTurret);
						isSell = true;
						sellTowerCount++;
						if (Global.enableSound) {
							SoundPlayer.play("22.ogg");
						}
						if (!DefendHomeAchievement.instance.isGetAch[36]) {
							if (sellTowerCount >= 20 && buyTowerCount >= 20) {
								DefendHomeAchievement.instance.setTowerAchState(36);
							}
						}
					}
					
					// Any release in UPGRADE closes the menu, even if no button was hit.
					selectedTurret = null;
					state = NORMAL;
					// 解除锁定屏幕
					StageApplicationAdapter.instance.setEnablePinchZoom(true);
				}
			}
		}
	}

	/**
	 * Refund is 60% of the build price plus 60% of each upgrade paid; the compound assignment
	 * truncates each term, so build 100 and one 150 upgrade give 60 + 90 = 150.
	 */
	private int getSellMoney(BaseTurret selectedTurret) {
		int money = 0;
		money += selectedTurret.bean.buildMoney * 0.6f;
		for (int i = 0; i < selectedTurret.level; i++) {
			money += selectedTurret.bean.money[i] * 0.6f;
		}
		return money;
	}

	/**
	 * With testPath, marks the tile blocked, asks the handler whether a path still exists, then
	 * restores the old value; green marker if it does, orange if not.
	 */
	private void setTile(int tileX, int tileY, boolean testPath) {
		this.tileX = tileX;
		this.tileY = tileY;

		boolean pathOk = true;
		if (testPath) {
			pathOk = false;
			byte lastType = map.pass[tileY][tileX];
			map.pass[tileY][tileX] = 1;
			if (handler.testPath(tileX, tileY, false)) {
				pathOk = true;
			}
			map.pass[tileY][tileX] = lastType;
		}
		if (pathOk) {
			((DefendHomeMap) map).setLightLine(tileX, tileY, 0x8800FF00);
		} else {
			((DefendHomeMap) map).setLightLine(tileX, tileY, 0x88FF8800);
		}
	}

	private void addTower(int index, int tileX, int tileY, boolean useMoney,
			boolean testPath) {
		addTower(getTower(index), tileX, tileY, useMoney, testPath);
	}

	/**
	 * With testPath, the tile is blocked only for the path test and set back to 0 before deciding;
	 * on success it is blocked for good, the tower is positioned, charged if useMoney and added.
	 * load passes false for both flags so restored towers are placed unconditionally.
	 */
	private void addTower(BaseTurret tower, int tileX, int tileY,
			boolean useMoney, boolean testPath) {
		boolean suc = testPath ? false : true;
		if (testPath) {
			map.pass[tileY][tileX] = 1;
			if (handler.testPath(tileX, tileY, true)) {
				suc = true;
			}
			map.pass[tileY][tileX] = 0;
		}
		if (suc) {
			map.pass[tileY][tileX] = 1;
			tower.setLocation(PMap.mapTileMul(tileX),
					PMap.mapTileMul(tileY));
			if (useMoney) {
				money -= TurretDef.datas[tower.towerId].buildMoney;
			}

			map.addTower(tower);
			
			buildTowers++;

			towerTypeBuild[tower.towerId]=true;
			tower_num[tower.towerId]++;
		}
	}

	private int selectedTowerID = -1;

	/**
	 * Draws the HUD for the current state; with FPS display on, the frame count is latched once
	 * per second.
	 */
	public void paintHUD(Graphics g) {
		if (Sys.SHOW_FPS) {
			if ((System.currentTimeMillis() - Global.last_timer) > 1000) {
				Global.last_timer = System.currentTimeMillis();
				Global.disp_frame_count = Global.frame_count;
				Global.frame_count = 0;
			}
			Global.frame_count++;
		}
		switch (state) {
		case NORMAL:
			drawNormalHUD(g);
			break;
		case HELP:
			drawNormalHUD(g);
			g.drawImage(help, 0, 0, 0);
			break;
		case UPGRADE:
			drawNormalHUD(g);
			break;
		case PRE_WAVE:
			break;
		case MENU:
			drawNormalHUD(g);
			drawMenuHUD(g);
			drawMenuHUDButton(g);
			break;
		case VIC:
			break;
		case FAIL:
			break;
		case FINSH:
			// The win or loss banner shows for 11 frames, then the over sprite is freed and
			// rebackMenu leaves the session.
			if (overCount > 10) {
				overCount = 0;
				over.clear();

				rebackMenu();
			} else {
				overCount++;
				drawNormalHUD(g);
				if (isWin) {
					over.getFrame(0).paintFrame(g);
				} else {
					over.getFrame(1).paintFrame(g);
				}
			}
			break;
		case SETTING:
			drawNormalHUD(g);
			drawSettingHUD(g);
			drawSettingHUDButton(g);
			break;
		case SCORE:
			drawScoreHUD(g);
			break;
		case LOAD:
			// LOAD blanks the screen and plays the loading animation in the lower right.
			g.setColor2D(0x00000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			load.playAction();
			load.paint(g, Global.scrWidth - 200, Global.scrHeight - 130);
			break;
		case SHOP:
			drawNormalHUD(g);
			// The shop is dimmed to half alpha while a bought item's icon flies.
			if(addFly)g.setColor(1, 1, 1, 0.5f);
			drawShop(g);
			g.setColor(1, 1, 1, 1);
			if(addFly)drawAddMoney(g);
			break;
		}
		DefendHomeAchievement.instance.drawAchflash(g);
		if (Sys.SHOW_FPS) {
			g.setFont(font1);
			Painter.drawString(g, "fps " + Global.disp_frame_count,
					40, Global.scrHeight - 50, 0, 0xffff0000);
		}
	}

	private int selectedMenu = -1;

	private int overCount = 0;

	private void drawMenuHUD(Graphics g) {
		pause.getFrame(0).paintFrame(g);
	}

	private void drawMenuHUDButton(Graphics g) {
		pause.getFrame(cover.pause_index).paintFrame(g);
	}

	private void drawSettingHUD(Graphics g) {
		pause.getFrame(1).paintFrame(g);
	}

	/**
	 * For setting frames 8 to 14, slider knobs are placed at track width times volume, converted
	 * to frame-relative x by subtracting half the screen. Fill bars are drawn that length minus 6,
	 * floored at 0: a 200 px track at volume 0.5 gives a 94 px bar.
	 */
	private void drawSettingHUDButton(Graphics g) {

		if (cover.setting_index >= 8 && cover.setting_index <= 14) {
			DefendHomeCover.gameLineOffset = settingArea[8].width
					* SoundPlayer.getSoundVolume();
			DefendHomeCover.bgLineOffset = settingArea[8].width
					* MusicPlayer.getMusicVolume();

			pause.getFrame(cover.setting_index).locx[2] = (short) (settingArea[8].x
					+ DefendHomeCover.bgLineOffset - Global.scrWidth / 2);
			pause.getFrame(cover.setting_index).locx[3] = (short) (settingArea[8].x
					+ DefendHomeCover.gameLineOffset - Global.scrWidth / 2);
		}
		pause.getFrame(cover.setting_index).paintFrame(g);
		if (cover.net_state) {
			pause.getFrame(17).paintFrame(g);
		}
		if (cover.close_win) {
			pause.getFrame(9).paintFrame(g);
		}
		lineoffset = DefendHomeCover.bgLineOffset - 6;
		if (lineoffset < 0)
			lineoffset = 0;
		frame = pause.getFrame(15);
		g.draw(frame.modules[0].textureRegion,
				Global.scrWidth / 2 + frame.locx[0], Global.scrHeight / 2
						+ frame.locy[0], 0, 0, lineoffset,
				frame.modules[0].height, 1, 1, 0);
		lineoffset = DefendHomeCover.gameLineOffset - 6;
		if (lineoffset < 0)
			lineoffset = 0;
		frame = pause.getFrame(16);
		g.draw(frame.modules[0].textureRegion,
				Global.scrWidth / 2 + frame.locx[0], Global.scrHeight / 2
						+ frame.locy[0], 0, 0, lineoffset,
				frame.modules[0].height, 1, 1, 0);
	}

	/**
	 * On the rank tab the level card is scaled by 150 / (|levOff| + 150), never below 0.6: levOff
	 * -50 gives 0.75 and -150 gives 0.5, raised to 0.6.
	 */
	private void drawScoreHUD(Graphics g) {
		if (cover.score_index == 0) {
			if (cover.rankIsReleased) {
				cover.rankLogic();
			}
			// levOff snaps to multiples of -150; only at those exact values does the selected rank
			// level change. At rest it is the level whose card is shown.
			if (cover.levOff == 0) {
				cover.rankLEV = DefendHomeCover.selectedLevel;
			} else if (cover.levOff == -150) {
				cover.rankLEV = 1;
			} else if (cover.levOff == -2 * 150) {
				cover.rankLEV = 2;
			} else if (cover.levOff == -3 * 150) {
				cover.rankLEV = 3;
			}
			float scale1 = 150f / (Math.abs(cover.levOff) + 150f);
			Frame frame = achievement.getFrame(DefendHomeCover.selectedLevel+6);
			float centerX = achievementArea[6].centerX();
			float centerY = achievementArea[6].centerY();
			frame.paintFrame(
					g, centerX, centerY + cover.levOff,
					0, false,
					scale1 < 0.6f ? 0.6f : scale1, scale1 < 0.6f ? 0.6f : scale1);
		}
		achievement.getFrame(cover.score_index).paintFrame(g);
		if (cover.score_index == 1) {
			DefendHomeAchievement.instance.drawAchStr(g);
			
			// isSelect 1 to 3 draws the pressed look of the back, previous and next buttons.
			if(cover.isSelect == 1){
				achievement.getFrame(4).paintFrame(g,achievementArea2[0].centerX(), achievementArea2[0].centerY());
			}else if(cover.isSelect == 2){
				achievement.getFrame(2).paintFrame(g,achievementArea2[3].centerX(), achievementArea2[3].centerY());
			}else if(cover.isSelect == 3){
				achievement.getFrame(3).paintFrame(g,achievementArea2[4].centerX(), achievementArea2[4].centerY());
			}
		} else if (cover.score_index == 0) {
			cover.drawRankList(g, achievementArea[7].x, achievementArea[7].y,
					achievementArea[7].width, achievementArea[7].height);
			// Highlight sits on the rank tab selected by rankMod.
			achievement.getFrame(5).paintFrame(g, achievementArea[3 + cover.rankMod].centerX()+2,
					achievementArea[3 + cover.rankMod].centerY());
		}
	}

	private float lineoffset;
	private Frame frame;

	private boolean isSpeedUp;

	/**
	 * Steps per frame for each speed-up level.
	 */
	private int[] speedUpRate = { 2, 4, 8, 12, 16, 20 };

	/**
	 * Counts pending score into score so it visibly rises: 1250 pending becomes 750, then falls by
	 * 100 for seven frames to 50, which is added at once. Runs while the HUD is painted, so it
	 * also runs while paused.
	 */
	private void drawNormalHUD(Graphics g) {
		if (scoreToAdd > 1000) {
			scoreToAdd -= 500;
			score += 500;
		} else if (scoreToAdd >= 100) {
			scoreToAdd -= 100;
			score += 100;
		} else if (scoreToAdd > 0) {
			score += scoreToAdd;
			scoreToAdd = 0;
		}
		drawControls(g);
	}

	/**
	 * When splashRemain is a multiple of 3 the screen is tinted with splashColor2, otherwise with
	 * splashColor unless splashColor2 equals the zero-alpha form of its colour; e.g. 30 gives the
	 * second colour, 29 and 28 the first.
	 */
	public void drawSplash(Graphics g) {
		if (splashRemain % 3 == 0) {
			g.setColor2D(splashColor2);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		} else {
			if (splashColor2 != 0x00654321) {
				g.setColor2D(splashColor);
				g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			}
		}
		splashRemain--;
	}

	public boolean shockUp = true;
	public boolean shockLeft = true;
	/**
	 * shockY swings in steps of shock_displace, down to -shockLimit and back to 0 for type V, or
	 * between -shockLimit and shockLimit for type I. For type V, shockX mirrors shockY with a sign
	 * that flips each swing, tracing a V; the result becomes the graphics translation.
	 */
	public void drawShock(Graphics g) {
		shockRemain--;
		if (shockUp) {
			shockY-=shock_displace;
			if(shockY<-shockLimit){
				shockUp = false;
				shockLeft = !shockLeft;
			}
		} else {
			shockY+=shock_displace;
			if(shockType == shockType_V){
				if(shockY>=0)shockUp = true;
			}else{
				if(shockY>shockLimit)shockUp = true;
			}
		}
		if(shockType == shockType_V){
			if(shockLeft){
				shockX = shockUp?shockY:-shockY;
			}else{
				shockX = shockUp?-shockY:shockY;
			}
		}
		g.transx = shockX;
		g.transy = shockY;
	}

	private Image bombButton1,bombButton2;
	private Image shopbut1,shopbut2;
	private Image bomb;
	private Image bnum;
	private float HUDPressX,HUDPressY;
	private boolean showControls = true;
	private int[] showControlsOffset = { 0, 15, 30, 45, 60, 75, 90 };
	private int showControlsStep = 0;
	/**
	 * Fixed screen-pixel touch boxes for the bomb and shop buttons.
	 */
	private Rectangle bombButtonArea = new Rectangle(720, 100, 80, 80);
	private Rectangle shopButtonArea = new Rectangle(130, 400, 90, 90);
	private boolean isPressedBom = false;
	private boolean isPressedShop = false;
	public boolean isStartBomb = false;

	/**
	 * Paints the HUD: the bomb effect, the control bar, money, score, life, wave, tower buttons
	 * and prices, and the bomb and shop buttons, all slid by the current show/hide offset.
	 */
	private void drawControls(Graphics g) {
		if (isStartBomb) {
			// Scale rises 0.1 per frame until it reaches 3, rotating 10 degrees and fading 0.02
			// per frame; the first run starts at scale 1 and takes 20 frames, after which scale
			// resets to 0 so later runs take 30.
			if (bombscaleX < 3) {
				bombscaleX += 0.1f;
				bombscaleY += 0.1f;
				bombrotation += 10f;
				bombAlpha -= 0.02;
			} else {
				bombscaleX = 0;
				bombscaleY = 0;
				bombrotation = 0;
				bombAlpha = 1;
				isStartBomb = false;
			}

			float moduleCenterX = bomb.getWidth() / 2;
			float moduleCenterY = bomb.getHeight() / 2;

			// Finds where the image centre lands after scaling and rotating about its corner and
			// shifts the draw position back, keeping the bomb centred on screen; 0.017453292
			// converts degrees to radians.
			double len = Math.sqrt((moduleCenterX * moduleCenterX)
					+ (moduleCenterY * moduleCenterY))
					* bombscaleY;
			double alpha = Math.atan2(moduleCenterY, moduleCenterX);
			double beta = alpha + bombrotation * 0.017453292f;
			float newX = (float) (Math.cos(beta) * len) - bomb.getWidth() / 2;
			float newY = (float) (Math.sin(beta) * len) - bomb.getHeight() / 2;

			g.setColor(1, 1, 1, bombAlpha);
			g.draw(bomb.region,
					(Global.scrWidth - bomb.getWidth()) / 2 - newX,
					(Global.scrHeight - bomb.getHeight()) / 2 + newY, 0, 0,
					bomb.getWidth(), bomb.getHeight(), bombscaleX, bombscaleY,
					bombrotation);
			g.setColor(1, 1, 1, 1);
		}

		control.getFrame(9).paintFrame(g);

		// The offset index moves one step per frame toward 0 when shown or 6 when hidden, sliding
		// controls up to 90 px off their edges in 15 px steps.
		if (showControls) {
			if (showControlsStep > 0) {
				showControlsStep--;
			}
		} else {
			if (showControlsStep < showControlsOffset.length - 1) {
				showControlsStep++;
			}
		}

		// Speed button frame: 0 at normal speed, 1 when sped up at level 0, 11 at higher levels.
		control.getFrame(isSpeedUp ? (speedUpLevel == 0 ? 1 : 11) : 0)
				.paintFrame(
						g,
						controlArea[0].centerX()
								+ showControlsOffset[showControlsStep],
						controlArea[0].centerY());
		control.getFrame(isPaused ? 3 : 2).paintFrame(g,
				controlArea[1].centerX(),
				controlArea[1].centerY() + showControlsOffset[showControlsStep]);
		control.getFrame(4).paintFrame(
				g,
				controlArea[2].centerX(),
				controlArea[2].centerY() + showControlsOffset[showControlsStep]);

		DefendHomeGame.aniFont0.drawString(g,
				money + "", controlArea[3].x,
				controlArea[3].centerY()
						- showControlsOffset[showControlsStep], Graphics.VCENTER
						| Graphics.LEFT);
		DefendHomeGame.aniFont0.drawString(g,
				score + "", Global.halfScrW,
				controlArea[3].centerY()
						- showControlsOffset[showControlsStep], Graphics.VCENTER
						| Graphics.HCENTER);

		DefendHomeGame.aniFont0.drawString(
				g,
				Lan.life + life,
				controlArea[4].right(),
				controlArea[4].centerY()
						- showControlsOffset[showControlsStep], Graphics.VCENTER
						| Graphics.RIGHT);

		if (isPaused) {
			g.drawImage(pauseImage, controlArea[5].centerX(), controlArea[5].y
					- showControlsOffset[showControlsStep], 0);
		} else {
			g.drawImage(round, controlArea[5].x, controlArea[5].y
					- showControlsOffset[showControlsStep], 0);
			DefendHomeGame.aniFont0.drawString(g, EnemyHandler.wave + "",
					controlArea[6].x, controlArea[6].y
							- showControlsOffset[showControlsStep],
					0);
		}

		tower.getFrame(mode == MODE_CLASSIC ? 0 : 1).paintFrame(
				g,
				Global.halfScrW,
				Global.halfScrH + showControlsOffset[showControlsStep]);

		// A tower button is drawn only when its build price is affordable, matching the press
		// check in HUDPointerPressed.
		for (int i = 0; i < towerArea.length; i++) {
			if (money >= TurretDef.datas[i].buildMoney) {
				tower.getFrame(2 + i).paintFrame(
						g,
						towerArea[i].centerX(),
						towerArea[i].centerY()
								+ showControlsOffset[showControlsStep]);
			}
		}
		// The button of the tower being dragged is brightened with additive blending.
		if (selectedTowerID != -1) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			tower.getFrame(2 + selectedTowerID).paintFrame(
					g,
					towerArea[selectedTowerID].centerX(),
					towerArea[selectedTowerID].centerY()
							+ showControlsOffset[showControlsStep]);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

		g.setFont(Global.font);
		for (int i = 0; i < towerInfoArea.length; i++) {
			DefendHomeGame.aniFont1.drawString(g, TurretDef.datas[i].buildMoney
					+ "", towerInfoArea[i].centerX(),
					towerInfoArea[i].centerY()
							+ showControlsOffset[showControlsStep],
					Graphics.HCENTER | Graphics.VCENTER);
		}
		
		
		if (isPressedBom) {
			g.drawImage(bombButton2, 735 + showControlsOffset[showControlsStep], 110, 0);
			g.drawImage(bnum, 748 + showControlsOffset[showControlsStep], 165, 0);
			g.drawString(Statics.bombNum + "", 762+showControlsOffset[showControlsStep], 170, 0x03);
		} else {
			// The bomb button is drawn at half alpha while a bomb is running, while paused or with
			// no bombs left.
			if (isStartBomb || isPaused) {
				g.setColor(1, 1, 1, 0.5f);
			} else if(Statics.bombNum <= 0){
				g.setColor(1, 1, 1, 0.5f);
			}
			
			
			g.drawImage(bombButton1,
					735 + showControlsOffset[showControlsStep], 110, 0);
			g.drawImage(bnum, 748 + showControlsOffset[showControlsStep], 165, 0);
			g.setColor2D(0xff000000);
			g.drawString(Statics.bombNum + "", 762+showControlsOffset[showControlsStep], 170, 0x03);
			g.setColor(1, 1, 1, 1);
		}
		if (isPressedShop) {
			g.drawImage(shopbut2, 140,  410+ showControlsOffset[showControlsStep], 0);
		}else {
			g.drawImage(shopbut1, 140,  410+ showControlsOffset[showControlsStep], 0);
		}
	}

	private float bombscaleX = 1;
	private float bombscaleY = 1;
	private float bombrotation = 0;
	private float bombAlpha = 1;

	private int loadCount;

	/**
	 * Records what the HUD press hit; actions mostly happen on release, which compares against
	 * these flags.
	 */
	public void HUDPointerPressed(float x, float y, int pointer) {
		if(!addFly){
			HUDPressX = x;
			HUDPressY = y;
			selectedTowerID = -1;
			selectedMenu = -1;

			if (state == NORMAL) {
				if (bombButtonArea.contains(x, y)) {
					if (!isStartBomb && !isPaused && Statics.bombNum>0) {
						isPressedBom = true;
					}
				} else if (shopButtonArea.contains(x, y)) {
					isPressedShop = true;
				}

				// An affordable tower button starts a drag and locks pinch zoom until release.
				if (selectedTowerID == -1) {
					for (int i = 0; i < towerArea.length; i++) {
						if (towerArea[i].contains(x, y)
								&& money >= TurretDef.datas[i].buildMoney) {
							selectedTowerID = i;
							// 锁定屏幕操作
							StageApplicationAdapter.instance.setEnablePinchZoom(false);
							break;
						}
					}
				}
			} else if (state == MENU) {
				for (int i = 0; i < pauseArea.length; i++) {
					if (pauseArea[i].contains(x, y)) {
						selectedMenu = i;
						// pause_index 3 + i selects the pressed frame of the touched menu button.
						cover.pause_index = 3 + i;
						cover.menuPressed = true;
						break;
					}
				}
			} else if (state == SETTING) {
				// Setting presses only show a pressed frame (10 to 13 for the volume buttons) and
				// play the click; values change on release.
				if (settingArea[0].contains(x, y)) {

					cover.menuPressed = true;
					cover.close_win = true;

					cover.playBtn();
				} else if (settingArea[1].contains(x, y)) {
					cover.setting_index = 10;
					cover.menuPressed = true;

					cover.playBtn();
				} else if (settingArea[2].contains(x, y)) {
					cover.setting_index = 11;
					cover.menuPressed = true;

					cover.playBtn();
				} else if (settingArea[3].contains(x, y)) {
					cover.setting_index = 12;
					cover.menuPressed = true;

					cover.playBtn();
				} else if (settingArea[4].contains(x, y)) {
					cover.setting_index = 13;
					cover.menuPressed = true;

					cover.playBtn();
				} else if (settingArea[5].contains(x, y)) {
					cover.menuPressed = true;

					cover.playBtn();
				} else if (settingArea[6].contains(x, y)) {

					cover.menuPressed = true;

					cover.playBtn();
				} else if (settingArea[7].contains(x, y)) {
					cover.menuPressed = true;

					cover.playBtn();
				}
			} else if (state == SCORE) {
				cover.rankIsReleased = false;
				if (achievementArea2[0].contains(x, y)) {
					cover.isSelect = 1;
					cover.playBtn();
				}else if (achievementArea2[3].contains(x, y)) {
					cover.isSelect = 2;
					cover.playBtn();
				}else if (achievementArea2[4].contains(x, y)) {
					cover.isSelect = 3;
					cover.playBtn();
				}else if (achievementArea[3].contains(x, y)) {
					cover.rankMod = 0;
					cover.playBtn();
				} else if (achievementArea[4].contains(x, y)) {
					cover.rankMod = 1;
					cover.playBtn();
				} else if (achievementArea[5].contains(x, y)) {
					cover.rankMod = 2;
					cover.playBtn();
				}
			} else if (state == SHOP) {
				// The buy list is drawn shifted by shopOff, so touch y minus shopOff maps back to
				// the list: with shopOff -30, a touch at 200 is tested as 230. shopIndexTemp keeps
				// the pick for movePoint's reward after release clears shopIndex.
				if (shopArea[0].contains(x, y)) {
					if(!addFly)isShopExit = true;
				}else if(buyArea[0].contains(x, y-shopOff)){
					if(!addFly){
						shopIndex = 0;
					}
				}else if(buyArea[1].contains(x, y-shopOff)){
					if(!addFly){
						shopIndex = 1;
					}
				}
				
				shopIndexTemp = shopIndex;
			}
		}
	}

	/**
	 * While dragging a tower, moving more than 30 px from the press hides the HUD controls so they
	 * do not cover the map.
	 */
	public void HUDPointerDragged(float x, float y, int pointer) {
		cancelTower = false;
		if (state == NORMAL) {
			if (selectedTowerID != -1) {
				if ((Math.abs(x - Global.HUDpressX) > 30 || Math.abs(y
						- Global.HUDpressY) > 30) && showControls) {
					showControls = false;
				}
			}
		} else if (state == SHOP){
			shopArea[1].contains(x, y);
		}
	}

	/**
	 * A release while controls are hidden only shows them again; otherwise it carries out the
	 * action for the current state.
	 */
	public void HUDPointerReleased(float x, float y, int pointer) {
		if(!addFly){
			blockMapHandle = false;
			if (!showControls) {
				showControls = true;
			} else {
				if (state == NORMAL) {
					isPressedBom = false;
					isPressedShop = false;
					// A bomb starts the 30-frame flash and spin, spends one bomb and writes the
					// pay record at once so the count persists.
					if(bombButtonArea.contains(x, y)){
						if (!isStartBomb && !isPaused && Statics.bombNum>0) {
							splashRemain = 30;
							isStartBomb = true;
							
							Statics.bombNum--;
							savePay();
							DefendHomeMain.instance.handler.savePay();
							
							SoundPlayer.play(Sys.soundRoot+"cannon.ogg");
						}
					}else if(shopButtonArea.contains(x, y)){
						shopInit();
						state = SHOP;
						StageApplicationAdapter.instance.setEnablePinchZoom(false);
					} else if (controlArea[0].contains(x, y)) {
						// The first press turns speed-up on at level 0; the next press turns it
						// off, since the level never rises.
						blockMapHandle = true;
						if (!isSpeedUp) {
							isSpeedUp = true;
							speedUpLevel = 0;
						} else {
							if (speedUpLevel == 0) {
								isSpeedUp = false;
							}
						}
					} else if (controlArea[1].contains(x, y)) {
						blockMapHandle = true;
						isPaused = !isPaused;
					} else if (controlArea[2].contains(x, y)) {
						blockMapHandle = true;
						state = MENU;
						// 锁定屏幕操作
						StageApplicationAdapter.instance.setEnablePinchZoom(false);
					}
				} else if (state == FINSH) {
					over.clear();
					rebackMenu();
				} else if (state == HELP) {
					state = NORMAL;
					help.recycle();
				}else if (state == MENU) {
					// Menu actions fire only when the release lands on the same button that was
					// pressed.
					if (cover.menuPressed) {

						cover.pause_index = 2;
						cover.menuPressed = false;
					}

					if (selectedMenu == 0 && pauseArea[0].contains(x, y)) {
						state = NORMAL;
						// 解除锁定屏幕
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
					} else if (selectedMenu == 1 && pauseArea[1].contains(x, y)) {
						// Restart rebuilds the session in place: setLevel resets counters and the
						// handler, initDefaultStart runs, the map reloads and resetDatas resets
						// the camera.
						state = NORMAL;
						// 解除锁定屏幕
						StageApplicationAdapter.instance.setEnablePinchZoom(true);

						setLevel(level, mode, diff);
						initDefaultStart();
						map.loadMap(Level.datas[level].mapName, -1, -1);

						resetDatas();
					} else if (selectedMenu == 2 && pauseArea[2].contains(x, y)) {
						state = SETTING;
					} else if (selectedMenu == 3 && pauseArea[3].contains(x, y)) {
						// Quitting goes through LOAD, whose logic saves the session before
						// returning to the cover.
						state = LOAD;
						load = new Playerr(Sys.spriteRoot + "loading");
						if (Global.enableSound) {
							MusicPlayer.stop("2.ogg");
							MusicPlayer.play("1.ogg");
						}
					} else if (selectedMenu == 4 && pauseArea[4].contains(x, y)) {
						// The score screen frees map resources before loading its own sprite;
						// leaving it reverses this.
						state = SCORE;
						freePartMapRes();
						loadAchRes();
						// 锁定屏幕操作
						StageApplicationAdapter.instance.setEnablePinchZoom(false);
					} else if (controlArea[2].contains(x, y)) {
						state = NORMAL;
						// 解除锁定屏幕
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
					}
				} else if (state == SETTING) {
					// Clears the pressed frame, choosing frame 8 or 14 by the network toggle,
					// before the release is handled.
					if (cover.menuPressed) {
						if (cover.net_state) {
							cover.setting_index = 8;
						} else {
							cover.setting_index = 14;
						}
						cover.menuPressed = false;
						cover.close_win = false;
					}
					if (settingArea[0].contains(x, y)) {
						state = NORMAL;
						// 解除锁定屏幕
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
					} else if (settingArea[1].contains(x, y)) {
						cover.subGameSoundVolume();
					} else if (settingArea[2].contains(x, y)) {
						cover.addGameSoundVolume();
					} else if (settingArea[3].contains(x, y)) {
						cover.subBgSoundVolume();
					} else if (settingArea[4].contains(x, y)) {
						cover.addBgSoundVolume();
					} else if (settingArea[7].contains(x, y)) {
						if (cover.net_state) {
							cover.net_state = false;
							cover.setting_index = 14;
						} else {
							cover.net_state = true;
							cover.setting_index = 8;
						}
					}
				} else if (state == SCORE) {
					// Previous and next page achStart within 0 to 8.
					cover.isSelect = 0;
					cover.rankIsReleased = true;
					if (achievementArea[0].contains(x, y)) {
						state = NORMAL;
						freeAchRes();
						loadPartMapRes();
						// 解除锁定屏幕
						StageApplicationAdapter.instance.setEnablePinchZoom(true);
					} else if (achievementArea[1].contains(x, y)) {
						cover.score_index = 0;
					} else if (achievementArea[2].contains(x, y)) {
						cover.score_index = 1;
					} else if (achievementArea2[3].contains(x, y)) {
						if(DefendHomeAchievement.instance.achStart != 0){
							DefendHomeAchievement.instance.achStart--;
						}
					} else if (achievementArea2[4].contains(x, y)) {
						if(DefendHomeAchievement.instance.achStart < 8){
							DefendHomeAchievement.instance.achStart++;
						}
					}
				} else if (state == SHOP){
					// A purchase is requested only when the release lands on the same item that
					// was pressed.
					isShopExit = false;
					if (shopArea[0].contains(x, y)) {
						if(!addFly){
							shopClear();
							state = NORMAL;
							StageApplicationAdapter.instance.setEnablePinchZoom(true);
						}
					}else if(buyArea[0].contains(x, y-shopOff)){
						if(shopIndex == 0){
							if(!addFly){
								DefendHomeMain.instance.handler.JiFei(2);
							}
						}
					}else if(buyArea[1].contains(x, y-shopOff)){
						if(shopIndex == 1){
							if(!addFly){
								DefendHomeMain.instance.handler.JiFei(4);
							}
						}
					}
					shopIndex = -1;
				}
				// selectedMenu is cleared after every handled release so a stale selection cannot
				// fire later.
				selectedMenu = -1;
			}
		}
	}

	public void keyUp(int keyCode) {
		// Back pauses the game without leaving the map.
		if (keyCode == Input.Keys.BACK) {// 按下返回键
			isPaused = true;
		}
	}

	public void startMusic() {

	}

	private void stopMusic() {

	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case PRE_WAVE:
			break;
		}
	}

	public static void addExplo(Explo explo) {
		bullets.add(explo);
	}

	/**
	 * Marks the effect with bulletTtpe 2 and queues it with the death effects drawn under the
	 * roles.
	 */
	public static void addEnemyDead(Explo explo) {
		explo.bulletTtpe = 2;
		enemyDeads.add(explo);
	}

	/**
	 * The FINSH check keeps further hits after the loss from calling finishGame again.
	 */
	public void subLife(byte life) {
		DefendHomeMapManager.life -= life;
		if (DefendHomeMapManager.life <= 0 && state != FINSH) {
			finishGame(false);
		}
	}

	/**
	 * Records the result for the cover, loads the banner sprite, plays the win or loss sound and
	 * enters FINSH, which paintHUD times out.
	 */
	public void finishGame(boolean win) {
		game.cover.isWin = win;
		isWin = win;
		over = new Playerr(Sys.spriteRoot + "Over");
		if (win) {
			MusicPlayer.stop("2.ogg");
		} else {
			MusicPlayer.stop("2.ogg");
		}
		if (win) {
			SoundPlayer.play(Sys.soundRoot + "19.ogg");
		} else {
			SoundPlayer.play(Sys.soundRoot + "20.ogg");
		}
		state = FINSH;
		
		//成就
		DefendHomeAchievement.instance.achGameLife();
	}

	/**
	 * Passes towers built, kills, score and EnemyHandler.wave + 1 to the cover's finish screen,
	 * switches to its main menu and submits the score for the level.
	 */
	public void rebackMenu() {
		String[] infos1 = new String[] { buildTowers + "", kills + "",
				score + "", (EnemyHandler.wave + 1) + "" };

		game.cover.setFinishInfo(Lan.finishInfos0, infos1);
		state = NORMAL;
		game.cover.setState(DefendHomeCover.MAIN_MENU);
		game.setCurrSys(game.cover, -1, true, true, false);
		DefendHomeMain.instance.handler.submitScore(score, level);
		if (Global.enableSound) {
			MusicPlayer.stop("2.ogg");
			MusicPlayer.play("1.ogg");
		}
	}

	public void addMoney(int money) {
		this.money += money;
	}

	/**
	 * Scales points by level: factor level × 0.5 + 1, so 30 points on level 1 queue 45; each call
	 * also counts a kill.
	 */
	public void addScore(int score) {
		scoreToAdd += (int) (score * (level * 0.5f + 1));
		
		kills ++ ;
	}

	/**
	 * Builds a new turret of the given type; any index outside 0 to 5 yields null.
	 */
	private BaseTurret getTower(int index) {
		BaseTurret tower = null;
		switch (index) {
		case 0:
			tower = new Tower0(index, entity, map);
			break;
		case 1:
			tower = new Tower1(index, entity, map);
			break;
		case 2:
			tower = new Tower2(index, entity, map);
			break;
		case 3:
			tower = new Tower3(index, entity, map);
			break;
		case 4:
			tower = new Tower4(index, entity, map);
			break;
		case 5:
			tower = new Tower5(index, entity, map);
			break;
		}
		return tower;
	}

	/**
	 * Writes the session; load reads fields in exactly this order: header values, camera and zoom,
	 * tower count and towers, enemy count and enemies, handler data, then the trailing flags and
	 * counters.
	 */
	public void save(DataBase dataBase) {
		dataBase.putShort(level);
		dataBase.putShort(mode);
		dataBase.putShort(diff);
		
		// PRE_WAVE is stored as NORMAL.
		dataBase.putShort(state == PRE_WAVE ? NORMAL : state);
		dataBase.putShort(life);
		dataBase.putInt(money);
		// Pending score is folded in so none is lost.
		dataBase.putInt(score + scoreToAdd);
		
		dataBase.putInt(kills);

		dataBase.putFloat(StageApplicationAdapter.instance.getCameraPos().x);
		dataBase.putFloat(StageApplicationAdapter.instance.getCameraPos().y);
		dataBase.putFloat(StageApplicationAdapter.instance.targetPinchZoom);
		int roleSum = 0;

		// STEP 1 SAVE TOWER
		Role role = map.towerList.start;
		while (role != null) {
			if (role instanceof BaseTurret) {
				roleSum++;
			}
			role = role.next;
		}
		dataBase.putShort(roleSum);
		role = map.towerList.start;
		while (role != null) {
			if (role instanceof BaseTurret) {
				BaseTurret tower = (BaseTurret) role;
				tower.save(dataBase);
			}
			role = role.next;
		}

		roleSum = 0;
		// STEP 2 SAVE ENEMY
		role = map.enemyList.start;
		while (role != null) {
			if (role instanceof BaseEnemy) {
				roleSum++;
			}
			role = role.next;
		}

		dataBase.putShort(roleSum);
		role = map.enemyList.start;
		while (role != null) {
			if (role instanceof BaseEnemy) {
				BaseEnemy enemy = (BaseEnemy) role;
				enemy.save(dataBase);
			}
			role = role.next;
		}

		// STEP 3 CLEAR BULLET
		BaseBullet bullet;
		// Bullets and death effects are not written; each gets execute() and is freed, then the
		// lists are emptied.
		for (int i = 0; i < bullets.size(); i++) {
			bullet = bullets.elementAt(i);
			bullet.execute();
			bullet.clear();
		}
		bullets.clear();
		for (int i = 0; i < enemyDeads.size(); i++) {
			bullet = enemyDeads.elementAt(i);
			bullet.execute();
			bullet.clear();
		}
		enemyDeads.clear();

		// STEP 4 SAVE ENEMY HANDLER
		handler.save(dataBase);

		dataBase.putInt(startLife);
		for (int i = 0; i < towerTypeBuild.length; i++) {
			dataBase.putBool(towerTypeBuild[i]);
		}
		for (int i = 0; i < tower_num.length; i++) {
			dataBase.putInt(tower_num[i]);
		}
		dataBase.putBool(isUpgrade);
		dataBase.putBool(isSell);
		dataBase.putInt(buildTowers);
		
		dataBase.putInt(delaysCount);
	}

	/**
	 * Reads a record written by save: setLevel and map loading run first and reset the session,
	 * then saved values overwrite them. Towers are re-added without cost or path test, and state
	 * ends as NORMAL whatever was stored.
	 */
	public void load(DataInputStream din) throws IOException {
		level = din.readShort();
		mode = din.readShort();
		diff = din.readShort();
		
		setLevel(level, mode, diff);
		map.loadMap(Level.datas[level].mapName, -1, -1);
		
		state = din.readShort();
		life = din.readShort();
		money = din.readInt();
		score = din.readInt();
		
		kills = din.readInt();

		float camX = din.readFloat();
		float camY = din.readFloat();
		StageApplicationAdapter.instance.setCameraPos(camX, camY);
		StageApplicationAdapter.instance.targetPinchZoom = din.readFloat();

		BaseTurret tower;
		int roleSum;

		roleSum = din.readShort();
		for (int i = 0; i < roleSum; i++) {
			// A short type id comes before each tower's data and selects its subclass through
			// getTower.
			int id = din.readShort();
			tower = getTower(id);
			tower.load(din);
			addTower(tower, tower.xTile, tower.yTile, false, false);

		}

		roleSum = din.readShort();
		for (int i = 0; i < roleSum; i++) {
			BaseEnemy enemy = new BaseEnemy(entity, map);
			enemy.load(din);
			map.enemyList.add(enemy);
		}

		handler.load(din);

		state = NORMAL;
		// Trailing fields are read in a try block; if a read fails the error is printed, fields
		// already read keep their values and the rest keep setLevel's defaults.
		try {
			startLife = din.readInt();
			for(int i=0;i<towerTypeBuild.length;i++){
				towerTypeBuild[i] = din.readBoolean();
			}
			for(int i=0;i<tower_num.length;i++){
				tower_num[i] = din.readInt();
			}
			isUpgrade = din.readBoolean();
			isSell = din.readBoolean();
			buildTowers = din.readInt();
			delaysCount = din.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the first element equal to the given particle system.
	 */
	public static void removeParticle(CatParticleSystem particle) {
		for (int i = 0; i < particles.size(); i++) {
			if (particles.get(i).equals(particle)) {
				particles.remove(i);
				break;
			}
		}
	}
	
	
	//---------------------------------------------------------------------------------
	//商店
	private Playerr shop;
	private CollisionArea[] shopArea;
	private CollisionArea[] buyArea;
	/**
	 * True while a bought item's icon flies to its counter; blocks most map and HUD input until
	 * movePoint ends it.
	 */
	public static boolean addFly = false;
	private int endX,endY;
	private float addScale;
	private int addX,addY;
	private int speedX,speedY;
	private int dis;
	/**
	 * Frame of the shop sprite drawn as the flying icon; addInit sets it to 12 plus the purchase
	 * code.
	 */
	private int addIndex = 12;
	
	/**
	 * Loads the shop sprite and its exit and buy touch areas; shopClear frees it when the shop
	 * closes.
	 */
	public void shopInit(){
		shop = new Playerr(Sys.spriteRoot + "shop");
		shopArea = shop.getFrame(0).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		buyArea = shop.getFrame(17).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
	}
	public void shopClear(){
		shop.clear();
	}
	
	private static boolean isShopExit = false;
	/**
	 * Layers the shop: background frame, clipped buy list, frame overlay, then the exit button in
	 * its pressed (3) or normal (2) frame.
	 */
	public void drawShop(Graphics g){
		shop.getFrame(1).paintFrame(g);
		drawBuyWood(g, 0, shopOff);
		shop.getFrame(0).paintFrame(g);
		if(isShopExit){
			shop.getFrame(3).paintFrame(g);
		}else{
			shop.getFrame(2).paintFrame(g);
		}
	}
	
	/**
	 * Vertical shift of the buy list, applied both when drawing and when hit-testing.
	 */
	private static float shopOffY = 0;
	private static float shopOff = -30;
	private static int shopIndex = -1;
	private static int shopIndexTemp = -1;
	/**
	 * One row per shop item, one column per language; drawBuyWood picks the column.
	 */
	public String[][] shopStr = {
			{
				"购买500金钱，仅限本关使用。",
				"Cost $9.99 to gain additional 5000 coins every time you start the game.",
				"$9.99소비하여 5000개동전 구입, 전체 레벨에 사용가능.",
				"$5.99で5000金を購入。当該ステージで使用のみ",
				"花費$9.99購買5000錢幣，所有關有效。"},
			{
				"购买6个超级炸弹，所有关卡使用。",
				"Cost $2.99 to buy 20 UltraBombs.",
				"$2.99소비하여 20개 슈퍼폭탄을 구매한다.",
				"$2.99でスーパーボムを20個購入",
				"花費$2.99\u200b\u200b購買20個超級炸彈。"},
	};
	
	public void drawBuyWood(Graphics g,float offX,float offY){
		Font font1=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(font1);
		// Maps game_lan to a column: 2 to column 4, 1 to column 0, any other value to game_lan -
		// 2, so 3 gives column 1.
		int selectLan = 0;
		if(DefendHomeCover.game_lan == 2){
			selectLan = 4;
		}else if(DefendHomeCover.game_lan == 1){
			selectLan = 0;
		}else{
			selectLan = DefendHomeCover.game_lan-2;
		}
		
		// Clip starts 40 px below the list area's top so rows do not spill over the header.
		g.setClip((int)shopArea[1].x,(int)shopArea[1].y+40,(int)shopArea[1].width,(int)shopArea[1].height);
		shop.getFrame(17).paintFrame(g,Global.halfScrW+offX, Global.halfScrH+offY);
		if(shopIndex != -1)shop.getFrame(9).paintFrame(g, buyArea[shopIndex].centerX()+offX, buyArea[shopIndex].centerY()+offY);
		
		for (int i = 0; i < shopStr.length; i++) {
			Painter.drawString(g,
					shopStr[i][selectLan],
					Global.halfScrW,
					offY+buyArea[i].centerY(), 0x03, 0xFFFFFFFF);
		}
		g.clipBack();
	}
	
	/**
	 * Starts the flying icon at screen centre with scale 0, aimed at (endX, endY); SetJiFeiZhi(0)
	 * is called first.
	 */
	public void addInit(int index,int endX,int endY){
		DefendHomeMain.instance.handler.SetJiFeiZhi(0);
		
		this.endX = endX;
		this.endY = endY;
		addScale = 0;
		addX = Global.halfScrW;
		addY = Global.halfScrH;
		addIndex = index;
		speedX = 0;
		speedY = 0;
		addFly = true;
	}
	
	/**
	 * Velocity is the unit direction in 10-bit fixed point times speed: dx -300, dy 0 and distance
	 * 300 give ((-300 << 10) / 300) × 6 >> 10 = -6 px per frame. Within 20 px the reward for
	 * shopIndexTemp is granted: 500 money for 0, six bombs for 1 or 4, flag plus 500 for 2, flag
	 * for 3.
	 */
	public void movePoint(int endx,int endy,int startx,int starty,int speed){
		int dis = Tool.getDistance(startx, starty, endx, endy);
		speedX = dis == 0 ? 0 : (((endx-startx) << 10) / dis) * speed >> 10;
		speedY = dis == 0 ? 0 : (((endy-starty) << 10) / dis) * speed >> 10;
		if(dis < 20 && addFly){
			if(shopIndexTemp == 0){
				addMoney(500);
			}else if(shopIndexTemp == 1){
				Statics.bombNum += 6;
				DefendHomeMain.instance.handler.savePay();
			}else if(shopIndexTemp == 2){
				Statics.isBuyMoney = true;
				addMoney(500);
				DefendHomeMain.instance.handler.savePay();
			}else if(shopIndexTemp == 3){
				Statics.isBuyDuble = true;
				DefendHomeMain.instance.handler.savePay();
			}else if(shopIndexTemp == 4){
				Statics.bombNum += 6;
				DefendHomeMain.instance.handler.savePay();
			}
			speedX = 0;
			speedY = 0;
			addFly = false;
			shopIndex = -1;
			shopIndexTemp = -1;
		}
	}
	
	/**
	 * Grows the icon scale by 0.02 per frame up to 1 (about 50 frames) and moves it by the
	 * previous frame's speed before recomputing it. Each ReturnJifeiZhi code restarts the flight
	 * with frame 12 plus the code, heading for the bomb counter when the code is 4.
	 */
	public void drawAddMoney(Graphics g){
		if(addScale > 1){
			addScale = 1;
		}else{
			addScale += 0.02f;
		}
		
		addX += speedX;
		addY += speedY;
		
		if (DefendHomeMain.instance.handler.ReturnJifeiZhi() == 1) {
			System.out.println("BUY MONEY 11111111");
			addInit(12+1, 100, 30);
		}else if (DefendHomeMain.instance.handler.ReturnJifeiZhi() == 2) {
			System.out.println("BUY MONEY 2222222");
			addInit(12+2, 100, 30);
		}else if (DefendHomeMain.instance.handler.ReturnJifeiZhi() == 3) {
			System.out.println("BUY MONEY 333333333");
			addInit(12+3, 100, 30);
		}else if(DefendHomeMain.instance.handler.ReturnJifeiZhi() == 4){
			System.out.println("BUY MONEY 4444444444");
			addInit(12+4, 750, 165);
		}
		
		
		movePoint(endX, endY, addX, addY, 6);
		
		shop.getFrame(addIndex).paintFrame(g, addX, addY,0,false,addScale,addScale);
	}
	
	/** 保存支付信息 */
	private void savePay() {
		DataBase dataBase = new DataBase("catstudio/", Statics.pay);
		dataBase.putBool(Statics.isBuyDuble);
		dataBase.putBool(Statics.isBuyMoney);
		dataBase.putInt(Statics.bombNum);
		dataBase.storeRec();
	}

	public static void readPay(DataInputStream din) throws IOException {
		Statics.isBuyDuble = din.readBoolean();
		Statics.isBuyMoney = din.readBoolean();
		Statics.bombNum = din.readInt();
	}
	
	public static void svaeZhengBan() {
		DataBase dataBase = new DataBase("catstudio/", Statics.pay_zhengban);
		dataBase.putBool(EnemyHandler.ZhengBan);
	}

	public static void loadZhengBan(DataInputStream din) throws IOException {
		EnemyHandler.ZhengBan = din.readBoolean();
	}

	/**
	 * Opens the pause menu and clears the pause flag.
	 */
	public void goToMain() {
		state = MENU;
		isPaused = false;
	}
}

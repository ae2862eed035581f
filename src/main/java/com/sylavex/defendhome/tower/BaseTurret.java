/*
 * Runs a turret placed on the map that, on each extraMove call, advances its firing counters,
 * picks the in-range enemy that has walked farthest, turns toward it in fixed degree steps and
 * plays the matching aim or attack animation. Subclasses call canAtt(), then inSight(), then
 * rotate(), and fire after att() when all three return true; the base extraMove then picks the
 * animation action from angle and attking. getAngle turns the offset to the target into whole
 * degrees through tanTable and BinarySearch, and rotate steps angle toward that value. save writes
 * the timing counters, level, angle and position, and load reads them back in the same order.
 */
package com.sylavex.defendhome.tower;

import com.sylavex.defendhome.DefendHomeMap;
import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.def.TurretDef;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BaseTurret extends Role {

	/**
	 * Compared against an enemy's walkType in reSearchEnemy: GROUND and SKY accept only enemies
	 * with the same value, and BOTH accepts any enemy.
	 */
	public static final int	BULLET_GROUND	= 0;
	public static final int	BULLET_SKY		= 0x01;
	public static final int	BULLET_BOTH		= 0x02;

	/**
	 * Matches the three per-level animations that init fills; level indexes the bean's per-level
	 * arrays.
	 */
	public static final int	MAX_LEVEL		= 3;

	/** Tangent of each whole degree over one full turn */
	public static final double[]	tanTable		= {-57.28996163075955, -28.636253282915796, -19.081136687728208,
			-14.30066625671192, -11.430052302761336, -9.514364454222598, -8.144346427974602, -7.115369722384225,
			-6.313751514675037, -5.671281819617711, -5.144554015970311, -4.704630109478459, -4.331475874284159,
			-4.010780933535847, -3.7320508075688763, -3.48741444384091, -3.270852618484142, -3.077683537175254,
			-2.9042108776758253, -2.7474774194546225, -2.6050890646938014, -2.4750868534162955, -2.355852365823754,
			-2.246036773904217, -2.1445069205095595, -2.0503038415792956, -1.962610505505151, -1.8807264653463334,
			-1.804047755271424, -1.7320508075688783, -1.6642794823505178, -1.6003345290410511, -1.5398649638145827,
			-1.4825609685127408, -1.4281480067421155, -1.3763819204711738, -1.3270448216204096, -1.279941632193079,
			-1.234897156535052, -1.19175359259421, -1.15036840722101, -1.1106125148291937, -1.0723687100246828,
			-1.0355303137905694, -1.0000000000000002, -0.9656887748070746, -0.9325150861376618, -0.9004040442978396,
			-0.8692867378162267, -0.8390996311772804, -0.809784033195007, -0.7812856265067176, -0.7535540501027946,
			-0.726542528005361, -0.7002075382097095, -0.6745085168424267, -0.649407593197511, -0.6248693519093275,
			-0.6008606190275607, -0.5773502691896257, -0.5543090514527691, -0.5317094316614787, -0.5095254494944289,
			-0.48773258856586177, -0.46630765815499864, -0.44522868530853593, -0.42447481620960476,
			-0.40402622583515707, -0.3838640350354163, -0.36397023426620256, -0.34432761328966516, -0.32491969623290645,
			-0.30573068145866067, -0.286745385758808, -0.267949192431123, -0.2493280028431807, -0.23086819112556334,
			-0.2125565616700221, -0.19438030913771864, -0.17632698070846534, -0.1583844403245364, -0.14054083470239132,
			-0.12278456090290465, -0.10510423526567673, -0.08748866352592402, -0.06992681194351064,
			-0.05240777928304162, -0.034920769491747904, -0.01745506492821751, -1.2246467991473532e-16,
			0.017455064928217266, 0.034920769491747654, 0.05240777928304093, 0.06992681194350994, 0.08748866352592378,
			0.10510423526567649, 0.12278456090290486, 0.1405408347023915, 0.15838444032453616, 0.1763269807084651,
			0.1943803091377184, 0.21255656167002185, 0.2308681911255631, 0.24932800284318044, 0.26794919243112225,
			0.28674538575880726, 0.30573068145866045, 0.3249196962329067, 0.3443276132896654, 0.3639702342662023,
			0.383864035035416, 0.4040262258351568, 0.4244748162096045, 0.44522868530853565, 0.46630765815499836,
			0.48773258856586094, 0.5095254494944281, 0.5317094316614783, 0.5543090514527694, 0.577350269189626,
			0.6008606190275604, 0.6248693519093271, 0.6494075931975105, 0.6745085168424263, 0.7002075382097092,
			0.7265425280053607, 0.7535540501027936, 0.7812856265067165, 0.8097840331950067, 0.8390996311772799,
			0.869286737816227, 0.9004040442978399, 0.9325150861376613, 0.9656887748070742, 0.9999999999999997,
			1.0355303137905687, 1.0723687100246824, 1.110612514829192, 1.1503684072210083, 1.1917535925942093,
			1.2348971565350526, 1.2799416321930794, 1.32704482162041, 1.3763819204711731, 1.4281480067421135,
			1.4825609685127386, 1.5398649638145834, 1.6003345290410502, 1.664279482350517, 1.7320508075688754,
			1.8040477552714211, 1.8807264653463323, 1.9626105055051497, 2.0503038415792942, 2.1445069205095604,
			2.246036773904217, 2.3558523658237522, 2.4750868534162938, 2.605089064693798, 2.7474774194546168,
			2.904210877675823, 3.077683537175252, 3.2708526184841364, 3.4874144438409127, 3.732050807568879,
			4.010780933535844, 4.33147587428415, 4.704630109478443, 5.144554015970316, 5.67128181961771,
			6.313751514675036, 7.115369722384189, 8.144346427974556, 9.514364454222514, 11.430052302761332,
			14.300666256711871, 19.08113668772836, 28.636253282915778, 57.28996163075947, 5.443746451065123E15,
			-57.28996163076068, -28.63625328291608, -19.081136687728495, -14.300666256711946, -11.43005230276138,
			-9.514364454222548, -8.14434642797458, -7.115369722384209, -6.313751514675051, -5.671281819617723,
			-5.144554015970326, -4.704630109478452, -4.331475874284157, -4.01078093353585, -3.7320508075688847,
			-3.4874144438409176, -3.270852618484141, -3.0776835371752553, -2.9042108776758266, -2.74747741945462,
			-2.605089064693801, -2.4750868534162964, -2.355852365823755, -2.246036773904219, -2.1445069205095626,
			-2.050303841579296, -1.9626105055051515, -1.8807264653463338, -1.8040477552714227, -1.732050807568877,
			-1.6642794823505183, -1.6003345290410513, -1.5398649638145845, -1.4825609685127397, -1.4281480067421146,
			-1.3763819204711742, -1.3270448216204112, -1.2799416321930803, -1.2348971565350535, -1.1917535925942102,
			-1.1503684072210103, -1.110612514829192, -1.0723687100246821, -1.0355303137905696, -1.0000000000000004,
			-0.9656887748070748, -0.9325150861376629, -0.9004040442978414, -0.8692867378162269, -0.8390996311772805,
			-0.8097840331950066, -0.7812856265067172, -0.7535540501027942, -0.7265425280053612, -0.7002075382097104,
			-0.6745085168424275, -0.6494075931975105, -0.6248693519093277, -0.6008606190275608, -0.5773502691896264,
			-0.5543090514527699, -0.5317094316614788, -0.5095254494944291, -0.48773258856586194, -0.46630765815499825,
			-0.4452286853085361, -0.4244748162096049, -0.4040262258351572, -0.3838640350354164, -0.3639702342662032,
			-0.34432761328966527, -0.32491969623290656, -0.30573068145866084, -0.28674538575880765,
			-0.26794919243112264, -0.24932800284318082, -0.23086819112556348, -0.21255656167002268, -0.1943803091377183,
			-0.176326980708465, -0.15838444032453655, -0.1405408347023919, -0.12278456090290524, -0.1051042352656773,
			-0.08748866352592415, -0.06992681194351076, -0.052407779283040856, -0.03492076949174758,
			-0.017455064928217634, 0.0, 0.017455064928217585, 0.03492076949174773, 0.052407779283041196,
			0.06992681194351041, 0.08748866352592401, 0.10510423526567646, 0.1227845609029046, 0.14054083470239145,
			0.15838444032453627, 0.17632698070846498, 0.19438030913771848, 0.2125565616700221, 0.2308681911255631,
			0.24932800284318068, 0.2679491924311227, 0.2867453857588079, 0.30573068145866034, 0.3249196962329063,
			0.34432761328966527, 0.36397023426620234, 0.3838640350354158, 0.4040262258351568, 0.4244748162096047,
			0.4452286853085361, 0.4663076581549986, 0.4877325885658614, 0.5095254494944288, 0.5317094316614788,
			0.554309051452769, 0.5773502691896257, 0.6008606190275604, 0.6248693519093275, 0.6494075931975104,
			0.6745085168424265, 0.7002075382097097, 0.7265425280053609, 0.7535540501027942, 0.7812856265067174,
			0.8097840331950072, 0.8390996311772799, 0.8692867378162267, 0.9004040442978399, 0.9325150861376618,
			0.9656887748070739, 0.9999999999999999, 1.0355303137905694, 1.0723687100246826, 1.1106125148291928,
			1.1503684072210092, 1.19175359259421, 1.234897156535051, 1.2799416321930785, 1.3270448216204098,
			1.3763819204711734, 1.4281480067421144, 1.4825609685127403, 1.5398649638145825, 1.6003345290410504,
			1.6642794823505174, 1.7320508075688767, 1.8040477552714236, 1.8807264653463318, 1.9626105055051504,
			2.050303841579296, 2.1445069205095586, 2.246036773904215, 2.355852365823753, 2.4750868534162946,
			2.6050890646938023, 2.7474774194546216, 2.904210877675822, 3.0776835371752527, 3.2708526184841404,
			3.4874144438409087, 3.7320508075688776, 4.0107809335358455, 4.331475874284153, 4.704630109478456,
			5.144554015970307, 5.671281819617707, 6.313751514675041, 7.115369722384207, 8.144346427974593,
			9.514364454222587, 11.43005230276132, 14.300666256711942, 19.08113668772816, 28.636253282915515,
			57.289961630759144, 1.633123935319537E16 };

	/**
	 * Degrees covered by one facing animation: 360 / 20 = 18.
	 */
	public int				angleStep		= 360 / 20;
	/**
	 * The four st_ fields hold the snapshot taken by saveState and put back by restoreState.
	 */
	private int				st_attSumStep;

	private int				st_singleDelayStep;
	private int				st_attDelayStep;
	private boolean			st_canAtt;

	/**
	 * Degrees that one rotate() call turns the turret.
	 */
	public int				angleRotateStep	= angleStep;

	/**
	 * Stats for towerId from TurretDef.datas, set by init; the sight, delay and attack arrays are
	 * indexed by level.
	 */
	public TurretDef.TowerBean	bean;

	public int				angle			= 0;
	public int				level;
	/**
	 * Number of facing actions, 360 / 18 = 20. It is computed once when the object is built, so a
	 * later change to angleStep does not update it.
	 */
	public int				aniSum			= 360 / angleStep;

	public int				multi			= 1;

	public int				attSum			= 1;			// 攻击次数
	public int				attSumStep;						// 攻击次数计数
	public int				attDelayStep;					// 攻击间隔计数

	public int				singleDelay		= 5;			// 连续攻击间隔
	public int				singleDelayStep;				// 单次连续攻击间隔计数

	/**
	 * Index into TurretDef.datas that init reads and save writes first.
	 */
	public int				towerId;

	/**
	 * When false the turret uses only action 0 (idle) and action 1 (attacking) instead of one
	 * action per facing.
	 */
	public boolean			needRoate		= true;

	/**
	 * A shot readied by canAtt() and not yet used; att() clears it.
	 */
	public boolean			canAtt			= false;
	/**
	 * True from att() until the attack animation ends in extraMove.
	 */
	public boolean			attking			= false;

	/**
	 * While true, the next inSight call does a full search. It starts true, so the first call
	 * always searches.
	 */
	private boolean			isSight			= true;

	/**
	 * Enemies found by the last search, in descending moveDistance order.
	 */
	public Vector<BaseEnemy>	inSight				= new Vector<BaseEnemy>();

	/**
	 * Builds a turret of type id and loads its stats and animations at once through init.
	 */
	public BaseTurret(int id, Entity entity, PMap map)
	{
		this.entity = entity;
		this.map = map;

		// Both constructors set id to -1 and keep the type in towerId instead.
		this.id = -1;
		towerId = id;
		setBaseLoc(x, y);
		setCollidable(true);
		init();
	}

	/**
	 * Does not set towerId or call init, so bean stays null until both have been done.
	 */
	public BaseTurret(Entity entity, PMap map)
	{
		this.entity = entity;
		this.map = map;

		id = -1;
	}

	/**
	 * Picks the image offset rows from which tag the level-0 animation path contains: rows 0-2,
	 * 3-5 or 6-8 of Global.imgOffset, one row per level, all cut from TowerImg.png. Any other path
	 * loads without the shared image. The turret starts on the level-0 animation in action 0.
	 */
	public void init()
	{
		bean = TurretDef.datas[towerId];
		name = bean.name;

		if (bean.anim0.indexOf("T00") != -1) {
			anim_lev[0] = new Playerr(Sys.spriteRoot + bean.anim0, "TowerImg.png", Global.imgOffset[0][0], Global.imgOffset[0][1]);
			anim_lev[1] = new Playerr(Sys.spriteRoot + bean.anim1, "TowerImg.png", Global.imgOffset[1][0], Global.imgOffset[1][1]);
			anim_lev[2] = new Playerr(Sys.spriteRoot + bean.anim2, "TowerImg.png", Global.imgOffset[2][0], Global.imgOffset[2][1]);
		} else if (bean.anim0.indexOf("T01") != -1) {
			anim_lev[0] = new Playerr(Sys.spriteRoot + bean.anim0, "TowerImg.png", Global.imgOffset[3][0], Global.imgOffset[3][1]);
			anim_lev[1] = new Playerr(Sys.spriteRoot + bean.anim1, "TowerImg.png", Global.imgOffset[4][0], Global.imgOffset[4][1]);
			anim_lev[2] = new Playerr(Sys.spriteRoot + bean.anim2, "TowerImg.png", Global.imgOffset[5][0], Global.imgOffset[5][1]);
		} else if (bean.anim0.indexOf("T02") != -1) {
			anim_lev[0] = new Playerr(Sys.spriteRoot + bean.anim0, "TowerImg.png", Global.imgOffset[6][0], Global.imgOffset[6][1]);
			anim_lev[1] = new Playerr(Sys.spriteRoot + bean.anim1, "TowerImg.png", Global.imgOffset[7][0], Global.imgOffset[7][1]);
			anim_lev[2] = new Playerr(Sys.spriteRoot + bean.anim2, "TowerImg.png", Global.imgOffset[8][0], Global.imgOffset[8][1]);
		} else {
			anim_lev[0] = new Playerr(Sys.spriteRoot + bean.anim0);
			anim_lev[1] = new Playerr(Sys.spriteRoot + bean.anim1);
			anim_lev[2] = new Playerr(Sys.spriteRoot + bean.anim2);
		}
		anim = anim_lev[0];

		anim.setAction(0, -1);
	}

	/**
	 * Stores only the level; the animation stays the same until setTowerAnim is called.
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Adds half a tile to each axis, so a tile's corner coordinates put the turret at the tile
	 * centre.
	 */
	public void setLocation(float x, float y)
	{
		super.setLocation(PMap.tileWH / 2 + x, PMap.tileWH / 2 + y);
	}

	public void setTowerAnim(int lev)
	{
		anim = anim_lev[lev];
	}

	/**
	 * Skips the half-tile offset; load uses it because the saved x and y already include that
	 * offset.
	 */
	public void setTrueLocation(float x, float y)
	{
		super.setLocation(x, y);
	}

	/**
	 * Paints at the turret's own x and y; offx and offy are not applied here.
	 */
	public void drawBody(Graphics g, int offx, int offy, boolean isRole)
	{
		if (anim != null) {
			anim.paint(g, x, y, isRole);
		}
	}

	/**
	 * Frame 0 of the shared range sprite is used when there is no inner dead zone (minSight 0),
	 * and frame 1 otherwise. Both are scaled by maxSight / 50, so a maxSight of 100 draws the
	 * frame at twice its size.
	 */
	public void drawArea(Graphics g, int offx, int offy)
	{
		int maxSight = getMaxSight(level);
		int minSight = getMinSight(level);

		if (minSight == 0) {
			DefendHomeMapManager.range.getFrame(0).paintFrame(g, (int) (x) - offx, (int) (y) - offy, 0.0f, false, maxSight / 50.0f, maxSight / 50.0f);
		} else {
			DefendHomeMapManager.range.getFrame(1).paintFrame(g, (int) (x) - offx, (int) (y) - offy, 0.0f, false, maxSight / 50.0f, maxSight / 50.0f);
		}

		// Only when both DefendHomeMap.llX and llY are non-negative and the map reports a non-zero
		// pass type for that tile is a filled circle of radius maxSight drawn over the range.
		if (DefendHomeMap.llX >= 0 && DefendHomeMap.llY >= 0 && map.getPassType(DefendHomeMap.llX, DefendHomeMap.llY) != 0) {

			g.setColor2D(0x44FF0000);
			g.fillArc((int) (x) - offx - maxSight, (int) (y) - offy - maxSight, 2 * maxSight, 2 * maxSight, 0, 360);
		}
	}

	public void setNeedRotate(boolean need)
	{
		needRoate = need;
	}

	protected void playAniState(PMap map)
	{
	}

	/**
	 * Action ids with rotation: angle / angleStep gives the facing (0..19), and attacking adds
	 * aniSum. For example, angle 90 gives action 5 and, while attacking, action 25.
	 */
	protected boolean extraMove(PMap map)
	{

		anim.playAction();
		anim.currActionId = (needRoate ? (angle / angleStep + (attking ? aniSum : 0)) : (attking ? 1 : 0));
		// Resets the frame index when the newly chosen action has fewer frames than the frame
		// index carried over from the previous action.
		if (anim.currentFrameID > anim.getAction(anim.currActionId).frames.length - 1)
			anim.currentFrameID = 0;
		// Once the attack animation ends, the turret goes back to the idle action for its current
		// facing.
		if (anim.isEnd()) {
			attking = false;
			anim.setAction(needRoate ? (angle / angleStep) : 0, -1);
			anim.playAction();

		}

		return true;

	}

	/**
	 * Starts the attack action with 1 as its second argument, where init and the idle reset pass
	 * -1. Consumes the readied shot.
	 */
	public void att()
	{
		canAtt = false;
		attking = true;
		anim.setAction(needRoate ? (angle / angleStep + (aniSum)) : 1, 1);
	}

	/**
	 * A readied shot that no target has used yet is kept, so later calls return true at once
	 * without moving the counters. Otherwise the counters advance once per call. With attSum 1 and
	 * a level delay D of 4: call 1 fires and sets attDelayStep to 1, calls 2 to 4 step it 2, 3 and
	 * then 0, and call 5 fires again. A D of 0 or 1 keeps attDelayStep at 0.
	 */
	public boolean canAtt()
	{
		if (canAtt) {
			return true;
		}

		// Takes the snapshot before any counter moves, so restoreState can undo exactly this call.
		saveState();

		if (attDelayStep == 0) {
			if (attSumStep < attSum) {
				if (singleDelayStep == 0) {
					++attSumStep;
					canAtt = true;
				}
				// Within a burst, shots are singleDelay calls apart. With singleDelay 5, the next
				// shot waits until the step wraps from 4 back to 0.
				singleDelayStep = (singleDelay == 0 ? 0 : (singleDelayStep + 1) % singleDelay);
			}

			// When the burst is complete, the counters reset and the delay between bursts begins.
			if (attSumStep >= attSum) {
				attSumStep = 0;
				singleDelayStep = 0;
				attDelayStep = (bean.delay[level] == 0 ? 0 : (attDelayStep + 1) % bean.delay[level]);
			}
		} else {
			attDelayStep = (bean.delay[level] == 0 ? 0 : (attDelayStep + 1) % bean.delay[level]);
		}

		return canAtt;
	}

	public void saveState()
	{
		st_canAtt = canAtt;
		st_attDelayStep = attDelayStep;
		st_attSumStep = attSumStep;
		st_singleDelayStep = singleDelayStep;
	}

	/**
	 * Puts back the values from the last saveState, which undoes one advance made by canAtt.
	 */
	public void restoreState()
	{
		canAtt = st_canAtt;
		attDelayStep = st_attDelayStep;
		attSumStep = st_attSumStep;
		singleDelayStep = st_singleDelayStep;
	}

	/**
	 * Begins at the node after map.enemyList.start, so the start node itself is never treated as
	 * an enemy.
	 */
	public void reSearchEnemy()
	{

		inSight.removeAllElements();

		target = null;
		Role r = map.enemyList.start;
		for (r = r.next; r != null; r = r.next) {

			BaseEnemy enemy = (BaseEnemy) r;
			int dis = enemy.getDistance(this);

			// Distance must lie strictly between minSight and maxSight, and the enemy's walk type
			// must match the bullet type unless the turret hits both.
			if (dis < getMaxSight(level) && dis > getMinSight(level)
					&& (enemy.bean.walkType == bean.bulletType || bean.bulletType == BULLET_BOTH)) {
				if (inSight.size() == 0) {
					inSight.addElement((BaseEnemy) r);
				} else {
					// Inserts before the first entry that has walked less, which keeps the list in
					// descending order, with ties placed after earlier ones. For example, adding
					// 40 to [50, 30] stops at i = 1 and gives [50, 40, 30].
					for (int i = 0; i <= inSight.size(); i++) {
						if (i == inSight.size() || inSight.elementAt(i).moveDistance < enemy.moveDistance) {
							inSight.insertElementAt(enemy, i);
							break;
						}
					}
				}
			}
		}

		// the enemy that has walked the farthest becomes the target
		BaseEnemy farthestEnemy = null;
		for (int i = 0; i < inSight.size(); i++) {
			BaseEnemy e = inSight.elementAt(i);
			if (farthestEnemy == null) {
				farthestEnemy = e;
			} else if (farthestEnemy.moveDistance < e.moveDistance) {
				farthestEnemy = e;
			}
		}
		target = farthestEnemy;

		// Marks that a search has been done, so a later inSight(false) can keep this target.
		isSight = false;
	}

	/**
	 * With onlyFind false, a current target is kept while its hp is above 0 and it is still
	 * strictly inside the sight ring; its walk type is not checked again. Otherwise, or with
	 * onlyFind true, a full search runs. Whenever a target results, degree is updated for rotate.
	 */
	public boolean inSight(boolean onlyFind)
	{
		if (!isSight && !onlyFind) {
			if (target != null) {
				int dis = ((BaseEnemy) target).getDistance(this);
				if (((BaseEnemy) target).hp <= 0 || dis >= getMaxSight(level)
						|| dis <= getMinSight(level)) {
					reSearchEnemy();
				} else {
					isSight = false;
				}
			} else {
				reSearchEnemy();
			}
		} else
			reSearchEnemy();

		if (target != null) {
			getAngle();
			return true;
		}
		return false;
	}

	public int getMinSight(int level)
	{
		return bean.minsight[level];
	}

	public int getMaxSight(int level)
	{
		return bean.maxsight[level];
	}

	/**
	 * Returns an index mid whose value in a is greater than key and whose previous value, if there
	 * is one, is less than key, searching only the first n entries. Returns -1 when the loop finds
	 * no such index.
	 */
	public int BinarySearch(double[] a, float key, int n)
	{
		int low = 0, high = n - 1, mid;
		while (low <= high) {
			mid = (low + high) >> 1;
			if (!(key < a[mid]))
				low = mid + 1;
			else {
				if (mid == 0 || key > a[mid - 1])
					return mid;
				else
					high = mid - 1;
			}
		}
		return -1;
	}

	/**
	 * Bearing from the turret to its target in whole degrees, set by getAngle and approached by
	 * rotate.
	 */
	protected int	degree	= 0;

	/**
	 * The tanTable index found for the slope ly / lx is used directly as degrees. When lx is 0,
	 * float division gives an infinity or NaN instead of throwing.
	 */
	protected void getAngle()
	{
		float lx = target.x - x;
		float ly = target.y - y;

		degree = BinarySearch(tanTable, ly / lx, tanTable.length);
		// Adds 180 when the target is to the left, or directly in line vertically with a larger y.
		if (target.x - x < 0 || (target.x == x && target.y > y)) {
			degree += 180;
		}
	}

	/**
	 * Returns true once the turret is within one angleStep of degree. Otherwise it turns one step,
	 * the short way when the gap is under 180 and across the 0/360 seam when it is not. Example:
	 * angle 350 and degree 10 differ by 340, so angle becomes 350 + 18 = 368, which wraps to 8;
	 * the next call sees a gap of 2 and returns true.
	 */
	public boolean rotate()
	{
		if (Math.abs(degree - angle) < angleStep) {
			return true;
		} else if (Math.abs(angle - degree) < 180) {
			angle += (angle > degree ? -angleRotateStep : angleRotateStep);
		} else {
			angle -= (angle > degree ? -angleRotateStep : angleRotateStep);
		}
		angle = (360 + angle) % 360;

		return false;
	}

	/**
	 * Draws the line at horizontal offsets from -(width - 1) to +(width - 1); offset 0 is drawn
	 * twice.
	 */
	public void drawLine(Graphics g, int x, int y, int tox, int toy, int width)
	{
		for (int i = 0; i < width; i++) {
			g.drawLine(x - i, y, tox - i, toy);
			g.drawLine(x + i, y, tox + i, toy);
		}
	}

	/**
	 * Each value written here must be read by load in the same order; the integer fields are
	 * written as shorts.
	 */
	public void save(DataBase dataBase)
	{
		dataBase.putShort(towerId);
		dataBase.putFloat(x);
		dataBase.putFloat(y);
		dataBase.putShort(level);
		dataBase.putShort(angle);
		dataBase.putShort(attDelayStep);
		dataBase.putShort(attSumStep);
		dataBase.putShort(singleDelayStep);

		anim.save(dataBase);
	}

	/**
	 * Reads from x onward, so the towerId that save writes first has to be read by the caller
	 * before this is called. The animation for the saved level is then selected before its own
	 * state is loaded.
	 */
	public void load(DataInputStream din) throws IOException
	{
		x = din.readFloat();
		y = din.readFloat();
		level = din.readShort();
		setLevel(level);
		angle = din.readShort();
		attDelayStep = din.readShort();
		attSumStep = din.readShort();
		singleDelayStep = din.readShort();

		setTrueLocation(x, y);
		setCollidable(true);

		anim = anim_lev[level];
		anim.load(din);
	}
}

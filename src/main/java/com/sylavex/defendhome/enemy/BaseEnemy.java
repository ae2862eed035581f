/*
 * Runs one attacking enemy. init loads its stats and sprite from the Enemys table by enemyId.
 * Ground walkers follow a packed tile path from entity.request, while sky walkers fly straight at
 * the point given to setFlyTarget. Each frame extraMove advances the animation, the slow countdown
 * and the walked distance, and drawBody paints the sprite, a timed tint after hits and an HP bar
 * scaled by hp/maxHp. save and load handle the same fields in the same order; load calls init
 * before restoring state so bean and anim exist first.
 */
package com.sylavex.defendhome.enemy;

import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.def.Enemys;

import framework.Global;
import framework.Sys;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.PMap;
import framework.map.sprite.Role;
import framework.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class BaseEnemy extends Role {
	public static final int WALK_GROUND = 0;
	public static final int WALK_SKY = 1;
	/**
	 * Shared by all enemies: frame 0 is drawn as the bar frame and a 6-pixel strip of its first
	 * image is drawn as the fill.
	 */
	public static Playerr hpAni = new Playerr(Sys.spriteRoot+"HP");
	public int enemyId;
	public Enemys.EnemysBean bean;
	public int entrance;
	public int hurtColor;
	public int hurtColorDelay;
	public boolean hurtFilterColor;
	public float hp;
	/**
	 * Rect height captured in init before ids 3, 4 and 6 shrink height, so their HP bar stays at
	 * the full sprite height.
	 */
	private int hpHeight;
	public float maxHp;
	public int targetX, targetY;
	private int moveStep;
	/**
	 * Multiplier from the strongest active slow, 1 meaning none; buffRemain counts extraMove calls
	 * until it goes back to 1.
	 */
	public float speedBuffEffect = 1;
	public int buffRemain;
	/**记录已行走距离*/
	public float moveDistance;
	public int wave;
	
	public BaseEnemy(int enemyId, Entity entity, PMap map) {
		this.entity = entity;
		this.map = map;
		id = -1;
		this.setBaseLoc(x, y);
		this.enemyId = enemyId;
		init();
	}
	
	/**
	 * Leaves enemyId, bean and anim unset, so init must run before moving or drawing; load calls
	 * it after reading the id.
	 */
	public BaseEnemy(Entity entity, PMap map) {
		this.entity = entity;
		this.map = map;
		depth = 10000;
		id = -1;
	}
	
	public void setEntrance(int entrance){
		this.entrance = entrance;
	}

	public void init() {
		bean = Enemys.datas[enemyId];
		// These start with 500 already counted as walked distance.
		if(bean.walkType == WALK_SKY||bean.special==1){
			moveDistance = 500;
		}
		if(bean.walkType == WALK_SKY){
			
			depth = 10000;
		}
		setSpeed(bean.speed);
		name = bean.name;
		if(bean.id==9)
			anim = new Playerr(Sys.spriteRoot + bean.anim, "ed09.png", Global.enemyImgOffset[9][0],Global.enemyImgOffset[9][1]);
		else
			anim = new Playerr(Sys.spriteRoot + bean.anim);
		anim.setAction(0, -1);
		setRect();
		hpHeight = this.height;
		if(enemyId==3||enemyId==4||enemyId==6)
			height = 10;
	}
	
	public void initHp(float hp){
		maxHp = hp;
		this.hp = hp;
	}

	/**
	 * Path entries pack tile x in the low 16 bits and tile y in the high 16, so entry 0x00050003
	 * is column 3, row 5; this gives the centre pixel of the current entry, or x once the path is
	 * finished or null.
	 */
	public float getNextX() {
		return path!=null&&pIndex < path.length ? PMap.mapTileMul(path[pIndex] & 0xFFFF) + (PMap.tileWH>>1) : x;
	}

	public float getNextY() {
		return path!=null&&pIndex < path.length ? PMap.mapTileMul(path[pIndex] >>> 16) + (PMap.tileWH>>1) : y;
	}
	
	public void clear(){
		super.clear();
	}
	
	/**
	 * Takes the new path only when request returns one, starting at index 1 so entry 0 is skipped;
	 * on null the path and index held before the call are put back.
	 */
	public boolean walkTo(int ex, int ey) {
		int lastpIndex = pIndex;
		int[] lastpath = path;
		int[] newpath = entity.request(this, ex, ey);
		if (newpath != null) {
			this.path = newpath;
			pIndex = 1;
		} else {
			this.path = lastpath;
			pIndex = lastpIndex;
		}
		return newpath != null;
	}
	
	public boolean pathInTile(int tx, int ty) {
		for(int i = 0; i< path.length;i++){
			int x = path[i] & 0xFFFF;
			int y = path[i] >>> 16;
			if(x==tx&& y== ty)
				return true;
		}
		return false;
	}

	public void setHurtColor(int hurtColor, int delay, boolean filterColor) {
		this.hurtColor = hurtColor;
		this.hurtColorDelay = delay;
		this.hurtFilterColor = filterColor;
	}

	/**
	 * While a tint is set the sprite is drawn a second time in that colour, and each draw uses up
	 * one tick of hurtColorDelay. For example, 0x80FF0000 gives alpha about 0.5 and pure red.
	 */
	public void drawBody(Graphics g, int ox, int oy, boolean fp) {
		anim.paint(g, x, y, true);
		if (this.hurtColor != 0) {
			hurtColorDelay--;
			float aa = ((hurtColor >>> 24) & 0xFF)/255f;
			float rr = ((hurtColor >>> 16) & 0xFF)/255f;
			float gg = ((hurtColor >>> 8) & 0xFF)/255f;
			float bb = (hurtColor & 0xFF)/255f;
			g.setColor(rr, gg, bb, aa);
			// additive blending (SRC_ALPHA, ONE)
			if (this.hurtFilterColor)
				g.setBlendFunction(770, 1);
			anim.paint(g, x, y, true);
			// restore normal alpha blending (SRC_ALPHA, ONE_MINUS_SRC_ALPHA)
			if (this.hurtFilterColor)
				g.setBlendFunction(770, 771);
			g.setColor(1,1,1,1);
			if (hurtColorDelay <= 0)
				hurtColor = 0;
		}
		if(hp<=0)
			return;
		hpAni.getFrame(0).paintFrame(g, x, y-hpHeight, true, true);
		// Fill is 25 pixels at full HP, scaled by hp/maxHp: 40 of 80 HP gives 12.5, truncated to
		// 12.
		g.draw(hpAni.ag.imgSource[0].texture, x-13, y-hpHeight-3, 0, 0, (int)(25.0F*hp/maxHp), 6);
	}

	protected void playAniState(PMap map) {
		if(bean.walkType==WALK_GROUND){
		if (anim.currActionId != getDirect()) {
			anim.setAction(getDirect(), -1);
		}}
	}

	/**
	 * Sky walkers move straight toward the target here and return true; ground walkers only add
	 * the buffed speed to moveDistance and return false.
	 */
	protected boolean extraMove(PMap map) {
		anim.playAction();
		moveStep++;
		if(buffRemain>0){
			buffRemain--;
			if(buffRemain==0){
				speedBuffEffect = 1;
			}
		}
		float currSpeed = getSpeed();
		if(bean.walkType==WALK_SKY){
			float[] sp = calcSpeed(x, y, targetX, targetY, currSpeed);
			x+=sp[0];
			y+=sp[1];
			// Within one base speed of the target on both axes, moveX drops from the 1 set by
			// setFlyTarget to 0.
			if(Math.abs(x-targetX)<speed&&Math.abs(y-targetY)<speed)
				moveX=0;
			moveDistance+=currSpeed;
			return true;
		}
		moveDistance+=currSpeed;
		return false;
	}
	public float getSpeed(){
		return super.getSpeed()*speedBuffEffect;
	}
	/**
	 * 计算出水平速度和垂直速度
	 */
	public float[] calcSpeed(float sx, float sy, float dx, float dy, float speed){
		// Splits speed by axis distance so |vx| + |vy| equals speed: from (0,0) toward (30,-10) at
		// speed 4, total is 40, giving 3 and -1.
		float[] result = new float[2];
		float diffX = dx-sx;
		float diffY = dy-sy;
		float total = Math.abs(diffX)+Math.abs(diffY);
		result[0] = diffX/total*speed;
		result[1] = diffY/total*speed;
		return result;
	}	
		
	/**
	 * Keeps the smaller, stronger multiplier but always restarts the countdown: a 0.8 slow during
	 * a 0.5 slow keeps 0.5 with the new length.
	 */
	public void addBuffSpeed(float effect, int buffRemain){
		if(speedBuffEffect>effect){
			speedBuffEffect = effect;
		}
		this.buffRemain = buffRemain;
	}
	
	public void hurt(float power){
		hp -= power;
	}
	
	/**
	 * Facing follows the larger axis distance, and ties go to the left or right actions.
	 */
	public void setFlyTarget(int targetX, int targetY){
		this.targetX = targetX;
		this.targetY = targetY;
		moveX =  1;
		if(Math.abs(this.targetY-y)>Math.abs(this.targetX-x)){//上下
			if(targetY<y){//上
				anim.setAction(0);
			}else{//下
				anim.setAction(2);
			}
		}else{//左右
			if(targetX<x){//左
				anim.setAction(3);
			}else { // 右
				anim.setAction(1);
			}
		}
	}

	public boolean inPath() {
		return path!=null&&pIndex < path.length;
	}
	
	/**
	 * Treats (x, y) as bottom centre: the sprite is out when its width lies wholly beside the
	 * view, its bottom is above the top edge, or its top is below the bottom edge.
	 */
	public boolean inScreen(int x, int y, int sWidth, int sHeight) {
		return (this.x + (width >> 1) < x) || (this.x - (width >> 1) > x + sWidth) || (this.y < y) || (this.y - height > y + sHeight)?false:true;
	}

	/**
	 * Order must match load. Ids, targets and counters are written as shorts, so they must fit in
	 * -32768 to 32767; only ground walkers append pIndex, the path length and each entry.
	 */
	public void save(DataBase data) {
		data.putShort(enemyId);
		data.putShort(entrance);
		data.putFloat(x);
		data.putFloat(y);
		data.putShort(targetX);
		data.putShort(targetY);
		data.putFloat(maxHp);
		data.putFloat(hp);
		data.putFloat(moveX);
		data.putFloat(moveY);
		data.putFloat(moveDistance);
		data.putShort(moveStep);
		data.putFloat(speedBuffEffect);
		data.putShort(buffRemain);
		data.putShort(wave);
		if(bean.walkType==WALK_GROUND){
			data.putShort(pIndex);
			data.putShort(path.length);
			for(int i = 0;i<path.length;i++){
				data.putInt(path[i]);
			}
		}
	}

	/**
	 * enemyId comes first because init needs it; the reads after init overwrite the moveDistance
	 * it may set.
	 */
	public void load(DataInputStream data) throws IOException {
		this.enemyId = data.readShort();
		this.entrance = data.readShort();
		init();
		x = data.readFloat();
		y = data.readFloat();
		targetX = data.readShort();
		targetY = data.readShort();
		maxHp = data.readFloat();
		hp = data.readFloat();
		moveX = data.readFloat();
		moveY = data.readFloat();
		moveDistance = data.readFloat();
		moveStep = data.readShort();
		speedBuffEffect = data.readFloat();
		buffRemain = data.readShort();
		wave = data.readShort();
		this.setBaseLoc(x, y);
		// Sky walkers store no path and rebuild their heading and facing from the saved target.
		if(bean.walkType==WALK_GROUND){
			this.setMoveStyle(true);
			pIndex = data.readShort();
			path = new int[data.readShort()];
			for(int i =0;i<path.length;i++){
				path[i] = data.readInt();
			}
		}else{
			setFlyTarget(targetX, targetY);
		}
	}
	
	/**
	 * diff 2 with a bean score of 10 gives (2+1)×10 = 30.
	 */
	public int getScore(){
		DefendHomeMapManager mm = (DefendHomeMapManager) map.mm;
		return (DefendHomeMapManager.diff+1)*bean.score;
	}
}

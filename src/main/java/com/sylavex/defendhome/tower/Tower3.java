/*
 * Laser tower. On each update, if canAtt(), inSight(true) and rotate() all return true, it calls
 * att(), builds an ImageLaser from the barrel to the target, queues it on the shared laser list
 * and plays a sound, then defers to the base extraMove.
 */
package com.sylavex.defendhome.tower;

import cat.platform.android.resource.SoundPlayer;

import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.bullet.ImageLaser;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.PMap;
import framework.util.Tool;

public class Tower3 extends BaseTurret {
	
	public int power=5;
	
	public int powerAdd;
	public int rangeAdd;
	
	public int laserDelay=0;
	public Tower3(int id,Entity tc, PMap map) {
		super(id,tc, map);
	}
	
	public void init(){
		super.init();
	}

	public int getMaxSight(int level) {
		return super.getMaxSight(level)+rangeAdd;
	}
	
	int extraY=50;
	private int extrayOff=20;
	protected boolean extraMove(PMap map) {
		if (canAtt()) {
			if (inSight(true))
				if(rotate()) {
					att();
					float mx = x + anim.getCurrFrameNext(3).getCollisionArea(0).centerX();
					// extrayOff raises the start point 20 units above the collision-area centre.
					// The end point aims at the target's vertical middle, which is target.y minus
					// half its height.
					float my = y + anim.getCurrFrameNext(3).getCollisionArea(0).centerY()-extrayOff;
					addLaser(mx, my, target.x, target.y-target.height/2, power, true, laserDelay, (BaseEnemy)target, powerAdd + Tool.getRandomIn(bean.minatt[level], bean.maxatt[level]));
					
					if (Global.enableSound) {
						SoundPlayer.play(Sys.soundRoot + "10.ogg");
					}
				}
		}
		return super.extraMove(map);
	}

	private void addLaser(float x, float y, float tox, float toy, int power, boolean includeExplo, int delay,BaseEnemy target, float hurt) {
		// A new Playerr is created for every shot, so each laser has its own animation instance.
		// bulletType is set to 1 after construction.
		Playerr p = new Playerr(Sys.spriteRoot + "bullet03", true, true);
		ImageLaser ls = new ImageLaser(x, y, tox, toy, power, p, delay,target,hurt);
		ls.bulletType=1;
		DefendHomeMapManager.lasers.addElement(ls);

	}
	
}

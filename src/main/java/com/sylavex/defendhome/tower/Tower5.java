/*
 * Cannon tower that fires parabolic bombs at a predicted point. extraMove plays the turret
 * animation and returns to the facing action when it ends. On an allowed, in-sight, rotated attack
 * it calls the overriding att(), restarts the smoke and adds a ParabolaBullet. drawBody paints the
 * smoke over the body until it finishes. It returns true instead of calling the base extraMove.
 */
package com.sylavex.defendhome.tower;

import cat.platform.android.resource.SoundPlayer;

import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.bullet.ParabolaBullet;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.PMap;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * 大炮
 *
 */
public class Tower5 extends BaseTurret {
	
	private Playerr smoke=new Playerr(Sys.spriteRoot+"bullet05",true,true);
	private int powerAdd;
	private int rangeAdd;

	public Tower5(int id,Entity tc, PMap map) {
		super(id,tc, map);
	}
	public int getMaxSight(int level) {
		return super.getMaxSight(level)+rangeAdd;
	}
	protected boolean extraMove(PMap map) {
		anim.playAction();
		if (anim.isEnd()) {
			// When needRoate is false, the fixed action 1 is used instead of a direction.
			anim.setAction(needRoate ? angle / angleStep : 1, -1);
		}
		if (canAtt()) {
			if (inSight(false))
				if(rotate()) {
					att();
					smoke.setAction(0, 1);
					fireBomb();
				}
		}
		return true;
	}

	public void drawBody(Graphics g, int offx, int offy, boolean isRole) {
		super.drawBody(g, offx, offy, true);

		// The smoke is restarted by setAction(0, 1) on each shot and drawn 10 units above the
		// tower's position.
		if(!smoke.isEnd()) {
			smoke.playAction(0,1);
			smoke.paint(g, x+offx, y+offy-10,isRole);
		}
	}

	private void fireBomb() {
		// Only the sign of the target's next-step movement on each axis is kept. Each moving axis
		// is then pushed a full speed × frames ahead; for example, speed 2 with 30 frames, nextX
		// above x and nextY below y gives offsets +60 and −60.
		float addx = (((BaseEnemy)target).getNextX() - ((BaseEnemy)target).x);
		float addy = (((BaseEnemy)target).getNextY() - ((BaseEnemy)target).y);
		float speed = ( (BaseEnemy)target).getSpeed() *ParabolaBullet.frames;

		if (addx > 0) {
			addx = speed;
		} else if (addx < 0) {
			addx = -speed;
		} else {
			addx = 0;
		}
		if (addy > 0) {
			addy = speed;
		} else if (addy < 0) {
			addy = -speed;
		} else {
			addy = 0;
		}

		float targetx = (((BaseEnemy)target).x) + addx;
		float targety = (((BaseEnemy)target).y) + addy;

		// 57.2957… converts radians to degrees. The y difference is taken as tower y minus target
		// y.
		int angle = (int) (Math.atan2(y - targety, targetx - x) * 57.2957763671875);
		DefendHomeMapManager.bullets.addElement(ParabolaBullet.newObject(level, map, x, y, targetx, targety, (bean.hurtRange[level]),
				(powerAdd + Tool.getRandomIn(bean.minatt[level], bean.maxatt[level])), angle));
	}
	
	public void att() {
		canAtt = false;
		// Starts a one-shot firing action offset by aniSum from the direction action, which
		// extraMove replaces with the looping facing action once it ends.
		anim.setAction(needRoate ? angle / angleStep + aniSum * 1 : 1, 1);
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "11.ogg");
		}
	}
}

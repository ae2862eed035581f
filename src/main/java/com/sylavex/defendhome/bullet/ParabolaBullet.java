/*
 * Flies a pooled lobbed shell along a precomputed arc from a start point to a target point over 30
 * ticks, painting the shell and a ground shadow. At the end it damages every enemy within radius r
 * of the target point. set fills offset tables for the arc and shadow, logic advances step through
 * them and calls execute once, and newObject recycles instances whose inUse flag is clear, growing
 * the static array when none is free.
 */
package com.sylavex.defendhome.bullet;

import cat.platform.android.resource.SoundPlayer;

import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.animation.Playerr;
import framework.map.PMap;
import framework.map.sprite.Role;

import javax.microedition.lcdui.Graphics;

public class ParabolaBullet extends BaseBullet {
	/**
	 * Tick count of the flight; the offset tables hold frames + 1 entries, for steps 0 to 30.
	 */
	public static int frames = 30;

	public int r;
	public float[] xLoc = new float[frames + 1];
	public float[] yLoc = new float[frames + 1];
	public float[] yShadowLoc = new float[frames + 1];
	private int step;

	public Playerr ani;

	public ParabolaBullet(int level, PMap map, float x, float y, float tox,float toy, int r, int power, int angle) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot+"bullet05", true, true);
		set(level, x, y, tox, toy, r, power, angle);
	}

	public ParabolaBullet set(int level, float x, float y, float tox,float toy, int r, int power, int angle) {
		inUse = true;
		dead = false;
		step = 0;
		ani.setAction(1, -1);
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.r = r;
		this.power = power;
		this.angle = angle;

		// Horizontal offset grows linearly, reaching tox - x at the last step.
		float k = (tox - x) / frames;
		for (int i = 0; i < xLoc.length; i++) {
			xLoc[i] = i * k;
		}

		// With a=1 and v=-15 at angle 0, the arc peaks at step 15 at -112.5 and returns to 0 at
		// step 30 (-450 + 450).
		float a =1, v =-15;

		// degrees to radians
		for (int i = 0; i < yLoc.length; i++) {
			// The tangent term tilts the arc by the angle; at angle 0 it vanishes, otherwise the
			// final offset is -tan(angle)·(tox - x).
			yLoc[i] = i * v + i * i * a / 2 - (float)Math.tan(angle * 0.017453292F) * xLoc[i];
		}
		// The shadow moves linearly from y to toy, tracking the ground position under the shell.
		k = (toy - y) / frames;
		for (int i = 0; i < yShadowLoc.length; i++) {
			yShadowLoc[i] = i * k;
		}
		return this;
	}

	public void paintDeadFrame(Graphics g, float offX, float offY) {
	}

	public boolean isEnd() {
		return false;
	}

	public void paint(Graphics g, int offx, int offy) {
		ani.paint(g, x + xLoc[step] - offx, y + yLoc[step] - offy);
		// Frame 0 of the animation is drawn as the shadow at the ground-line y.
		ani.getFrame(0).paintFrame(g, x + xLoc[step] - offx,y + yShadowLoc[step] - offy);
	}

	public void logic() {
		if (!dead) {
			// Step runs from 0 to 30, and execute fires on the tick after step reaches 30.
			if (step < frames) {
				step++;
			} else {
				execute();
			}
			ani.playAction();
		}
	}

	

	public void execute(){
		// dead stops logic, but the slot returns to the pool only once clear sets inUse false.
		dead = true;
		BaseEnemy debris = null;
		Role r = map.enemyList.start;
		r = r.next;
		while (r != null) {
			debris = (BaseEnemy) r;
			if ((tox - debris.x) * (tox - debris.x) + (toy - debris.y) * (toy - debris.y) < this.r * this.r) {
				debris.hurt(power);
			}
			r = r.next;
		}
		// debris holds the last enemy visited, so the explosion is raised by that enemy's half
		// height, or sits at toy when no enemy follows start.
		DefendHomeMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"bullet05", tox, toy-(debris!=null?debris.height/2:0), 3));
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot+"12.ogg");
		}
	}


	public void clear() {
		inUse = false;
	}

	private boolean inUse;
	private static int currIndex;
	/**
	 * Pool starts at 16 slots and doubles when every slot is in use.
	 */
	private static ParabolaBullet[] nodes=new ParabolaBullet[16];
	public static ParabolaBullet newObject(int level, PMap map, float x, float y, float tox,float toy, int r, int power, int angle){
		for(int i=0;i<nodes.length;i++){
			if(nodes[i]==null){
				nodes[i]=new ParabolaBullet(level, map, x, y, tox, toy, r, power, angle);
				return nodes[i];
			}
			if(!nodes[i].inUse){
				return nodes[i].set(level, x, y, tox, toy, r, power, angle);
			}
		}
		// pool is full: double its size and retry
		int len = nodes.length * 2;
		System.out.println("ParabolaBullet Pool Doble List: " + len);
		ParabolaBullet[] t=new ParabolaBullet[len];
		for(int i=0;i<nodes.length;i++){
			t[i]=nodes[i];
		}
		nodes=t;
		
		return ParabolaBullet.newObject(level,map,x,y,tox,toy,r,power,angle);
	}

	public void clearAni() {
	}

}

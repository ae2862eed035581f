/*
 * Drives a pooled homing projectile toward one enemy, multiplying its speed by 1.1 each tick. On
 * arrival it damages every enemy within radius r of the impact point, hits the target directly,
 * spawns an explosion and plays a sound when sound is enabled. newObject hands out a slot whose
 * inUse flag is clear or grows the static array, set reinitialises it, and logic clears inUse
 * straight after execute.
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
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public class Missile1 extends BaseBullet{	
	public int r;
	public BaseEnemy target;
	
	public Playerr ani;
	public Missile1(PMap map,int level,int r,float x,float y,float lineSpeed,int power,BaseEnemy target){
		this.map=map;
		ani = new Playerr(Sys.spriteRoot+"bullet02", true, true);
		set(level, r, x, y,lineSpeed,power, target);
	}
	
	/**
	 * Resets dead and inUse so a recycled instance moves again and is not given out by newObject
	 * while still flying.
	 */
	public Missile1 set(int level,int r,float x,float y,float lineSpeed,int power,BaseEnemy target){
		setInUse(true);
		dead = false;
		this.r = r;
		this.x=x;
		this.y=y;
		this.power=power;
		this.lineSpeed=lineSpeed;
		this.target = target;
		ani.setAction(0, -1);
		return this;
	}
	
	public void paintDeadFrame(Graphics g, float offX, float offY) {
	}

	@Override
	public boolean isEnd() {
		return false;
	}
	
	public void paint(Graphics g, int offx, int offy) {
		ani.paint(g, (int)x-offx, (int)y-offy);
	}
	
	public void logic() {
		if (!dead) {
			lineSpeed *= 1.1F;
			// The y-term equals y minus the aim point target.y - height/2; impact happens once
			// that distance falls below the already increased lineSpeed, so the missile snaps onto
			// the target rather than stepping past it.
			if (Tool.sqrt((int) ((x - target.x) * (x - target.x) + (y - target.y + target.height / 2) * (y - target.y + target.height / 2))) < lineSpeed) {
				x = tox = target.x;
				y = toy = target.y - target.height / 2;
				execute();
				setInUse(false);
			}else{
				// Advances one lineSpeed step along the straight line to the aim point, then turns
				// the sprite to the new heading.
				float[] f = calcSpeed(x, y, target.x, target.y - target.height / 2, lineSpeed);
				x += f[0];
				y += f[1];
				getAngle();
				ani.setRotate(-angle);
				ani.playAction();
			}
		}
	}
	
	@Override
	public void clear() {
	}

	@Override
	public void execute(){
		dead = true;
		Role r = map.enemyList.start;
		r = r.next;
		while (r != null) {
			BaseEnemy debris = (BaseEnemy) r;
			// Splash tests each enemy's x/y, not its raised centre, against r squared; e.g. r 40
			// takes enemies whose squared distance is under 1600.
			if ((tox - debris.x) * (tox - debris.x) + (toy - debris.y) * (toy - debris.y) < this.r * this.r) {
				debris.hurt(power);
			}
			r = r.next;
		}
		// The target is hit here regardless of the splash test above.
		target.hurt(power);
		
		DefendHomeMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"bullet02", x, y, 1));
		
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot+"8.ogg");
		}
	}

	
	private static int currIndex;
	/**
	 * Pool of 32 slots, grown by doubling; entries stay allocated once created.
	 */
	private static Missile1[] nodes=new Missile1[32];
	public static Missile1 newObject(PMap map,int level,int r,float x,float y,float lineSpeed,int power,BaseEnemy target){
		for(int i=0;i<nodes.length;i++){
			if(nodes[i]==null){
				nodes[i] = new Missile1(map,level,r,x,y,lineSpeed,power,target);
				return nodes[i];
			}
			if(!nodes[i].isInUse()){
				return nodes[i].set(level, r, x, y,lineSpeed,power, target);
			}
		}
		// pool is full: double its size and retry
		int len = nodes.length * 2;
		System.out.println("Missile Pool Doble List: " + len);
		Missile1[] t=new Missile1[len];
		for(int i=0;i<nodes.length;i++){
			t[i]=nodes[i];
		}
		nodes=t;
		
		// After doubling, the recursive call lands on the first new null slot.
		return Missile1.newObject(map,level,r,x,y,lineSpeed,power,target);
	}

	private boolean inUse;
	public void setInUse(boolean flag){
		inUse=flag;
	}
	public boolean isInUse(){
		return inUse;
	}

	@Override
	public void clearAni() {
	}

}

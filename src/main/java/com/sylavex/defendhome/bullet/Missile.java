/*
 * Homes a pooled projectile onto one enemy, speeding it up by a tenth each tick. On arrival it
 * deals splash damage around the impact point, hits the target directly, tints it, spawns an
 * explosion and applies a speed buff. Instances live in a static array pool: newObject reuses any
 * slot whose inUse flag is clear and set reinitialises it. logic clears the flag right after
 * impact so the slot can be handed out again.
 */
package com.sylavex.defendhome.bullet;

import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Sys;
import framework.animation.Playerr;
import framework.map.PMap;
import framework.map.sprite.Role;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public class Missile extends BaseBullet{	
	/**
	 * Splash radius in pixels around the impact point; execute compares it, squared, against each
	 * enemy's squared distance.
	 */
	public int r;
	public BaseEnemy target;
	
	public Playerr ani;
	public Missile(PMap map,int level,int r,float x,float y,float lineSpeed,int power,BaseEnemy target,float changeSpeed,int speedTimer){
		this.map=map;
		ani = new Playerr(Sys.spriteRoot+"bullet01", true, true);
		set(level, r, x, y,lineSpeed,power, target, changeSpeed, speedTimer);
	}
	
	/**
	 * Reinitialises a pooled instance in place; it must reset dead and inUse, or a recycled
	 * missile would stay inert or be handed out again by newObject while flying.
	 */
	public Missile set(int level,int r,float x,float y,float lineSpeed,int power,BaseEnemy target,float changeSpeed,int speedTimer){
		setInUse(true);
		dead = false;
		this.r = r;
		this.x=x;
		this.y=y;
		this.power=power;
		this.lineSpeed=lineSpeed;
		this.target = target;
		this.changeSpeed = changeSpeed;
		this.speedTimer = speedTimer;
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
			// Arrives once the distance to the aim point (target.y raised by half the target's
			// height) is below this tick's step; e.g. with lineSpeed 4 grown to 4.4, a gap of 4
			// triggers impact instead of a move.
			if (Tool.sqrt((int) ((x - target.x) * (x - target.x) + (y - target.y + target.height / 2) * (y - target.y + target.height / 2))) < lineSpeed) {
				// Snaps to the aim point and records it in tox/toy, which execute uses as the
				// splash centre.
				x = tox = target.x;
				y = toy = target.y - target.height / 2;
				execute();
				setInUse(false);
			}else{
				// Otherwise moves one lineSpeed step along the line to the aim point and rotates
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
		// Iteration starts at start.next, so the node held in start itself is never tested.
		Role r = map.enemyList.start;
		r = r.next;
		while (r != null) {
			BaseEnemy debris = (BaseEnemy) r;
			if ((tox - debris.x) * (tox - debris.x) + (toy - debris.y) * (toy - debris.y) < this.r * this.r) {
				debris.hurt(power);
			}
			r = r.next;
		}
		if(target != null){
			target.setHurtColor(0xFFEEC900, 30, false);
		}
		// The target takes power here on top of any splash hit it received in the loop.
		target.hurt(power);
		DefendHomeMapManager.addExplo(Explo.newObject(Sys.spriteRoot+"bullet01", x, y, 1));
		// Enemies whose bean id is 4 take damage but get no speed change.
		if(target.bean.id != 4){
			target.addBuffSpeed(changeSpeed,speedTimer);
		}
	}

	
	private static int currIndex;
	/**
	 * Starts with 32 slots and only grows; filled slots are never set back to null.
	 */
	private static Missile[] nodes=new Missile[32];
	public static Missile newObject(PMap map,int level,int r,float x,float y,float lineSpeed,int power,BaseEnemy target,float changeSpeed,int speedTimer){
		for(int i=0;i<nodes.length;i++){
			if(nodes[i]==null){
				nodes[i] = new Missile(map,level,r,x,y,lineSpeed,power,target,changeSpeed,speedTimer);
				return nodes[i];
			}
			if(!nodes[i].isInUse()){
				return nodes[i].set(level, r, x, y,lineSpeed,power, target, changeSpeed, speedTimer);
			}
		}
		// pool is full: double its size and retry
		int len = nodes.length * 2;
		System.out.println("Missile Pool Doble List: " + len);
		Missile[] t=new Missile[len];
		for(int i=0;i<nodes.length;i++){
			t[i]=nodes[i];
		}
		nodes=t;
		
		// The retry finds the first null slot at the old length, e.g. index 32 after growing from
		// 32 to 64.
		return Missile.newObject(map,level,r,x,y,lineSpeed,power,target,changeSpeed,speedTimer);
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

/*
 * Makes a turret that fires missiles. Its range is the base sight plus rangeAdd, and each
 * missile's damage is powerAdd plus a random roll. It calls inSight(true), so every shot searches
 * again and aims at whichever enemy in range has walked farthest at that moment.
 */
package com.sylavex.defendhome.tower;

import cat.platform.android.resource.SoundPlayer;

import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.bullet.Missile;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.entity.Entity;
import framework.map.PMap;
import framework.util.Tool;

public class Tower1 extends BaseTurret {

	private int	rangeAdd;
	private int	powerAdd;

	public Tower1(int id, Entity entity, PMap map)
	{
		super(id, entity, map);
		singleDelay = 5;
	}

	public int getMaxSight(int level) {
		return super.getMaxSight(level) + rangeAdd;
	}

	public void setLevel(int level) {
		super.setLevel(level);
	}

	protected boolean extraMove(PMap map) {
		if (canAtt() && inSight(true) && rotate()) {
			att();
			fireMissile();
		}
		return super.extraMove(map);
	}

	/**
	 * The missile starts at the turret position plus the centre of collision area 0 of the frame
	 * given by getCurrFrameNext(2). It carries the level, that level's hurtRange, slowEff and
	 * slowSum, the constant 3f and the current target, and is added to the shared bullet list.
	 */
	private void fireMissile()
	{
		float x = this.x + anim.getCurrFrameNext(2).getCollisionArea(0).centerX();
		float y = this.y + anim.getCurrFrameNext(2).getCollisionArea(0).centerY();
		DefendHomeMapManager.bullets.addElement(Missile.newObject(
				map,
				level,
				bean.hurtRange[level],
				x,
				y,
				3f,
				powerAdd + Tool.getRandomIn(bean.minatt[level], bean.maxatt[level]),
				(BaseEnemy) target,
				bean.slowEff[level],
				bean.slowSum[level]));
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "6.ogg");
		}
	}
}

/*
 * Makes a turret that damages its target directly: when a shot is ready, the target is kept or
 * found, and the turret has finished turning, it applies a random hit in the level's attack range
 * and plays a sound if sound is on.
 */
package com.sylavex.defendhome.tower;

import cat.platform.android.resource.SoundPlayer;

import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.entity.Entity;
import framework.map.PMap;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public class Tower0 extends BaseTurret {

	public Tower0(int id, Entity entity, PMap map)
	{
		super(id, entity, map);
	}

	public int getMaxSight(int level)
	{
		return super.getMaxSight(level);
	}

	protected boolean extraMove(PMap map)
	{
		// Because && short-circuits, the search and the turning only run on calls where canAtt()
		// has a shot ready.
		if (canAtt() && inSight(false) && rotate()) {
			att();
			((BaseEnemy) target).hurt(Tool.getRandomIn(bean.minatt[level], bean.maxatt[level]));
			if (Global.enableSound) {
				SoundPlayer.play(Sys.soundRoot + "5.ogg");
			}
		}
		return super.extraMove(map);
	}

	/**
	 * This overload always passes true as the isRole argument.
	 */
	public void drawBody(Graphics g, int offx, int offy)
	{
		super.drawBody(g, offx, offy, true);
	}
}

/*
 * Missile tower. On each update, if canAtt(), inSight(false) and rotate() all return true, it
 * calls att(), adds a Missile1 to the shared bullet list and plays a sound, then defers to the
 * base extraMove.
 */
package com.sylavex.defendhome.tower;

import cat.platform.android.resource.SoundPlayer;

import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.bullet.Missile1;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.entity.Entity;
import framework.map.PMap;
import framework.util.Tool;

public class Tower2 extends BaseTurret {

	private int powerAdd;
	private int rangeAdd;

	public Tower2(int id,Entity tc, PMap map) {
		super(id,tc, map);
		singleDelay=5;
	}

	public int getMaxSight(int level) {
		return super.getMaxSight(level)+rangeAdd;
	}
	
	public void setLevel(int lv){
		super.setLevel(lv);
	}
	
	protected boolean extraMove(PMap map) {
		if (canAtt()) {
			if (inSight(false))
				if (rotate()) {
					att();
					fireMissile();
				}
		}
		return super.extraMove(map);
	}

	private void fireMissile() {
		// The launch point is the centre of collision area 0 in the frame from
		// getCurrFrameNext(3), offset by the tower's position. Damage is a random roll between the
		// level's min and max attack plus powerAdd, which starts at 0.
		float mx = x + anim.getCurrFrameNext(3).getCollisionArea(0).centerX();
		float my = y + anim.getCurrFrameNext(3).getCollisionArea(0).centerY();
		DefendHomeMapManager.bullets.addElement(Missile1.newObject(map, level, bean.hurtRange[level], mx, my, 3,
				powerAdd + Tool.getRandomIn(bean.minatt[level], bean.maxatt[level]), (BaseEnemy) target));

		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "9.ogg");
		}
	}
}

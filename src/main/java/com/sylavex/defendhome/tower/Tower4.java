/*
 * Flame tower driven by a particle system. The particle definition is read once into a static
 * field shared by all instances. Each tower then creates its own system, zeroes its velocity
 * initializer and adds it to the map manager's particle list, and clear() removes it again. While
 * a target is in sight, the emitter follows the nozzle. Once rotate() succeeds, the emitter is
 * aimed at the target and nearby enemies are damaged on that update, with no canAtt() check.
 */
package com.sylavex.defendhome.tower;

import cat.platform.android.resource.CatFileReader;
import cat.platform.android.resource.SoundPlayer;

import com.catstudio.editor.particleeditor.data.ParticleSystemDef;
import com.catstudio.particle.CatParticleSystem;
import com.catstudio.particle.initializer.IParticleInitializer;
import com.catstudio.particle.initializer.VelocityInitializer;
import com.sylavex.defendhome.DefendHomeMapManager;
import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.Global;
import framework.Sys;
import framework.entity.Entity;
import framework.map.PMap;
import framework.map.sprite.Role;
import framework.util.Tool;

import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

public class Tower4 extends BaseTurret {

	private CatParticleSystem fire;
	private static ParticleSystemDef def;

	private int powerAdd;
	private int hurtRangeAdd;
	private VelocityInitializer fireVelocity;


	public Tower4(int id,Entity tc, PMap map) {
		super(id,tc, map);
		if (def == null) {
			def = new ParticleSystemDef();
			try {
				// If reading fails, the stack trace is printed and def stays an unread instance.
				// It is still used, and because it is no longer null, later towers do not retry.
				def.read(CatFileReader.read(Sys.particleRoot + "PFire.par").read());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fire = def.createParticleSystem(true);

		
		fire.setPosition(x, y);
		
		// The definition must contain a VelocityInitializer. fireVelocity is used unchecked when firing,
		// and its velocity starts at zero.
		ArrayList<IParticleInitializer> initializers=fire.getParticleInitializers();
		for(int i=0;i<initializers.size();i++){
			IParticleInitializer in=initializers.get(i);
			if(in instanceof VelocityInitializer){
				fireVelocity =(VelocityInitializer) in;
				fireVelocity.setVelocity(0, 0, 0, 0);
				break;
			}
		}
		DefendHomeMapManager.particles.add(fire);
	}

	public void clear() {
		super.clear();
		DefendHomeMapManager.removeParticle(fire);
	}

	protected boolean extraMove(PMap map) {
		if (inSight(false)) {
			// The directional action is set before the frame is read, so the nozzle position below
			// matches the current facing.
			anim.setAction(angle/angleStep + aniSum,-1);
			float fx = x + anim.getCurrFrameNext(0).getCollisionArea(0).x;
			float fy = y + anim.getCurrFrameNext(0).getCollisionArea(0).y;
			fire.setPosition(fx, fy);
			if (rotate()) {

				if (Global.enableSound) {
					SoundPlayer.play(Sys.soundRoot + "11.ogg");
				}
				// Dividing by 0.5 gives the velocity that covers the gap in 0.5 time units; a
				// target 100 to the right yields speedX 200. The x range is passed negated, while
				// y keeps its sign.
				float speedX=(target.x-fx)/0.5f;
				float speedY=(target.y-target.height/2-fy)/0.5f;
				// Integer.MAX_VALUE keeps the emitter alive while attacking. The else branch sets
				// the life cycle back to 0 when nothing is in sight.
				fire.setLifeCycle(Integer.MAX_VALUE);
				fireVelocity.setVelocity(-speedX, -speedX, speedY, speedY);

				Role r = map.enemyList.start;
				for (r = r.next; r != null; r = r.next) {
					// Distance is measured from the target, not from the tower, so this damages
					// everything around the target. The damage is rolled separately for each enemy
					// hit.
					if (r.getDistance(target) < getHurtRange(level) ) {
						((BaseEnemy) r)
								.hurt(powerAdd + Tool.getRandomIn(bean.minatt[level], bean.maxatt[level]));
						((BaseEnemy) r).setHurtColor(0x88FF0000, 1, false);
					}
				}
			}
		}else {
			fire.setLifeCycle(0);
		}
		return super.extraMove(map);
	}
	
	private int getHurtRange(int level) {
		return bean.hurtRange[level]+hurtRangeAdd;
	}


	public void setLocation(float x, float y) {
		super.setLocation(x, y);
	}
	public void drawBody(Graphics g, int offx, int offy) {
		super.drawBody(g, offx, offy, true);
	}
}

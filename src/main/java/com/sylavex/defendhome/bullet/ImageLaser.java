/*
 * A beam that delivers its damage after a delay while its sprite plays. logic advances the delay
 * counter and, separately, the sprite; the beam dies only once the hit has landed and the
 * animation has ended. paint takes the bounding box of the current frame's modules to find a
 * stretch factor and an origin, so the drawn beam spans from start to target. clear releases the
 * per-shot Playerr once.
 */
package com.sylavex.defendhome.bullet;

import com.sylavex.defendhome.enemy.BaseEnemy;

import framework.animation.Frame;
import framework.animation.Playerr;

import javax.microedition.lcdui.Graphics;

/**
 * A beam from (x, y) to (tox, toy): each frame of the beam sprite is stretched along its x axis
 * to the length of the beam and turned toward (tox, toy). The sprite's frames are read as a
 * horizontal beam pointing right, its length the x extent of the modules and its axis their
 * vertical middle. The target is hurt once, delay ticks after the shot, and the beam is dead
 * when its action has played once.
 */
public class ImageLaser extends BaseBullet {
	public BaseEnemy target;
	private Playerr p;
	private int delay;
	private int timer;
	private float hurt;
	private boolean hit;
	/** Set once the beam's action has played through. */
	private boolean ended;
	private boolean released;

	public ImageLaser(float x, float y, float tox, float toy, int power, Playerr p, int delay, BaseEnemy target,
			float hurt) {
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.power = power;
		this.p = p;
		this.delay = delay;
		this.target = target;
		this.hurt = hurt;
		// The angle is computed only here. paint recomputes the length and direction from tox and
		// toy on every call, but turns the frame by this stored angle.
		getAngle();
		p.setRotate(0);
		p.setAction(0, 1);
	}

	public void logic() {
		if (dead) {
			return;
		}
		if (!hit) {
			// With delay 0 the hit lands on the first logic call. With delay 3 it lands on the
			// fourth, after timer has counted 1, 2 and 3.
			if (timer >= delay) {
				hit = true;
				if (target != null) {
					target.hurt(hurt);
				}
			} else {
				timer++;
			}
		}
		if (!ended) {
			p.playAction();
			ended = p.isEnd();
		}
		// If the hit comes later than the end of the animation, the beam stays alive, undrawn,
		// until the hit lands.
		if (ended && hit) {
			dead = true;
		}
	}

	public void paint(Graphics g, int offx, int offy) {
		// A released beam is never drawn, because its Playerr may already have been cleared.
		if (dead || ended || released) {
			return;
		}
		float dx = tox - x;
		float dy = toy - y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		Frame f = p.getCurrFrame();
		// Beams shorter than one pixel, and frames without modules, are not drawn.
		if (length < 1 || f.modules == null || f.modules.length == 0) {
			return;
		}
		// Extent of the frame's modules, relative to the frame origin.
		float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, top = Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
		for (int i = 0; i < f.modules.length; i++) {
			left = Math.min(left, f.locx[i]);
			right = Math.max(right, f.locx[i] + f.modules[i].textureRegion.getRegionWidth());
			top = Math.min(top, f.locy[i]);
			bottom = Math.max(bottom, f.locy[i] + f.modules[i].textureRegion.getRegionHeight());
		}
		if (right <= left) {
			return;
		}
		// For example, modules spanning x 0..50 and a beam 200 px long give scale 4.
		float scale = length / (right - left);
		// The frame is scaled by (scale, 1) and turned by -angle about its origin; the origin is
		// placed so that the point (left, middle) of the frame lands on (x, y).
		float ux = dx / length, uy = dy / length;
		float mid = (top + bottom) / 2;
		// The frame's x axis maps to (ux, uy) and its y axis to (-uy, ux), so subtracting the
		// image of (left * scale, mid) puts that point on (x, y). For a beam pointing right (ux 1,
		// uy 0) with left 0 and mid 8, the origin is (x, y - 8).
		float px = x - left * scale * ux + mid * uy;
		float py = y - left * scale * uy - mid * ux;
		f.paintFrame(g, px - offx, py - offy, -angle, false, scale, 1f);
	}

	public void paintDeadFrame(Graphics g, float offX, float offY) {
	}

	public boolean isEnd() {
		return dead;
	}

	/** Hurts the target now if the delay has not run out yet, and ends the beam. */
	public void execute() {
		if (!hit) {
			hit = true;
			if (target != null) {
				target.hurt(hurt);
			}
		}
		dead = true;
	}

	/** Releases the beam sprite, which each shot builds for itself. */
	public void clear() {
		// The released flag makes a second clear do nothing. p.clear() is skipped when the group
		// has already been unloaded.
		if (!released) {
			released = true;
			if (Playerr.loadedActionGroup.contains(p.ag)) {
				p.clear();
			}
		}
	}

	public void clearAni() {
	}
}

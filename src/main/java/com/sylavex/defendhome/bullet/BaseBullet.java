/*
 * Base class of bullet-like objects, providing the shared position, target and effect fields plus
 * two geometry helpers. calcSpeed turns a start and a destination into a per-tick step and records
 * the destination. getAngle derives the heading from the current position to that destination, so
 * tox and toy must be set (by calcSpeed or directly) before getAngle is called.
 */
package com.sylavex.defendhome.bullet;

import framework.map.PMap;

import javax.microedition.lcdui.Graphics;

/**
 * Common state of missiles, shells, lasers and explosion effects. DefendHomeMapManager steps each
 * one with logic() until dead is set, then calls clear() (and clearAni() for death effects).
 */
public abstract class BaseBullet {
	public PMap map;
	/** Current position, y down. */
	public float x, y;
	/** Destination; calcSpeed keeps it up to date, and splash damage is measured from it. */
	public float tox, toy;
	public int power;
	public boolean dead;
	/** Step length in px per tick. */
	public float lineSpeed;
	/** Speed factor and duration (ticks) of the slow a hit gives. */
	public float changeSpeed;
	public int speedTimer;
	/** Heading in degrees, counter-clockwise with 0 to the right, as getAngle sets it. */
	public float angle;
	/** 1 marks a laser drawn additively. */
	public int bulletType;
	/** Set when a death animation has finished and only its last frame is drawn. */
	public boolean deadEnd;

	/**
	 * A single result buffer is shared by all calls, so a caller must read the step before calling
	 * calcSpeed again on the same bullet.
	 */
	private final float[] speed = new float[2];

	/**
	 * The step {vx, vy} of length speed from (sx, sy) toward (dx, dy), or {0, 0} when they are the
	 * same point. It also stores (dx, dy) into tox and toy. The array is reused by the next call.
	 */
	public float[] calcSpeed(float sx, float sy, float dx, float dy, float speed) {
		tox = dx;
		toy = dy;
		float ddx = dx - sx;
		float ddy = dy - sy;
		// For example, from (0, 0) to (30, 40) at speed 5, dis is 50 and the step is (3, 4).
		float dis = (float) Math.sqrt(ddx * ddx + ddy * ddy);
		// When the two points coincide the step is zero, avoiding a division by zero that would
		// produce NaN.
		if (dis == 0) {
			this.speed[0] = 0;
			this.speed[1] = 0;
		} else {
			this.speed[0] = ddx / dis * speed;
			this.speed[1] = ddy / dis * speed;
		}
		return this.speed;
	}

	/**
	 * Sets angle to the heading from (x, y) to (tox, toy): atan2(y - toy, tox - x) in degrees, so
	 * up the screen is 90. Sprites are drawn turned by -angle.
	 */
	public void getAngle() {
		// The y difference is reversed because y grows downward. A target to the left gives 180
		// and one straight below gives -90.
		angle = (float) Math.toDegrees(Math.atan2(y - toy, tox - x));
	}

	public abstract void logic();

	public abstract void paint(Graphics g, int offx, int offy);

	/** Draws the lingering last frame of a finished death animation. */
	public abstract void paintDeadFrame(Graphics g, float offX, float offY);

	public abstract boolean isEnd();

	/** Applies the bullet's effect at once and sets dead (also used when saving). */
	public abstract void execute();

	/** Gives the object back to its pool, if it has one. */
	public abstract void clear();

	/** Releases the animation the object holds. */
	public abstract void clearAni();
}

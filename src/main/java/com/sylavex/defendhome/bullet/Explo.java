/*
 * Pooled one-shot animation effects. The factory methods take a free slot from a static array, set
 * it up as an explosion or a death animation, and start it. logic plays the action, then either
 * ends it or enters the lingering last-frame phase. The owner calls clear to free the slot and
 * clearAni to release the animation. An explosion slot keeps its Playerr when the path matches and
 * the group is still loaded; a death slot rebuilds its Playerr every time.
 */
package com.sylavex.defendhome.bullet;

import framework.animation.Action;
import framework.animation.Playerr;

import javax.microedition.lcdui.Graphics;

/**
 * A one-shot effect taken from a static pool: a bullet's explosion (newObject) or an enemy's
 * death animation (newDeadObject). A death animation keeps showing its last frame for
 * DEAD_FRAME_TICKS ticks, fading out over the last FADE_TICKS, before it is dead.
 */
public class Explo extends BaseBullet {
	/**
	 * At one tick per logic call, the last frame stays for 75 calls, and it fades during the final
	 * 25.
	 */
	public static final int DEAD_FRAME_TICKS = 75;
	public static final int FADE_TICKS = 25;

	/** Set to 2 by DefendHomeMapManager for death effects. */
	public int bulletTtpe;

	public Playerr ani;
	/** Path the current ani was built from. */
	private String aniPath;
	private boolean deathEffect;
	private int deadFrameTimer;
	/**
	 * The slot can be reused while this is false. The factory methods set it and only clear()
	 * resets it.
	 */
	private boolean inUse;

	private Explo() {
	}

	/** Plays action n of the sprite at aniPath once at (x, y), then the effect is dead. */
	private Explo setExplo(String aniPath, float x, float y, int n) {
		inUse = true;
		deathEffect = false;
		// The existing Playerr is reused when it was built from the same path and its action group
		// is still in Playerr.loadedActionGroup. Otherwise the old one is released before a new
		// one is built.
		if (!ownsCachedAni(aniPath)) {
			clearAni();
			ani = new Playerr(aniPath, true, true);
			this.aniPath = aniPath;
		}
		start(x, y, n);
		return this;
	}

	/** Plays the death action for the facing once at (x, y), then lingers on its last frame. */
	private Explo setDead(String aniPath, float x, float y, int direct, String imgName, short offx, short offy) {
		inUse = true;
		deathEffect = true;
		// Death animations are released after each use, so a new Playerr is built every time.
		clearAni();
		ani = new Playerr(aniPath, imgName, offx, offy);
		this.aniPath = aniPath;
		// The facings 0 up, 1 right, 2 down, 3 left are the action indices; a file with fewer
		// actions uses action 0.
		start(x, y, direct >= 0 && direct < ani.getActionSum() ? direct : 0);
		return this;
	}

	private void start(float x, float y, int action) {
		this.x = x;
		this.y = y;
		dead = false;
		deadEnd = false;
		deadFrameTimer = 0;
		// The rotation is reset so that a reused animation is drawn unturned.
		ani.setRotate(0);
		if (action < ani.getActionSum()) {
			ani.setAction(action, 1);
		} else {
			// The sprite has no such action: there is nothing to show.
			dead = true;
		}
	}

	/** True when ani was built from aniPath and its group is still loaded. */
	private boolean ownsCachedAni(String aniPath) {
		return ani != null && aniPath.equals(this.aniPath) && Playerr.loadedActionGroup.contains(ani.ag);
	}

	public void logic() {
		if (dead) {
			return;
		}
		// In the lingering phase the animation no longer advances; only the counter runs, and dead
		// is set on the 75th call.
		if (deadEnd) {
			deadFrameTimer++;
			if (deadFrameTimer >= DEAD_FRAME_TICKS) {
				dead = true;
			}
			return;
		}
		ani.playAction();
		if (ani.isEnd()) {
			if (deathEffect) {
				// A death effect keeps being drawn in the lingering phase; an explosion ends as
				// soon as its action is over.
				deadEnd = true;
			} else {
				dead = true;
			}
		}
	}

	public void paint(Graphics g, int offx, int offy) {
		if (ani != null && !dead) {
			ani.paint(g, x - offx, y - offy);
		}
	}

	/** Draws the last frame of the death action, fading out near the end. */
	public void paintDeadFrame(Graphics g, float offX, float offY) {
		if (ani == null || dead) {
			return;
		}
		Action action = ani.getCurrAction();
		if (action.frames.length == 0) {
			return;
		}
		// For example, at deadFrameTimer 60, left is 15 (< 25) and alpha is 15/25 = 0.6. At 50,
		// left is 25, so the frame is not faded.
		int left = DEAD_FRAME_TICKS - deadFrameTimer;
		boolean fading = left < FADE_TICKS;
		if (fading) {
			g.setColor(1f, 1f, 1f, Math.max(0f, left / (float) FADE_TICKS));
		}
		action.frames[action.frames.length - 1].paintFrame(g, x - offX, y - offY);
		if (fading) {
			// The colour is reset to opaque white so that whatever is drawn next is not faded.
			g.setColor(1f, 1f, 1f, 1f);
		}
	}

	/** True once the animation has played to its end. */
	public boolean isEnd() {
		// This is already true in the lingering phase, so callers see a death effect as ended
		// before it is dead.
		return dead || deadEnd;
	}

	/**
	 * Ends the effect at once (used when the game is saved). A death effect also releases its
	 * animation here, because the save path does not call clearAni.
	 */
	public void execute() {
		dead = true;
		if (deathEffect) {
			clearAni();
		}
	}

	/** Gives the slot back to the pool. */
	public void clear() {
		inUse = false;
	}

	/** Releases ani; safe to call more than once. */
	public void clearAni() {
		if (ani != null) {
			// ani.clear() is skipped when the group has already been unloaded, but the reference
			// is dropped in both cases.
			if (Playerr.loadedActionGroup.contains(ani.ag)) {
				ani.clear();
			}
			ani = null;
			aniPath = null;
		}
	}

	/**
	 * The pool starts at 32 slots and reuses any slot given back by clear(). A full pool doubles,
	 * for example from 32 to 64.
	 */
	private static Explo[] nodes = new Explo[32];

	private static Explo freeSlot() {
		// The scan fills the first empty entry with a new Explo, or returns the first entry that
		// is not in use.
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Explo();
				return nodes[i];
			}
			if (!nodes[i].inUse) {
				return nodes[i];
			}
		}
		// When every slot is busy, the array doubles and the search runs again. The new half is
		// empty, so the retry returns the slot at the old length.
		int len = nodes.length * 2;
		System.out.println("Explo Pool Doble List: " + len);
		Explo[] t = new Explo[len];
		System.arraycopy(nodes, 0, t, 0, nodes.length);
		nodes = t;
		return freeSlot();
	}

	/** An explosion: action n of the sprite at aniPath, played once at (x, y). */
	public static Explo newObject(String aniPath, float x, float y, int n) {
		return freeSlot().setExplo(aniPath, x, y, n);
	}

	/**
	 * A death animation at (x, y) for facing direct (0 up, 1 right, 2 down, 3 left), its images
	 * taken from imgName shifted by (offx, offy).
	 */
	public static Explo newDeadObject(String aniPath, float x, float y, float direct, String imgName, short offx,
			short offy) {
		// The facing is truncated toward zero, so 1.9 becomes 1.
		return freeSlot().setDead(aniPath, x, y, (int) direct, imgName, offx, offy);
	}
}

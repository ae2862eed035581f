/*
 * Holds a map sprite's position, box, visibility and current animation. Lists sort blocks by
 * getBottomY, cull them with inScreen and draw them with paint, and clear releases the animation
 * when the block is dropped.
 */
package framework.map.sprite;

import framework.animation.Playerr;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite placed on the map. x is the horizontal centre and y the bottom edge (the feet), in map
 * pixels; width and height give the box above that point. Drawing happens in camera space, so the
 * animation is painted at (x, y) and the view offsets passed to paint are not applied.
 */
public class Block {
	/** Horizontal centre and bottom edge, in map pixels */
	public float	x, y;
	/** Size of the sprite box */
	public int		width, height;
	/** Current animation, or null when the block draws nothing */
	public Playerr	anim;
	/** Hidden blocks are not painted. Every block starts visible. */
	protected boolean	visible	= true;

	/**
	 * The bottom edge, used to sort sprites so lower ones are drawn later (in front).
	 */
	public float getBottomY() {
		return y;
	}

	/**
	 * True when the box overlaps the view rectangle (vx, vy, vw, vh). Only a box lying wholly
	 * outside returns false.
	 */
	public boolean inScreen(int vx, int vy, int vw, int vh) {
		// Example: width 32 at x 100 spans 84 to 116, and height 48 with y 200 spans 152 to 200. A
		// view starting at x 117 rejects it, while one ending at x 84 still accepts it, because
		// touching edges count as overlap.
		return !(x + (width >> 1) < vx || x - (width >> 1) > vx + vw || y < vy || y - height > vy + vh);
	}

	/**
	 * Draws the current frame at (x, y) if the block is visible and has an animation.
	 */
	public void paint(Graphics g, int offX, int offY) {
		if (visible && anim != null) {
			anim.paint(g, x, y);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Releases the animation once; a second call does nothing.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}
}

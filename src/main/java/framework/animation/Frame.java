/*
 * Draws one picture by placing its modules at fixed offsets around an origin the caller chooses.
 * It also hands out the frame's collision areas, either as they are or as moved copies. The plain
 * paintFrame overloads all end up drawing each module at origin plus offset. The transformed
 * overload passes each module's pivot and rotation to Graphics. getRectangle supplies the pivot
 * for centred rotation and depends on module sizes and offsets only.
 */
package framework.animation;

import framework.Global;
import framework.util.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * One picture of an ActionGroup: modules placed around the frame origin, plus collision areas.
 * All offsets point y down; module i's top-left corner is at (origin + locx[i], origin + locy[i]).
 */
public class Frame {
	public FrameModule[]	modules;
	/** Module offsets from the frame origin; the game may rewrite them (slider knobs). */
	public short[]			locx, locy;
	/** The areas, relative to the frame origin. */
	public CollisionArea[]	collides;

	public Frame(FrameModule[] modules, short[] locx, short[] locy, CollisionArea[] collides) {
		this.modules = modules;
		this.locx = locx;
		this.locy = locy;
		this.collides = collides;
	}

	/** Draws with the origin at the screen centre, where UI frames are authored. */
	public void paintFrame(Graphics g) {
		// Uses the integer halves from Global, so an odd screen size puts the origin half a pixel
		// left and up.
		paintFrame(g, Global.halfScrW, Global.halfScrH);
	}

	/** Draws with the origin at (x, y). */
	public void paintFrame(Graphics g, float x, float y) {
		// Draws in module order, so a later module covers an earlier one where they overlap.
		for (int i = 0; i < modules.length; i++)
			g.draw(modules[i].textureRegion, x + locx[i], y + locy[i]);
	}

	/** Draws with the origin at (x, y), unrotated and unscaled; the two flags change nothing. */
	public void paintFrame(Graphics g, float x, float y, boolean isRole, boolean flag) {
		paintFrame(g, x, y);
	}

	/**
	 * Draws with the origin at (x, y), scaled by (sx, sy) and turned rotDeg degrees clockwise on
	 * screen, both about the frame origin, or about the centre of the frame's bounding box when
	 * centerRotate is set.
	 */
	public void paintFrame(Graphics g, float x, float y, float rotDeg, boolean centerRotate, float sx, float sy) {
		// With no rotation and no scaling, the plain path is taken and no pivot is computed.
		if (rotDeg == 0 && sx == 1 && sy == 1) {
			paintFrame(g, x, y);
			return;
		}
		// The default pivot (0, 0) is the frame origin.
		float px = 0, py = 0;
		if (centerRotate) {
			Rectangle r = getRectangle();
			px = r.x + r.width / 2;
			py = r.y + r.height / 2;
		}
		for (int i = 0; i < modules.length; i++) {
			FrameModule m = modules[i];
			// Graphics turns the module's top-left into a GL bottom-left; the pivot, taken from
			// there in GL's y-up sense, lies (px - locx, locy + height - py) away. GL turns
			// counter-clockwise, hence -rotDeg.
			g.draw(m.textureRegion, x + locx[i], y + locy[i], px - locx[i], locy[i] + m.height - py, m.width, m.height, sx, sy, -rotDeg);
		}
	}

	/** New copies of all areas, moved by (dx, dy); this frame's areas stay as they are. */
	public CollisionArea[] getReformedCollisionAreas(int dx, int dy) {
		// A frame without areas gives to = -1, which makes the array below empty.
		return getReformedCollisionAreas(0, collides.length - 1, dx, dy);
	}

	/** New copies of areas from..to (both included), moved by (dx, dy). */
	public CollisionArea[] getReformedCollisionAreas(int from, int to, int dx, int dy) {
		// Math.max turns any to < from into an empty array instead of a negative size.
		CollisionArea[] areas = new CollisionArea[Math.max(0, to - from + 1)];
		for (int i = 0; i < areas.length; i++)
			areas[i] = collides[from + i].moved(dx, dy);
		return areas;
	}

	/** The areas themselves, relative to the frame origin. */
	public CollisionArea[] getCollisionAreas() {
		// Returns the frame's own array, not a copy: any change is seen by every action that
		// shares this frame.
		return collides;
	}

	/** Area i itself, relative to the frame origin. */
	public CollisionArea getCollisionArea(int i) {
		return collides[i];
	}

	/** Bounding box of the modules, relative to the frame origin; empty at 0,0 without modules. */
	public Rectangle getRectangle() {
		// Without this check, the loop would not run and the result would be built from the
		// MAX_VALUE and MIN_VALUE starting values.
		if (modules.length == 0)
			return new Rectangle(0, 0, 0, 0);
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int i = 0; i < modules.length; i++) {
			minX = Math.min(minX, locx[i]);
			minY = Math.min(minY, locy[i]);
			maxX = Math.max(maxX, locx[i] + modules[i].width);
			maxY = Math.max(maxY, locy[i] + modules[i].height);
		}
		// For example, modules at (-10, -20) sized 30 x 40 and at (5, 0) sized 10 x 10 give min
		// (-10, -20) and max (20, 20), so the rectangle is (-10, -20, 30, 40).
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}
}

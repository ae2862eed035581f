/*
 * Describes a rectangle with float edges, plus tests and copies that leave the original unchanged.
 * Frame hands these out both as its own areas and as moved copies.
 */
package framework.animation;

/**
 * A rectangle of a frame, y down: a hit box, a tap target or a marker the game reads positions
 * from. Coordinates are relative to the frame origin unless the area was reformed (moved).
 */
public class CollisionArea {
	public float	x, y, width, height;
	/** 0 collision block, 1 hurt block. */
	public int		type;

	public CollisionArea(float x, float y, float width, float height, int type) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.type = type;
	}

	public float centerX() {
		return x + width / 2;
	}

	public float centerY() {
		return y + height / 2;
	}

	public float right() {
		return x + width;
	}

	/** Whether (px, py) lies in the area, left and top edges included, right and bottom not. */
	public boolean contains(float px, float py) {
		// The test is half-open, so two areas sharing an edge never both hold the same point. With
		// x = 0 and width = 10, 9.5 is inside and 10 is not.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/** Same test as contains. */
	public boolean inside(float px, float py) {
		return contains(px, py);
	}

	/** A copy moved by (dx, dy). */
	public CollisionArea moved(float dx, float dy) {
		// Returns a new area with the same size and type; this one keeps its position.
		return new CollisionArea(x + dx, y + dy, width, height, type);
	}
}

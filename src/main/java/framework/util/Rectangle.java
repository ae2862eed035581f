/*
 * Holds a y-down rectangle and tests points against it.
 */
package framework.util;

/**
 * Axis-aligned rectangle in y-down coordinates: (x, y) is the top-left corner.
 */
public class Rectangle {
	public float	x, y, width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * True if the point lies inside; the left and top edges count, the right and bottom do not.
	 */
	public boolean contains(float px, float py) {
		// Example: with x 0 and width 10, px 0 is inside and px 10 is not, so rectangles placed
		// side by side never share a point.
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}

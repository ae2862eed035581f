/*
 * Checks Tool's random range, integer square root and the point and rectangle tests at their edge
 * cases.
 */
package framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The small sums behind enemy hit points, missile hits, taps and frame collisions. */
public class ToolTest {
	@Test
	public void randomInEitherOrderStaysWithinAndReachesBothEnds() {
		boolean low = false, high = false;
		for (int i = 0; i < 2000; i++) {
			// The bounds are passed high first, and the result must still lie in -2..3 inclusive.
			int r = Tool.getRandomIn(3, -2); // offsethp, -offsethp
			assertTrue("" + r, r >= -2 && r <= 3);
			low |= r == -2;
			high |= r == 3;
		}
		// 2000 draws over six values make it very unlikely that an end is never seen.
		assertTrue(low && high);
		assertEquals(4, Tool.getRandomIn(4, 4));
	}

	@Test
	public void integerSquareRootRoundsDown() {
		assertEquals(3, Tool.sqrt(15));
		assertEquals(4, Tool.sqrt(16));
		assertEquals(0, Tool.sqrt(0));
		assertEquals(0, Tool.sqrt(-9));
		// 46340 squared is 2147395600, just under 2147483647, while 46341 squared would be over
		// it.
		assertEquals(46340, Tool.sqrt(Integer.MAX_VALUE));
	}

	@Test
	public void touchingEdges() {
		// inside counts all four edges; rectangles that only touch do not intersect
		assertTrue(Tool.inside(10, 20, 10, 20, 5, 5));
		assertTrue(Tool.inside(15, 25, 10, 20, 5, 5));
		// The point (15.1, 25) lies just past the right edge at 15 of the 5x5 box at (10,20).
		assertFalse(Tool.inside(15.1f, 25, 10, 20, 5, 5));
		// The second box starts at x 10, where the first ends, so the two only touch.
		assertFalse(Tool.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(Tool.intersects(0, 0, 10, 10, 0, 10, 10, 10));
		assertTrue(Tool.intersects(0, 0, 10, 10, 9.5f, 9.5f, 10, 10));
		assertTrue(Tool.intersects(0, 0, 10, 10, 2, 2, 3, 3));
	}
}

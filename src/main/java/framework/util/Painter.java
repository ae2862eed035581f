/*
 * Draws text in a chosen colour, with or without an outline, and leaves the Graphics colour as the
 * caller set it.
 */
package framework.util;

import javax.microedition.lcdui.Graphics;

/** Text drawing in a given colour. */
public class Painter {
	/** Draws s in g's font at the MIDP anchor point, in the ARGB colour; g's own colour is kept. */
	public static void drawString(Graphics g, String s, float x, float y, int anchor, int argb) {
		int old = g.getColor2D();
		g.setColor2D(argb);
		g.drawString(s, x, y, anchor);
		g.setColor2D(old);
	}

	/** Draws s in colour argb over an outline in outlineArgb, one pixel around it. */
	public static void drawString(Graphics g, String s, float x, float y, int anchor, int outlineArgb, int argb) {
		int old = g.getColor2D();
		g.setColor2D(outlineArgb);
		// Four copies, shifted one pixel left, right, up and down, make the outline; the main text
		// is drawn last and covers their middle.
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		// The colour is restored before the inner call, which saves and restores on its own.
		g.setColor2D(old);
		drawString(g, s, x, y, anchor, argb);
	}
}

/*
 * Draws strings from a font kept as animation frames. Each character is looked up in chars, its
 * index names a frame of glyphs, and that frame is painted in a fixed-width cell, so the text box
 * is always the string length times cellW wide.
 */
package framework.util;

import framework.animation.Playerr;

import javax.microedition.lcdui.Graphics;

/**
 * Text drawn from animation frames: the glyph of chars[i] is frame i of the Playerr's group.
 * Every glyph takes one cell of cellW x cellH; a frame's origin is the top-left of its cell.
 */
public class AniFont {
	private final Playerr	glyphs;
	private final char[]	chars;
	private final int		cellW, cellH;

	public AniFont(Playerr glyphs, char[] chars, int cellW, int cellH) {
		this.glyphs = glyphs;
		this.chars = chars;
		this.cellW = cellW;
		this.cellH = cellH;
	}

	/**
	 * Draws s with the MIDP anchor applied to its box (s.length() * cellW) x cellH; 0 means
	 * TOP|LEFT. A character not in the set leaves its cell empty.
	 */
	public void drawString(Graphics g, String s, float x, float y, int anchor) {
		float w = s.length() * cellW;
		// Example: "12" with cellW 8 anchored HCENTER at x 100 starts at x 92; anchored RIGHT, it
		// would start at x 84.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w / 2;
		}
		else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= cellH / 2f;
		}
		else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= cellH;
		}
		int frameSum = glyphs.getFrameSum();
		for (int i = 0; i < s.length(); i++) {
			int index = indexOf(s.charAt(i));
			// A character whose index lies past the group's frames is skipped too, so chars may
			// list more characters than there are glyphs.
			if (index >= 0 && index < frameSum) {
				glyphs.getFrame(index).paintFrame(g, x + i * cellW, y);
			}
		}
	}

	private int indexOf(char c) {
		// When a character appears twice in chars, its first position wins.
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}
}

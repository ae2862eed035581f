/*
 * Stands in for the MIDP Font on top of libGDX. getFont caches one Font per face, style and size,
 * and Graphics asks that Font for widths and heights and has it draw lines of text. Every size
 * uses the BitmapFont built into libGDX, at scale 1 for SIZE_SMALL and 1.25 otherwise. Bold is
 * imitated by a second pass one pixel to the right.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.HashMap;

/**
 * A MIDP style font. It is a plain description until the first text is drawn; only then is its
 * BitmapFont made, so fonts can be created in static initialisers before GL exists.
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0, STYLE_BOLD = 1;
	public static final int SIZE_MEDIUM = 0, SIZE_SMALL = 8;

	private static final HashMap<Integer, Font> fonts = new HashMap<Integer, Font>();

	private final int style, size;
	private BitmapFont bitmapFont;
	private final GlyphLayout layout = new GlyphLayout();

	private Font(int style, int size) {
		this.style = style;
		this.size = size;
	}

	/** The font for the face, style and size; the same object for the same arguments. */
	public static synchronized Font getFont(int face, int style, int size) {
		// Example: face 0 with STYLE_BOLD and SIZE_SMALL gives the key (1 << 8) | 8 = 264.
		Integer key = (face << 16) | (style << 8) | size;
		Font font = fonts.get(key);
		if (font == null) {
			font = new Font(style, size);
			// Lookup and insert both happen under the class lock, so two threads asking at the
			// same time get the same Font.
			fonts.put(key, font);
		}
		return font;
	}

	/** The BitmapFont, made at the first use: libGDX's own font, scaled for the size. */
	BitmapFont bitmapFont() {
		if (bitmapFont == null) {
			bitmapFont = new BitmapFont();
			bitmapFont.getData().setScale(size == SIZE_SMALL ? 1f : 1.25f);
			bitmapFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// Fractional positions are kept, so text placed at non-integer coordinates after
			// scaling is not snapped to whole pixels.
			bitmapFont.setUseIntegerPositions(false);
		}
		return bitmapFont;
	}

	/** Width of the text in pixels. */
	public int stringWidth(String s) {
		// One GlyphLayout is reused for every measurement, and the BitmapFont is created here if
		// nothing has drawn yet.
		layout.setText(bitmapFont(), s);
		// The extra pixel for bold matches the second pass in draw. ceil rounds the width up, so
		// 40.2 gives 41.
		return (int) Math.ceil(layout.width + ((style & STYLE_BOLD) != 0 ? 1 : 0));
	}

	/** Height of the capitals in pixels. */
	float capHeight() {
		return bitmapFont().getCapHeight();
	}

	/** Height from the top of the capitals to the bottom of the descenders. */
	float boxHeight() {
		// libGDX gives the descent as a negative number, so subtracting it adds the depth of the
		// descenders to the cap height.
		return bitmapFont().getCapHeight() - bitmapFont().getDescent();
	}

	/** Draws one line with the top of its capitals at y (y up); bold is drawn twice, 1 px apart. */
	void draw(Batch batch, String s, float x, float y, Color color) {
		BitmapFont f = bitmapFont();
		// The colour is set on every draw because one BitmapFont serves every colour drawn with
		// this Font.
		f.setColor(color);
		f.draw(batch, s, x, y);
		if ((style & STYLE_BOLD) != 0)
			f.draw(batch, s, x + 1, y);
	}
}

/*
 * Turns a libGDX SpriteBatch into a MIDP style Graphics. Callers pass y-down screen positions, and
 * every draw converts them through glY before handing them to SpriteBatch. Shapes are quads of a
 * 1x1 white texture in the setColor2D colour, and text goes through Font. A stack of scissor
 * rectangles implements setClip and clipBack, while transx and transy shift all y-down drawing at
 * once. As with any SpriteBatch, drawing calls must come between begin and end.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.utils.IntArray;

import framework.Global;

/**
 * A sprite batch that draws in the game's coordinates: y points down on a Global.scrWidth x
 * Global.scrHeight screen. Its own calls and the overridden draw(TextureRegion, x, y),
 * draw(TextureRegion, x, y, originX, originY, w, h, scaleX, scaleY, rotation) and
 * draw(Texture, x, y, srcX, srcY, srcW, srcH) put a box whose top-left is (x, y) at
 * glY = scrHeight - y - h; the origin and rotation of the 9-float draw stay as libGDX has them
 * (origin from the box's bottom-left, y up; positive degrees turn counter-clockwise).
 * draw(Texture, float[], int, int), which BitmapFont uses, is left y up.
 */
public class Graphics extends SpriteBatch {
	/**
	 * Anchor bits can be combined with |. HCENTER wins over RIGHT and VCENTER over BOTTOM, and
	 * LEFT or TOP act the same as leaving the bit out.
	 */
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

	/** Offset added to everything drawn with y down (screen shake). */
	public int transx, transy;

	/** Colour of shapes and text; the batch tint is not touched by it. */
	private int argb2D = 0xff000000;
	private final Color color2D = new Color(0, 0, 0, 1);
	/**
	 * The packed colour is cached, so each quad reuses it instead of packing it again.
	 */
	private float packed2D = color2D.toFloatBits();
	private Font font;
	/** 1x1 white texture for the shapes, made at the first shape. */
	private Texture pixel;
	/**
	 * One vertex buffer of 4 vertices with 5 floats each (x, y, colour, u, v), reused by every
	 * shape.
	 */
	private final float[] quad = new float[20];

	/** Device offset and zoom of the stage this batch draws, for setClip. */
	private int clipOffX, clipOffY;
	private float clipScaleX = 1, clipScaleY = 1;
	/** Clip rectangles in device pixels, 4 ints each, the current one last. */
	private final IntArray clips = new IntArray();

	public Graphics() {
		super();
	}

	/** The GL y (up) of the bottom of a box of height h whose top is at y (down), shaken by transy. */
	private float glY(float y, float h) {
		// Example: with scrHeight 480, a 32 px box at y 0 gets GL y 448; with transy 5 it moves
		// down to 443.
		return Global.scrHeight - (y + transy) - h;
	}

	/** Sets the ARGB colour of fillRect, fillArc, drawLine and drawString. */
	public void setColor2D(int argb) {
		argb2D = argb;
		Color.argb8888ToColor(color2D, argb);
		packed2D = color2D.toFloatBits();
	}

	public int getColor2D() {
		return argb2D;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		if (font == null)
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		return font;
	}

	private static float anchorX(float x, float w, int anchor) {
		if ((anchor & HCENTER) != 0)
			return x - w / 2;
		if ((anchor & RIGHT) != 0)
			return x - w;
		return x;
	}

	private static float anchorY(float y, float h, int anchor) {
		if ((anchor & VCENTER) != 0)
			return y - h / 2;
		if ((anchor & BOTTOM) != 0)
			return y - h;
		return y;
	}

	/** Draws the image with its anchor point at (x, y), tinted by the batch colour. */
	public void drawImage(Image img, float x, float y, int anchor) {
		// Degrees 0 takes the plain draw, without rotation.
		drawImage(img, x, y, anchor, 0);
	}

	/** As drawImage(img, x, y, anchor), turned by degrees (counter-clockwise) about the image's bottom-left corner. */
	public void drawImage(Image img, float x, float y, int anchor, float degrees) {
		// Null or recycled images are skipped without an error.
		if (img == null || img.isRecycled())
			return;
		int w = img.getWidth(), h = img.getHeight();
		float gx = anchorX(x, w, anchor) + transx;
		// The anchor is resolved in y-down space first, and then the box's top is flipped to its
		// GL bottom.
		float gy = glY(anchorY(y, h, anchor), h);
		if (degrees == 0)
			super.draw(img.region, gx, gy, w, h);
		else
			super.draw(img.region, gx, gy, 0, 0, w, h, 1, 1, degrees);
	}

	/** Draws one line of text in the current font and setColor2D colour; VCENTER centres the capitals on y. */
	public void drawString(String s, float x, float y, int anchor) {
		if (s == null)
			return;
		// Line breaks are removed, so a string with several lines is drawn as one line.
		s = s.replace("\r", "").replace("\n", "");
		if (s.length() == 0)
			return;
		Font f = getFont();
		// BOTTOM puts the lowest descender at y, while TOP, the default, puts the top of the
		// capitals at y.
		float top;
		if ((anchor & VCENTER) != 0)
			top = y - f.capHeight() / 2;
		else if ((anchor & BOTTOM) != 0)
			top = y - f.boxHeight();
		else
			top = y;
		float gx = anchorX(x, f.stringWidth(s), anchor) + transx;
		// glY with height 0 gives the GL y of the top of the capitals, which is where
		// BitmapFont.draw expects its y.
		f.draw(this, s, gx, glY(top, 0), color2D);
	}

	public void fillRect(float x, float y, float w, float h) {
		// Zero or negative sizes draw nothing.
		if (w <= 0 || h <= 0)
			return;
		float x1 = x + transx, y1 = glY(y, h);
		float x2 = x1 + w, y2 = y1 + h;
		// The vertices run bottom-left, top-left, top-right, bottom-right.
		quad(x1, y1, x1, y2, x2, y2, x2, y1);
	}

	/**
	 * Fills a MIDP arc: the part of the ellipse in the box (x, y, w, h) from startDeg, turning
	 * arcDeg degrees (0 at 3 o'clock, positive counter-clockwise); 360 gives the whole ellipse.
	 */
	public void fillArc(float x, float y, float w, float h, int startDeg, int arcDeg) {
		if (w <= 0 || h <= 0 || arcDeg == 0)
			return;
		float rx = w / 2, ry = h / 2;
		// glY(y, ry) turns the box's top into the GL y of the ellipse centre, ry below that top.
		float cx = x + transx + rx, cy = glY(y, ry);
		// Each slice covers at most 6 degrees, with at least 2 slices: an arc of 90 gives 15
		// slices, and an arc of 10 gives 2.
		int n = Math.max(2, (int) Math.ceil(Math.abs(arcDeg) / 6.0));
		double a = Math.toRadians(startDeg), step = Math.toRadians(arcDeg) / n;
		// GL y points up, so adding the sine makes positive angles turn counter-clockwise on
		// screen, as MIDP arcs do.
		float px = cx + rx * (float) Math.cos(a), py = cy + ry * (float) Math.sin(a);
		for (int i = 1; i <= n; i++) {
			double b = a + step * i;
			float qx = cx + rx * (float) Math.cos(b), qy = cy + ry * (float) Math.sin(b);
			// Each slice is a triangle from the centre, sent as a quad whose last two vertices
			// coincide.
			quad(cx, cy, px, py, qx, qy, qx, qy);
			px = qx;
			py = qy;
		}
	}

	/** A line one pixel wide between the centres of the two pixels. */
	public void drawLine(float x1, float y1, float x2, float y2) {
		// glY(y1, 0.5f) gives the GL y of the pixel's centre, matching the 0.5 added to x.
		float ax = x1 + transx + 0.5f, ay = glY(y1, 0.5f);
		float bx = x2 + transx + 0.5f, by = glY(y2, 0.5f);
		float dx = bx - ax, dy = by - ay;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		// When both ends are the same pixel, that one pixel is drawn.
		if (len == 0) {
			fillRect(x1, y1, 1, 1);
			return;
		}
		// A normal of length 0.5 on each side makes a band 1 pixel wide.
		float nx = -dy / len * 0.5f, ny = dx / len * 0.5f;
		quad(ax + nx, ay + ny, bx + nx, by + ny, bx - nx, by - ny, ax - nx, ay - ny);
	}

	/** One quad of the white pixel in the 2D colour (GL coordinates). */
	private void quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// The texture is made at the first shape, when a GL context must exist; dispose frees it.
		if (pixel == null) {
			Pixmap p = new Pixmap(1, 1, Format.RGBA8888);
			p.setColor(Color.WHITE);
			p.fill();
			pixel = new Texture(p);
			p.dispose();
		}
		float[] v = quad;
		float c = packed2D;
		// Every vertex samples the one white texel, so the colour alone decides what is drawn.
		v[0] = x1; v[1] = y1; v[2] = c; v[3] = 0; v[4] = 1;
		v[5] = x2; v[6] = y2; v[7] = c; v[8] = 0; v[9] = 0;
		v[10] = x3; v[11] = y3; v[12] = c; v[13] = 1; v[14] = 0;
		v[15] = x4; v[16] = y4; v[17] = c; v[18] = 1; v[19] = 1;
		// This overload takes the GL coordinates unchanged; see the class comment.
		super.draw(pixel, v, 0, 20);
	}

	/** Device offset and zoom of the stage drawn by this batch; setClip maps through them. */
	public void setClipScale(int offX, int offY, float scaleX, float scaleY) {
		clipOffX = offX;
		clipOffY = offY;
		clipScaleX = scaleX;
		clipScaleY = scaleY;
	}

	/** Clips drawing to the rectangle (y down, screen coordinates) until clipBack(). */
	public void setClip(int x, int y, int w, int h) {
		// Flushing first makes everything batched so far draw under the previous clip.
		flush();
		// Example: with a clip scale of 1 and DEV_WIDTH twice scrWidth, kx is 2, so x 10 maps to
		// device x clipOffX + 20.
		float kx = clipScaleX * Global.DEV_WIDTH / Global.scrWidth;
		float ky = clipScaleY * Global.DEV_HEIGHT / Global.scrHeight;
		// The stored y is the rectangle's bottom edge, flipped to GL coordinates.
		clips.add(Math.round(clipOffX + x * kx), Math.round(clipOffY + (Global.scrHeight - y - h) * ky));
		// Negative sizes are clamped to 0, which clips everything.
		clips.add(Math.max(0, Math.round(w * kx)), Math.max(0, Math.round(h * ky)));
		applyClip();
	}

	/** Restores the clip that was in force before the last setClip. */
	public void clipBack() {
		flush();
		// On an empty stack, clipBack only re-applies the current state.
		if (clips.size >= 4)
			clips.size -= 4;
		applyClip();
	}

	private void applyClip() {
		if (clips.size == 0) {
			// An empty stack means no clip at all.
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			return;
		}
		int i = clips.size - 4;
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		// Only the top rectangle applies; it is not intersected with the rectangles beneath it.
		// HdpiUtils maps logical pixels to back-buffer pixels on high density screens.
		HdpiUtils.glScissor(clips.get(i), clips.get(i + 1), clips.get(i + 2), clips.get(i + 3));
	}

	@Override
	public void draw(TextureRegion region, float x, float y) {
		// The region's own height is used, so its top lands at y.
		super.draw(region, x + transx, glY(y, region.getRegionHeight()));
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
		// The flip uses width and height, not the region's size, so a stretched region still keeps
		// its top at y.
		super.draw(region, x + transx, glY(y, height), originX, originY, width, height, scaleX,
				scaleY, rotation);
	}

	@Override
	public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
		super.draw(texture, x + transx, glY(y, srcHeight), srcX, srcY, srcWidth, srcHeight);
	}

	@Override
	public void dispose() {
		// The batch's own resources go first, then the white texture, if one was made.
		super.dispose();
		if (pixel != null) {
			pixel.dispose();
			pixel = null;
		}
	}
}

/*
 * Gathers static helpers: loading images and data files from internal assets through libGDX, and
 * small integer and rectangle tests. getImage builds the Texture, sets linear filtering and wraps
 * the texture in an Image, using the size from ImageRegion when ImageRegion has an entry for the
 * file.
 */
package framework.util;

import cat.platform.android.resource.ImageRegion;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.MathUtils;

import framework.Sys;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/** Loading and small maths helpers. */
public class Tool {
	/**
	 * Loads an internal image. While Sys.IMAGE_FORMAT_RGB565 is set it is loaded opaque in 16 bits.
	 * If ImageRegion knows the path, the image is that size (the top-left of a padded file).
	 */
	public static Image getImage(String path) {
		FileHandle file = Gdx.files.internal(path);
		Texture texture = Sys.IMAGE_FORMAT_RGB565 ? new Texture(file, Format.RGB565, false) : new Texture(file);
		// Linear filtering smooths the image when it is drawn scaled.
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		int[] size = ImageRegion.getSize(path);
		if (size == null)
			return new Image(texture);
		// The size is clamped to the texture, so a recorded size larger than the file cannot reach
		// past the file's pixels.
		return new Image(texture, Math.min(size[0], texture.getWidth()), Math.min(size[1], texture.getHeight()));
	}

	/** As getImage(path); type names the file type (e.g. "JPG") and is added as the extension when the path has none. */
	public static Image getImage(String path, String type) {
		// Example: "img/a" with "PNG" becomes "img/a.png". "img.d/a" also gets an extension, since
		// its only dot comes before the last slash. "img/a.jpg" is kept as it is.
		if (type != null && path.lastIndexOf('.') <= path.lastIndexOf('/'))
			path = path + "." + type.toLowerCase();
		return getImage(path);
	}

	/** A big-endian reader of an internal file; a missing file throws GdxRuntimeException. */
	public static DataInputStream getDataInputStream(String path) {
		// The caller must close the stream.
		return new DataInputStream(new BufferedInputStream(Gdx.files.internal(path).read()));
	}

	/** A random int from a to b, both included, in either order. */
	public static int getRandomIn(int a, int b) {
		// Example: (5, 2) picks a value from 2 to 5.
		return a <= b ? MathUtils.random(a, b) : MathUtils.random(b, a);
	}

	/** Distance between two points, rounded down. */
	public static int getDistance(int x1, int y1, int x2, int y2) {
		// The differences are squared in double, so large coordinates do not overflow int.
		double dx = x2 - x1, dy = y2 - y1;
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/** Is (px, py) in the rectangle at (left, top) of size w x h, edges included. */
	public static boolean inside(float px, float py, float left, float top, float w, float h) {
		// Unlike intersects, points on the edges count: (10, 5) is inside (0, 0, 10, 10).
		return px >= left && px <= left + w && py >= top && py <= top + h;
	}

	/** Do the two rectangles overlap. */
	public static boolean intersects(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
		// The test is strict: rectangles that only touch, such as (0, 0, 10, 10) and (10, 0, 5,
		// 5), do not overlap.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Integer square root, rounded down; 0 for n <= 0. */
	public static int sqrt(int n) {
		return n <= 0 ? 0 : (int) Math.sqrt(n);
	}
}

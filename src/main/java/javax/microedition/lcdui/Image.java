/*
 * Wraps a libGDX texture and the region of it that forms the picture, so a sub-image made by
 * createImage only crops and flips a region of its parent's texture. The public constructors make
 * images that own their texture. createImage builds non-owning ones through the private
 * constructor. recycle disposes the texture only for an owner, and at most once.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An image: a texture and the region of it that holds the picture. Images cut from another with
 * createImage share its texture.
 */
public class Image {
	public Texture texture;
	public TextureRegion region;
	/**
	 * Fixed at construction. For a cut image they are the requested w and h, whatever flip is
	 * applied.
	 */
	private final int width, height;
	/** True when this image owns the texture and recycle() frees it. */
	private final boolean owner;
	/**
	 * Set by the first recycle call. Later calls return early, so an owned texture is never
	 * disposed twice.
	 */
	private boolean recycled;

	/** The whole texture as an image that owns it. */
	public Image(Texture texture) {
		this(texture, texture.getWidth(), texture.getHeight());
	}

	/** The top-left width x height pixels of the texture, as an image that owns it. */
	public Image(Texture texture, int width, int height) {
		this(texture, new TextureRegion(texture, 0, 0, width, height), width, height, true);
	}

	private Image(Texture texture, TextureRegion region, int width, int height, boolean owner) {
		this.texture = texture;
		this.region = region;
		this.width = width;
		this.height = height;
		this.owner = owner;
	}

	/**
	 * A w x h part of src at (x, y), sharing its texture (no pixels are copied). The transform is
	 * MIDP's: 0 none, 1 mirror turned 180 degrees (upside down), 2 mirror, 3 turned 180 degrees;
	 * the quarter turns (4-7) are not supported.
	 */
	public static Image createImage(Image src, int x, int y, int w, int h, int transform) {
		if (transform < 0 || transform > 3)
			throw new IllegalArgumentException("transform " + transform + " is not supported");
		// The new region is measured inside src.region, so x and y are relative to the parent
		// image rather than the texture. For a cut of a cut the offsets add up.
		TextureRegion r = new TextureRegion(src.region, x, y, w, h);
		// flip(horizontal, vertical): transforms 2 and 3 flip horizontally, 1 and 3 vertically.
		// For example, 3 sets both, which is the half turn, and 0 sets neither.
		r.flip(transform == 2 || transform == 3, transform == 1 || transform == 3);
		return new Image(src.texture, r, w, h, false);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Frees the texture if this image owns it; a recycled image is no longer drawn by Graphics. */
	public void recycle() {
		if (recycled)
			return;
		recycled = true;
		// A non-owner leaves the shared texture alone, so recycling a cut image never affects its
		// parent. Recycling the owner disposes the texture its cut images draw from.
		if (owner)
			texture.dispose();
	}

	public boolean isRecycled() {
		return recycled;
	}
}

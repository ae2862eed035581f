/*
 * Cuts one rectangle out of an Image into a libGDX TextureRegion and keeps its size, so a frame
 * can draw the piece without going back to the image.
 */
package framework.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import javax.microedition.lcdui.Image;

/**
 * A rectangle cut from one of an ActionGroup's images; frames place modules to build a picture.
 */
public class FrameModule {
	/** The module's pixels. */
	public TextureRegion	textureRegion;
	public int				width, height;

	/**
	 * Cuts (x, y, width, height) out of img, measured from the image's top-left corner, y down.
	 */
	public FrameModule(Image img, int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
		// When the image is itself a region of a larger texture, the cut is taken relative to that
		// region, so (x, y) stays measured from the image's own corner and not the texture's.
		if (img.region != null)
			textureRegion = new TextureRegion(img.region, x, y, width, height);
		else
			textureRegion = new TextureRegion(img.texture, x, y, width, height);
	}
}

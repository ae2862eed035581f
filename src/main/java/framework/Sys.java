/*
 * Holds global engine switches and the folders every asset is loaded from. All roots are built by
 * setRoots from one suffix.
 */
package framework;

import javax.microedition.lcdui.Font;

/**
 * Engine switches and the asset roots.
 */
public class Sys {
	public static boolean ENABLE_LOG = false;
	public static boolean SHOW_FPS = false;
	/** Milliseconds an animation advances per play call; set by Global.setFrameDuration. */
	public static int FRAME_PER_MM = 50;
	public static int LIMIT_FPS_COUNT = 30;
	/** Loads opaque 16-bit images while set. */
	public static boolean IMAGE_FORMAT_RGB565 = false;
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static String mapRoot, imgRoot, spriteRoot, newimgRoot, soundRoot, particleRoot, achRoot,
			scriptRoot;
	/** Without a trailing slash. */
	public static String fontRoot;

	static {
		// Runs once when the class loads, so the roots are usable before any suffix is set.
		setRoots("");
	}

	/**
	 * For example, suffix "hd/" gives "hd/map/" and "hd/font". The roots are rebuilt from literals
	 * on each call, never appended.
	 */
	static void setRoots(String suffix) {
		mapRoot = suffix + "map/";
		imgRoot = suffix + "img/";
		spriteRoot = suffix + "sprite/";
		newimgRoot = suffix + "newImg/";
		soundRoot = suffix + "sound/";
		particleRoot = suffix + "particle/";
		achRoot = suffix + "ach/";
		scriptRoot = suffix + "script/";
		fontRoot = suffix + "font";
	}
}

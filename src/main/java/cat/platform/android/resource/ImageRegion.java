/*
 * Keeps a static table of true image sizes, looked up by path suffix. set replaces the table with
 * copies of the given arrays. getSize first tries a match on the full suffix and only then a match
 * without extensions, so an exact entry wins over one that differs only in extension.
 */
package cat.platform.android.resource;

/**
 * The real pixel size of images whose files may be larger than the picture (padded to a power of
 * two). Paths are registered relative to the asset root, e.g. "img/map1-hd.jpg".
 */
public class ImageRegion {
	private static String[] paths = new String[0];
	private static int[] widths = new int[0];
	private static int[] heights = new int[0];

	/** Registers the sizes; the three arrays are parallel. */
	public static void set(String[] paths, int[] widths, int[] heights) {
		if (paths.length != widths.length || paths.length != heights.length)
			throw new IllegalArgumentException("paths, widths and heights differ in length");
		// The arrays are cloned so that later changes to the caller's arrays do not alter the
		// table.
		ImageRegion.paths = paths.clone();
		ImageRegion.widths = widths.clone();
		ImageRegion.heights = heights.clone();
	}

	/**
	 * The registered {width, height} for a path that ends with a registered path, or else whose
	 * name without extension ends like one (map1-hd.png finds img/map1-hd.jpg); null if none.
	 */
	public static int[] getSize(String path) {
		// Backslashes are turned into slashes so that Windows-style paths can match the registered
		// forward-slash paths.
		String p = path.replace('\\', '/');
		for (int i = 0; i < paths.length; i++) {
			if (endsWithPath(p, paths[i]))
				return new int[] { widths[i], heights[i] };
		}
		String bare = stripExtension(p);
		for (int i = 0; i < paths.length; i++) {
			if (endsWithPath(bare, stripExtension(paths[i])))
				return new int[] { widths[i], heights[i] };
		}
		return null;
	}

	/** Is path equal to suffix, or does it end with "/" + suffix. */
	static boolean endsWithPath(String path, String suffix) {
		// "a/img/map1-hd.jpg" matches "img/map1-hd.jpg" because the character before the suffix is
		// '/'. "xmap1-hd.jpg" does not match "map1-hd.jpg" because that character is 'x'.
		return path.endsWith(suffix)
				&& (path.length() == suffix.length() || path.charAt(path.length() - suffix.length() - 1) == '/');
	}

	private static String stripExtension(String path) {
		int dot = path.lastIndexOf('.');
		// Only a dot after the last slash counts as an extension, so "dir.v2/file" is returned
		// unchanged.
		return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
	}
}

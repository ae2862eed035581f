/*
 * Turns asset paths into libGDX internal file handles. Nothing is read until the caller uses the
 * handle.
 */
package cat.platform.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/** Opens data files from the assets. */
public class CatFileReader {
	/** The internal asset at path; its read() gives the bytes. */
	public static FileHandle read(String path) {
		return Gdx.files.internal(path);
	}
}

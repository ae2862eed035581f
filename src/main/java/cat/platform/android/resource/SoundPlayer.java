/*
 * Keeps a static table of sound effects with per-sound throttling. init sizes all the parallel
 * arrays to the number of paths and resets them. setSndLength, setMultiSum and minDivide then tune
 * a sound by index, so they must be called after init. play looks up the name, drops the call
 * inside the minDivide gap, then takes the first slot whose last start is at least sndLength ms
 * old.
 */
package cat.platform.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.Arrays;

/**
 * Short sound effects, registered by path in init; a sound's index is its position in that list.
 * A play is skipped while the sound is inside its minDivide gap or all its instance slots are busy.
 */
public class SoundPlayer {
	private static String[] paths = new String[0];
	private static Sound[] sounds = new Sound[0];
	/** Clip length in ms; an instance slot is busy for this long after a play (0: free at once). */
	private static int[] sndLength = new int[0];
	/** Start times of the instances of each sound; its length is the most at once (default 1). */
	private static long[][] slots = new long[0][];
	/**
	 * Holds the time of the last accepted play of each sound, used for the minDivide gap.
	 */
	private static long[] lastPlay = new long[0];
	/** Least ms between two plays of one sound (0: no gap). */
	public static int[] minDivide = new int[0];
	private static float volume = 1f;

	/** Loads the sounds, dropping any loaded before. A file that fails to load stays silent. */
	public static void init(String[] soundPaths) {
		for (int i = 0; i < sounds.length; i++) {
			if (sounds[i] != null)
				sounds[i].dispose();
		}
		int n = soundPaths.length;
		paths = soundPaths.clone();
		sounds = new Sound[n];
		sndLength = new int[n];
		// Each sound starts with one slot, so at most one instance of it plays at a time.
		slots = new long[n][1];
		lastPlay = new long[n];
		minDivide = new int[n];
		for (int i = 0; i < n; i++) {
			// Long.MIN_VALUE / 2 stands for "long ago": now minus it stays positive.
			// Long.MIN_VALUE itself would overflow to a negative difference and block the first
			// play.
			lastPlay[i] = Long.MIN_VALUE / 2;
			slots[i][0] = Long.MIN_VALUE / 2;
			sounds[i] = load(paths[i]);
		}
	}

	private static Sound load(String path) {
		if (Gdx.audio == null)
			return null;
		try {
			return Gdx.audio.newSound(Gdx.files.internal(path));
		} catch (RuntimeException e) {
			if (Gdx.app != null)
				Gdx.app.error("SoundPlayer", "cannot load " + path, e);
			return null;
		}
	}

	public static void setSndLength(int idx, int ms) {
		// idx is the sound's position in the init list; an index outside it throws
		// ArrayIndexOutOfBoundsException.
		sndLength[idx] = ms;
	}

	/** Most instances of sound idx that may sound at once. */
	public static void setMultiSum(int idx, int n) {
		// n below 1 is raised to 1. Replacing the array frees every slot at once.
		long[] s = new long[Math.max(1, n)];
		Arrays.fill(s, Long.MIN_VALUE / 2);
		slots[idx] = s;
	}

	/** Plays a registered sound, named by its full path or its file name; other names are ignored. */
	public static void play(String name) {
		int i = indexOf(paths, name);
		// At zero volume the call returns before touching lastPlay or any slot, so the call
		// neither starts a minDivide gap nor occupies a slot.
		if (i < 0 || sounds[i] == null || volume <= 0f)
			return;
		long now = System.currentTimeMillis();
		// For example, with minDivide 100 and a last play at 1000, a call at 1050 is dropped and
		// one at 1100 goes ahead.
		if (now - lastPlay[i] < minDivide[i])
			return;
		long[] s = slots[i];
		for (int k = 0; k < s.length; k++) {
			// For example, with sndLength 300 and two slots started at 1000 and 1200, a call at
			// 1350 reuses the first slot (350 >= 300). A call at 1250 finds neither slot free and
			// is dropped.
			if (now - s[k] >= sndLength[i]) {
				s[k] = now;
				lastPlay[i] = now;
				sounds[i].play(volume);
				return;
			}
		}
	}

	/** Volume of later plays, kept within 0..1. */
	public static void setSoundVolume(float v) {
		volume = Math.max(0f, Math.min(1f, v));
	}

	public static float getSoundVolume() {
		return volume;
	}

	/**
	 * Index of the path equal to name or ending in "/" + name, -1 if none (so "5.ogg" does not match
	 * "15.ogg").
	 */
	static int indexOf(String[] paths, String name) {
		if (name == null)
			return -1;
		for (int i = 0; i < paths.length; i++) {
			// The boundary rule is shared with ImageRegion: the name must be the whole path or
			// must follow a '/'.
			if (ImageRegion.endsWithPath(paths[i], name))
				return i;
		}
		return -1;
	}
}

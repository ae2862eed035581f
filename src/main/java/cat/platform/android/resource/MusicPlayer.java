/*
 * Keeps a static table of libGDX Music objects, parallel to their paths. init disposes of the
 * previous set and loads the new one. play and stop find a track through SoundPlayer.indexOf, so
 * track names match the same way sound names do. The shared volume is applied when a track loads
 * and again whenever setMusicVolume changes it.
 */
package cat.platform.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Background tracks, registered by path in init and named by full path or file name.
 */
public class MusicPlayer {
	private static String[] paths = new String[0];
	private static Music[] musics = new Music[0];
	private static float volume = 1f;

	/** Loads the tracks, dropping any loaded before. A file that fails to load stays silent. */
	public static void init(String[] musicPaths, boolean[] looping) {
		for (int i = 0; i < musics.length; i++) {
			if (musics[i] != null)
				musics[i].dispose();
		}
		// Each path's index is also the index of its Music. A failed load leaves a null slot,
		// which play, stop and setMusicVolume all skip.
		paths = musicPaths.clone();
		musics = new Music[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// With no audio backend, every slot stays null and play and stop do nothing.
			if (Gdx.audio == null)
				break;
			try {
				Music m = Gdx.audio.newMusic(Gdx.files.internal(paths[i]));
				// A null or too-short looping array means the track does not loop.
				m.setLooping(looping != null && i < looping.length && looping[i]);
				m.setVolume(volume);
				musics[i] = m;
			} catch (RuntimeException e) {
				if (Gdx.app != null)
					Gdx.app.error("MusicPlayer", "cannot load " + paths[i], e);
			}
		}
	}

	/** Starts a registered track (a playing one carries on); other names are ignored. */
	public static void play(String name) {
		Music m = find(name);
		if (m != null) {
			m.setVolume(volume);
			m.play();
		}
	}

	/** Stops a registered track; other names are ignored. */
	public static void stop(String name) {
		Music m = find(name);
		if (m != null)
			m.stop();
	}

	/** Sets the volume of every track, kept within 0..1. */
	public static void setMusicVolume(float v) {
		volume = Math.max(0f, Math.min(1f, v));
		for (int i = 0; i < musics.length; i++) {
			if (musics[i] != null)
				musics[i].setVolume(volume);
		}
	}

	public static float getMusicVolume() {
		return volume;
	}

	private static Music find(String name) {
		int i = SoundPlayer.indexOf(paths, name);
		// Returns null both for unknown names and for tracks that failed to load.
		return i < 0 ? null : musics[i];
	}
}

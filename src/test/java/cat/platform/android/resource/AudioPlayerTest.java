/*
 * Tests SoundPlayer and MusicPlayer against a Gdx.audio built from dynamic proxies. Every call the
 * players make on the audio back end, or on the sounds and music it hands out, is appended to log
 * as text. Each test compares the log with the exact expected sequence. Setup installs the
 * headless back end and the recorder. Teardown restores the saved audio and sets both volumes back
 * to 1, because they are set through static methods and would otherwise carry into the next test.
 */
package cat.platform.android.resource;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.sylavex.defendhome.GameHarness;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Sounds and music played by name, through an audio back end that records what it is asked. */
public class AudioPlayerTest {
	private final List<String> log = new ArrayList<String>();
	private Audio saved;

	/** An instance of c whose calls are logged as "name method args"; sounds and music log their file name. */
	@SuppressWarnings("unchecked")
	private <T> T recorder(Class<T> c, String name) {
		return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, (p, m, a) -> {
			// A call whose only argument is a FileHandle, such as newSound or newMusic, is not
			// logged. It returns a further recorder of the declared return type, named after the
			// file, so later calls read like "5.ogg play 0.5".
			if (a != null && a.length == 1 && a[0] instanceof FileHandle)
				return recorder(m.getReturnType(), ((FileHandle) a[0]).name());
			String s = name + " " + m.getName();
			for (int i = 0; a != null && i < a.length; i++)
				s += " " + a[i];
			log.add(s);
			Class<?> r = m.getReturnType();
			// Primitive results get 0 or false so callers that unbox them don't hit null;
			// Sound.play, for example, returns long 0. Void and object results get null.
			return r == long.class ? (Object) 0L : r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : null;
		});
	}

	@Before
	public void audio() {
		GameHarness.headless();
		saved = Gdx.audio;
		Gdx.audio = recorder(Audio.class, "audio");
	}

	@After
	public void restore() {
		Gdx.audio = saved;
		SoundPlayer.setSoundVolume(1);
		MusicPlayer.setMusicVolume(1);
	}

	@Test
	public void soundsPlayByPathOrBareNameAtTheVolume() {
		SoundPlayer.init(new String[] { "td/sound/15.ogg", "td/sound/5.ogg" });
		SoundPlayer.setSoundVolume(0.5f);
		SoundPlayer.play("5.ogg");
		SoundPlayer.play("td/sound/15.ogg");
		SoundPlayer.play("nothing.ogg");
		SoundPlayer.setSoundVolume(0);
		SoundPlayer.play("5.ogg");
		SoundPlayer.setSoundVolume(7);
		SoundPlayer.play("15.ogg");
		// Both the bare name and the full path play the same sound, while "nothing.ogg" logs
		// nothing. At volume 0 the play is skipped, and volume 7 comes out as 1.0, so values above
		// 1 are expected to be clamped.
		assertEquals(List.of("5.ogg play 0.5", "15.ogg play 0.5", "15.ogg play 1.0"), log);
	}

	@Test
	public void gapAndInstanceSlotsLimitPlays() {
		SoundPlayer.init(new String[] { "a.ogg", "b.ogg" });
		// These are static settings: a 60 s gap for sound 0, and a 60 s length with two instance
		// slots for sound 1.
		SoundPlayer.minDivide[0] = 60000;
		SoundPlayer.setSndLength(1, 60000);
		SoundPlayer.setMultiSum(1, 2);
		for (int i = 0; i < 3; i++) {
			SoundPlayer.play("a.ogg");
			SoundPlayer.play("b.ogg");
		}
		// Over three rounds, a plays once because of its gap, and b plays twice before its two
		// slots are full.
		assertEquals(List.of("a.ogg play 1.0", "b.ogg play 1.0", "b.ogg play 1.0"), log);
	}

	@Test
	public void musicByNameAndVolumeOfEveryTrack() {
		MusicPlayer.init(new String[] { "td/sound/1.ogg", "td/sound/2.ogg" }, new boolean[] { true, false });
		// init is expected to set each track's looping from the flag array and give it the current
		// volume, in array order.
		assertEquals(List.of("1.ogg setLooping true", "1.ogg setVolume 1.0", "2.ogg setLooping false", "2.ogg setVolume 1.0"), log);
		log.clear();
		MusicPlayer.setMusicVolume(0.25f);
		MusicPlayer.play("1.ogg");
		MusicPlayer.stop("td/sound/2.ogg");
		MusicPlayer.play("3.ogg");
		// Setting the volume updates every loaded track. play applies the volume again before
		// playing, stop accepts a full path, and the unknown "3.ogg" logs nothing.
		assertEquals(List.of("1.ogg setVolume 0.25", "2.ogg setVolume 0.25", "1.ogg setVolume 0.25", "1.ogg play",
				"2.ogg stop"), log);
	}
}

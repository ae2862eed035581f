/*
 * Builds the logo activity with Robolectric and runs its main looper until the queued opening
 * animation has played, then checks the activity both marked the game as started and finished
 * itself.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The logo activity plays the opening animation, then finishes. */
@RunWith(AndroidTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class StartGameLogoTest {
	@Test
	public void openingAnimationThenFinish() {
		DefendHomeActivityTest.start(false);
		// Cleared first so the assert shows the logo set it.
		DefendHomeActivity.isStart = false;
		StartGameLogo logo = Robolectric.buildActivity(StartGameLogo.class).setup().get();
		// Runs the tasks queued on the main looper, where the opening animation's steps run.
		ShadowLooper.idleMainLooper();
		assertTrue(DefendHomeActivity.isStart);
		assertTrue(logo.isFinishing());
	}
}

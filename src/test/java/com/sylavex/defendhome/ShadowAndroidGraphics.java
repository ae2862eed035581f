/*
 * Replaces only the two @Implementation methods of libGDX's AndroidGraphics for tests that list
 * this class in their shadows config, as StartGameLogoTest does.
 */
package com.sylavex.defendhome;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of libGDX's AndroidGraphics: the JVM has no EGL, so the GL 2.0 check answers
 * yes, and destroy() does not wait for a GL thread that never gets a surface.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Answering true lets graphics setup go on as on a GL 2.0 device.
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}

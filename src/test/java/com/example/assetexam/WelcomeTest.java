/*
 * Robolectric tests of the Welcome launcher activity under AndroidTestRunner. Without the checked
 * package installed, the screen shows a button whose bitmap swaps while pressed. Once it is
 * released and the main looper runs, the bundled APK asset is copied into the files directory and
 * a package-installer view intent is started for that file. With the package installed, the first
 * view instead has id 1001, and DefendHomeActivity is started exactly once after 2.5 seconds
 * before Welcome finishes.
 */
package com.example.assetexam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.sylavex.defendhome.AndroidTestRunner;
import com.sylavex.defendhome.DefendHomeActivity;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher activity, without and with the checked package installed. */
@RunWith(AndroidTestRunner.class)
public class WelcomeTest {
	private static Bitmap image(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void promptButtonCopiesApkAndOpensInstaller() throws Exception {
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		// The activity's own layout is the first child of the content frame. The button is that
		// layout's second child.
		ViewGroup screen = (ViewGroup) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
		ImageView button = (ImageView) screen.getChildAt(1);
		Bitmap up = image(button);
		// Down swaps the bitmap and up restores the very same object, so identity is compared
		// rather than pixels.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNotSame(up, image(button));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertSame(up, image(button));
		// The copy and the intent are checked only after queued main-thread work has run.
		ShadowLooper.idleMainLooper();
		File apk = new File(w.getFilesDir(), "VqsPhone.apk");
		// The copied file must have the asset's full length.
		assertEquals(w.getAssets().openFd("VqsPhone.apk").getLength(), apk.length());
		Intent i = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(apk), i.getData());
		assertEquals("application/vnd.android.package-archive", i.getType());
	}

	@Test
	public void splashStartsGameAfterTwoAndAHalfSeconds() {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.vqs.iphoneassess";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		ViewGroup screen = (ViewGroup) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1001, screen.getChildAt(0).getId());
		// 2400 ms and then another 100 ms bracket the 2500 ms delay: nothing is started before it,
		// and exactly one start comes after it.
		shadowOf(w.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(w).getNextStartedActivity());
		shadowOf(w.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(DefendHomeActivity.class.getName(),
				shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertNull("the game is started once", shadowOf(w).getNextStartedActivity());
		assertTrue(w.isFinishing());
	}
}

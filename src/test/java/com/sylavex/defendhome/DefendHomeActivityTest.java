/*
 * Robolectric tests of DefendHomeActivity under AndroidTestRunner with ShadowAndroidGraphics.
 * start builds the activity through setup. On request it also drives the libGDX listener by hand
 * on the test thread with a stub GL, so the game reaches its main menu. Tests then call activity
 * methods directly and idle the main looper so posted dialogs, toasts and billing answers have run
 * before they assert. Game state is read from statics such as EnemyHandler, Statics and
 * DefendHomeMain.instance.
 */
package com.sylavex.defendhome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.emagsoftware.gamebilling.api.GameInterface;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The game's Android activity, as Android starts it, under Robolectric. */
@RunWith(AndroidTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class DefendHomeActivityTest {
	/** Starts the activity; with game, also the game itself (Android would do so on the GL thread). */
	static DefendHomeActivity start(boolean game) {
		DefendHomeActivity a = Robolectric.buildActivity(DefendHomeActivity.class).setup().get();
		// Idling runs whatever the activity posted during setup before a test looks at its views.
		ShadowLooper.idleMainLooper();
		if (game) {
			// A stub GL must be set before create, and 100 render calls advance the game until the
			// cover reaches MAIN_MENU.
			Gdx.gl = Gdx.gl20 = StubGL20.create();
			a.getApplicationListener().create();
			for (int i = 0; i < 100; i++)
				a.getApplicationListener().render();
		}
		return a;
	}

	@Test
	public void gameViewReplacesOpeningAnimation() {
		DefendHomeActivity a = start(true);
		ViewGroup rl = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, rl.getChildCount());
		assertTrue(rl.getChildAt(0) instanceof GLSurfaceView20);
		assertTrue(DefendHomeActivity.isStart);
		assertEquals(DefendHomeCover.MAIN_MENU, DefendHomeMain.instance.game.cover.state);
	}

	@Test
	public void scoreNameKeepsLettersAndDigitsAndIsSaved() {
		DefendHomeActivity a = start(true);
		// The score is expected to land in the [1][0][0] slots checked below.
		DefendHomeMain.instance.game.mm.setLevel(1, 0, 0);
		DefendHomeMapManager.score = 1234;
		a.submitScore(0, 0);
		ShadowLooper.idleMainLooper();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) shadowOf(d).getView();
		assertEquals("Player", name.getText().toString());
		// The name field is expected to cap input at 10 characters and drop everything but letters
		// and digits, so "Ann -42!" becomes "Ann42".
		name.setText("abcdefghijkl");
		assertEquals("abcdefghij", name.getText().toString());
		name.setText("Ann -42!");
		assertEquals("Ann42", name.getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		DefendHomeCover cover = DefendHomeMain.instance.game.cover;
		assertEquals("Ann42", cover.localName[1][0][0]);
		assertEquals(1234, cover.localScore[1][0][0]);
	}

	@Test
	public void toastsAndConfirmedExit() {
		DefendHomeActivity a = start(true);
		a.showToast("Level 2 unlock!");
		ShadowLooper.idleMainLooper();
		assertEquals("Level 2 unlock!", ShadowToast.getTextOfLatestToast());
		// BACK only opens a confirm dialog. The activity finishes after that dialog's positive
		// button.
		Gdx.input.getInputProcessor().keyUp(Keys.BACK);
		ShadowLooper.idleMainLooper();
		assertFalse(a.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void purchaseFlagsStayUnpaidUnlessPaidAndAreSaved() {
		DefendHomeActivity a = start(false);
		a.readFee();
		// The answer to JiFei(5) arrives ANSWER_DELAY_MS later on the main looper. Unpaid,
		// wujinYanZheng stays false. Paid, fee1 is stored in the "Fee" preferences, and readFee
		// turns it back into the flag.
		a.JiFei(5);
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(GameInterface.ANSWER_DELAY_MS));
		assertFalse(EnemyHandler.wujinYanZheng);
		GameInterface.setAnswerPaidForTest(true);
		try {
			a.JiFei(5);
			shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(GameInterface.ANSWER_DELAY_MS));
		} finally {
			// The paid switch is static, so the finally block resets it for other tests.
			GameInterface.setAnswerPaidForTest(false);
		}
		assertTrue(a.getSharedPreferences("Fee", Context.MODE_PRIVATE).getBoolean("fee1", false));
		EnemyHandler.wujinYanZheng = false;
		a.readFee();
		assertTrue(EnemyHandler.wujinYanZheng);
		a.readPay();
		// With no pay record saved yet, readPay is expected to give 2 bombs. savePay followed by
		// readPay then round-trips 5.
		assertEquals(2, Statics.bombNum);
		Statics.bombNum = 5;
		a.savePay();
		Statics.bombNum = 0;
		a.readPay();
		assertEquals(5, Statics.bombNum);
	}

	@Test
	public void marketAndMoreGameIntents() {
		DefendHomeActivity a = start(false);
		a.moreGame();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://g.10086.cn", i.getDataString());
		// With activity checking on, startActivity fails for an intent nothing resolves.
		// getFullVersion's intent then falls back to a toast.
		shadowOf(a.getApplication()).checkActivities(true);
		a.getFullVersion();
		ShadowLooper.idleMainLooper();
		assertEquals("Need Android Market.", ShadowToast.getTextOfLatestToast());
	}
}

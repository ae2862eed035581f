// STAND-IN: not the carrier's billing SDK. It only offers what this game's code calls, so the
// game builds and runs without that outside library. No purchase is ever made through it.
package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carrier billing entry points. Every purchase answers as not made, a short
 * while later on the UI thread (never inside doBilling, as a failed purchase may retry at once).
 */
public class GameInterface {
	/** Ms from doBilling to its answer on the UI thread. */
	public static final long ANSWER_DELAY_MS = 1000;

	private static Activity app;
	private static volatile boolean answerPaid;

	/** Called when the opening animation ends; isMusicEnabled is the player's sound choice. */
	public interface AnimationCompleteCallback {
		void onAnimationCompleted(boolean isMusicEnabled);
	}

	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	/** Each answer gets the billing index that was asked for. */
	public interface BillingCallback {
		void onBillingSuccess(String billingIndex);

		void onBillingFail(String billingIndex);

		void onUserOperCancel(String billingIndex);
	}

	/** Remembers the game's activity, used when a later call passes no context. */
	public static void initializeApp(Activity activity) {
		app = activity;
	}

	/**
	 * Asks for purchase billingIndex. The answer, onBillingFail (onBillingSuccess while a test has
	 * set setAnswerPaidForTest(true)), is posted to the UI thread ANSWER_DELAY_MS later.
	 */
	public static void doBilling(Context context, boolean showDialog, boolean repeatable,
			final String billingIndex, final BillingCallback callback) {
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (answerPaid)
					callback.onBillingSuccess(billingIndex);
				else
					callback.onBillingFail(billingIndex);
			}
		}, ANSWER_DELAY_MS);
	}

	/**
	 * Asks the player, on the UI thread, whether to leave the game; OK calls onConfirmExit, Cancel
	 * or the back key onCancelExit.
	 */
	public static void exit(final Context context, final GameExitCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Context c = context != null ? context : app;
				new AlertDialog.Builder(c)
						.setTitle("Exit")
						.setMessage("Exit the game?")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										callback.onConfirmExit();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										callback.onCancelExit();
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								callback.onCancelExit();
							}
						})
						.show();
			}
		});
	}

	/** For tests only: makes later doBilling calls answer as paid (true) or not made (false). */
	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}
}

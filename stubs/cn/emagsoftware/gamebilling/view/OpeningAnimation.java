// STAND-IN: not the carrier's billing SDK. It only offers what this game's code calls, so the
// game builds and runs without that outside library.
package cn.emagsoftware.gamebilling.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.emagsoftware.gamebilling.api.GameInterface;

/**
 * Stand-in for the carrier's opening splash: a black view that, once attached to a window, calls
 * its callback a single time (with music on) from a task posted to the UI thread.
 */
public class OpeningAnimation extends View {
	private final GameInterface.AnimationCompleteCallback callback;
	private boolean done;
	private final Runnable complete = new Runnable() {
		public void run() {
			if (done)
				return;
			done = true;
			if (callback != null)
				callback.onAnimationCompleted(true);
		}
	};

	public OpeningAnimation(Context context, GameInterface.AnimationCompleteCallback callback) {
		super(context);
		this.callback = callback;
		setBackgroundColor(Color.BLACK);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!done)
			post(complete);
	}

	/** Ends the splash; a callback not yet made is dropped. */
	public void destroySplash() {
		done = true;
		removeCallbacks(complete);
	}
}

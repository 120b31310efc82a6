/*
 * Keeps one lock view per process. lock builds the view through LockViewFactory on first use and
 * adds it to the window manager as an application overlay. unlock removes it, and release also
 * destroys it. The shown flag keeps each addView paired with a removeView.
 */
package com.freeapp.lockscreenbase;

import android.content.Context;
import android.view.WindowManager;

import com.freeapp.lockscreenbase.view.LockScreenView;
import com.leon.leonchristmaslock.LockViewFactory;

/**
 * Shows the lock view in an overlay window; release() drops it, so the next lock builds it anew.
 */
public class LockScreenManager {

	private static LockScreenManager instance;
	private final Context context;
	private LockScreenView lockView;
	private boolean shown;

	private LockScreenManager(Context context) {
		this.context = context;
	}

	public static LockScreenManager getInstance(Context context) {
		// Instances are keyed on the application context, so a call with a different one builds a
		// fresh manager.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LockScreenManager(context.getApplicationContext());
		}
		return instance;
	}

	public void lock() {
		if (lockView == null) {
			// The view is built once and reused across lock and unlock calls, so a new lock style
			// takes effect only after release().
			lockView = LockViewFactory.createLockView(context);
		}
		if (!shown) {
			context.getSystemService(WindowManager.class).addView(lockView,
					new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
			// resume rereads the settings each time the view is shown, so colour and text changes
			// appear without rebuilding the view.
			lockView.resume();
			shown = true;
		}
	}

	public void unlock() {
		if (shown) {
			// stop hides and clears any password or pattern input before removal, so the next lock
			// starts again at the slide step.
			lockView.stop();
			context.getSystemService(WindowManager.class).removeView(lockView);
			shown = false;
		}
	}

	public void release() {
		unlock();
		if (lockView != null) {
			lockView.destroy();
			lockView = null;
		}
	}
}

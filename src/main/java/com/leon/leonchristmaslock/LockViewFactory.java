/*
 * Creates a fresh lock view styled from the saved lock style; LockScreenManager calls it whenever
 * it has no cached view.
 */
package com.leon.leonchristmaslock;

import android.content.Context;

import com.freeapp.lockscreenbase.LockSettings;
import com.freeapp.lockscreenbase.view.LockScreenView;

/**
 * Style 4 slides down, the others up; each has its own background colour.
 */
public class LockViewFactory {

	private static final int[] STYLE_COLORS = { 0xFF1B5E20, 0xFFB71C1C, 0xFF0D47A1, 0xFF4A148C,
			0xFF263238 };

	public static LockScreenView createLockView(Context context) {
		int style = LockSettings.getInstance(context).getLockStyle();
		LockScreenView view = new LockScreenView(context, style == 4);
		// The style picks one of five colours, with indices 0 to 4.
		view.setBackgroundColor(STYLE_COLORS[style]);
		return view;
	}
}

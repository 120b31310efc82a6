/*
 * Helpers that play a beep or a vibration, each checking the user's setting on every call.
 */
package com.freeapp.lockscreenbase;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class LockUtils {

	/**
	 * Created on the first beep and reused for the rest of the process's life.
	 */
	private static ToneGenerator toneGenerator;

	public static void playSound(Context context) {
		if (LockSettings.getInstance(context).isSoundEnabled()) {
			if (toneGenerator == null) {
				toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
			}
			// Plays a 50 ms beep at volume 80 on the system stream. startTone returns at once
			// while the tone plays on.
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
		}
	}

	public static void vibrate(Context context, int ms) {
		// Vibrates once for ms milliseconds at default strength; the callers shown pass 30.
		if (LockSettings.getInstance(context).isVibrateEnabled()) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
		}
	}
}

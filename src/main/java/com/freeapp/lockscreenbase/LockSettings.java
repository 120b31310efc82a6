/*
 * Process-wide store for every lock-screen option, kept in one private SharedPreferences file
 * named lock_settings. Each value has its own key and a default for when it is absent. Getters
 * read straight from the preferences, so the next read sees a change made by any caller.
 */
package com.freeapp.lockscreenbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Each setter writes at once; a null string removes its key.
 */
public class LockSettings {

	private static LockSettings instance;
	private final Context context;
	private final SharedPreferences prefs;

	private LockSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("lock_settings", Context.MODE_PRIVATE);
	}

	public static LockSettings getInstance(Context context) {
		// A call with a different application context replaces the cached instance, using the same
		// keying as LockScreenManager.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LockSettings(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isLockEnabled() {
		return prefs.getBoolean("lock_enabled", false);
	}

	public void setLockEnabled(boolean enabled) {
		// commit writes synchronously, so the value is on disk before the setter returns.
		prefs.edit().putBoolean("lock_enabled", enabled).commit();
	}

	public boolean isSoundEnabled() {
		// Sound and vibration default to on; lock_enabled defaults to off.
		return prefs.getBoolean("sound_enabled", true);
	}

	public void setSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean("sound_enabled", enabled).commit();
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("vibrate_enabled", true);
	}

	public void setVibrateEnabled(boolean enabled) {
		prefs.edit().putBoolean("vibrate_enabled", enabled).commit();
	}

	public int getDateTimeColor() {
		return prefs.getInt("date_time_color", Color.WHITE);
	}

	public void setDateTimeColor(int color) {
		prefs.edit().putInt("date_time_color", color).commit();
	}

	public int getUnlockTipsColor() {
		return prefs.getInt("unlock_tips_color", Color.WHITE);
	}

	public void setUnlockTipsColor(int color) {
		prefs.edit().putInt("unlock_tips_color", color).commit();
	}

	public String getUnlockText() {
		// Returns null when no text has been set; LockScreenView then shows empty tips.
		return prefs.getString("unlock_text", null);
	}

	public void setUnlockText(String text) {
		prefs.edit().putString("unlock_text", text).commit();
	}

	public int getTimeFormat() {
		// In LockScreenView, 0 selects the 12-hour clock and any other value selects the 24-hour
		// clock.
		return prefs.getInt("time_format", 0);
	}

	public void setTimeFormat(int format) {
		prefs.edit().putInt("time_format", format).commit();
	}

	public int getLockStyle() {
		// An index into LockViewFactory's colour table; the value 4 also reverses the slide
		// direction.
		return prefs.getInt("lock_style", 0);
	}

	public void setLockStyle(int style) {
		prefs.edit().putInt("lock_style", style).commit();
	}

	public String getPassword() {
		// null means no password is set. PasswordSettingActivity clears the pattern whenever it
		// saves a password, so only one code is kept.
		return prefs.getString("password", null);
	}

	public void setPassword(String password) {
		prefs.edit().putString("password", password).commit();
	}

	public String getPattern() {
		// Holds the pattern's point numbers joined into digits, such as "159"; null means no
		// pattern is set.
		return prefs.getString("pattern", null);
	}

	public void setPattern(String pattern) {
		prefs.edit().putString("pattern", pattern).commit();
	}

	public int getSecurityType() {
		// LockScreenView asks for the password on 1 and the pattern on 2, and unlocks straight
		// away on any other value.
		return prefs.getInt("security_type", 0);
	}

	public void setSecurityType(int type) {
		prefs.edit().putInt("security_type", type).commit();
	}
}

/*
 * Main settings screen for the lock: onCreate loads each value from LockSettings into switches,
 * text and color views, and each click writes the changed value back and refreshes its view.
 * Choices go through dialogs (option list, text input, color picker) whose callbacks do the
 * saving. Turning the lock on or off also starts this app's service to disable or re-enable the
 * system keyguard. Picking a lock style opens PreviewActivity. A separate "setting" preferences
 * file only tracks whether the "new" tag on the lock style item is still shown.
 */
package com.leon.leonchristmaslock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.freeapp.appuilib.BaseActivity;
import com.freeapp.appuilib.util.Callback;
import com.freeapp.appuilib.util.LogUtils;
import com.freeapp.appuilib.view.ColorPickerDialog;
import com.freeapp.appuilib.view.EditTextDialog;
import com.freeapp.appuilib.view.OnColorSelectedListener;
import com.freeapp.appuilib.view.OptionDialog;
import com.freeapp.appuilib.view.SwitchView;
import com.freeapp.appuilib.view.TextColorView;
import com.freeapp.lockscreenbase.LockScreenManager;
import com.freeapp.lockscreenbase.LockSettings;
import com.freeapp.lockscreenbase.LockUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView unlockTipsView, timeFormatView;
	private SwitchView soundSwitch, vibrateSwitch, lockEnableSwitch;
	private View lockStyleNewTag;
	LockSettings lockSettings;
	TextColorView dateTimeColorView, unlockTipsColorView;
	private SharedPreferences prefs;

	/**
	 * The picked color goes to whichever view's id was passed in and is saved to the matching
	 * setting; an id matching neither view is ignored.
	 */
	private void showColorPicker(int color, final int nColorViewId) {
		ColorPickerDialog colorDialog = new ColorPickerDialog(this,
				color);
		colorDialog.show();

		colorDialog.setOnColorSelectedListener(new OnColorSelectedListener() {

			@Override
			public void onColorSelected(int color) {
				if (nColorViewId == unlockTipsColorView.getId()) {
					unlockTipsColorView.setColor(color);
					lockSettings.setUnlockTipsColor(color);
				} else {
					if (nColorViewId == dateTimeColorView.getId()) {
						dateTimeColorView.setColor(color);
						lockSettings.setDateTimeColor(color);
					}
				}
			}
		});
	}

	private void openActivity(Class<?> pClass) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), pClass);
		startActivity(intent);
	}

	private void showUnlockTextDialog(String unlockText) {
		EditTextDialog dialog = new EditTextDialog(this);
		dialog.setInputText(unlockText);
		dialog.setOnInputListener(new Callback<String>() {

			@Override
			public Void onResult(String inputText) {
				// Up to 20 characters are accepted, so a 20-character text is saved, while a
				// 21-character one only shows the toast.
				if (inputText.length() <= 20) {
					lockSettings.setUnlockText(inputText);
					refreshUnlockText();
				} else {
					Toast.makeText(
							SettingActivity.this,
							"Set Failed, must less than 20 characters!",
							Toast.LENGTH_SHORT).show();
				}
				return null;
			}
		});
		dialog.show();
	}

	/**
	 * nIndex marks the preselected option, and the callback receives the chosen position.
	 */
	private void showOptionDialog(String title, String[] sCaptions, int nIndex,
			Callback<Integer> onOptionListener) {
		OptionDialog dialog = new OptionDialog(this);
		dialog.setOptions(title, sCaptions, nIndex);
		dialog.setOnOptionListener(onOptionListener);
		dialog.show();
	}

	private void setSystemKeyguardDisabled(boolean isDisabled) {
		Intent i = null;
		// The lock switch passes its new state, so turning the app's lock on disables the system
		// keyguard and turning it off re-enables it.
		if (isDisabled) {
			i = new Intent("com.lock.action_disable_sys_keyguard");
		} else {
			i = new Intent("com.lock.action_enable_sys_keyguard");
		}
		i.setPackage(getPackageName());
		startService(i);
	}

	final void refreshUnlockText() {
		String unlockText = lockSettings.getUnlockText();
		// Null, empty or whitespace-only text hides the tips line, so "  " shows nothing.
		if (unlockText == null || unlockText.trim().length() == 0) {
			unlockTipsView.setVisibility(View.GONE);
		} else {
			unlockTipsView.setVisibility(View.VISIBLE);
			unlockTipsView.setText(unlockText);
		}
	}

	final void refreshTimeFormat() {
		int nTimeFormat = lockSettings.getTimeFormat();
		// 0 is shown as 12-hour and any other value as 24-hour; the time format dialog uses the
		// same indices.
		timeFormatView.setText(nTimeFormat == 0 ? "12-Hour" : "24-Hour");
	}

	protected void initViews() {
		this.lockStyleNewTag = findView(R.id.lock_style_new_tag);
		this.lockEnableSwitch = (SwitchView) findView(R.id.switch_lock_enable);
		this.soundSwitch = (SwitchView) findView(R.id.switch_lock_sound);
		this.vibrateSwitch = (SwitchView) findView(R.id.switch_lock_vibrate);
		this.unlockTipsView = (TextView) findView(R.id.curr_unlock_tips);
		this.timeFormatView = (TextView) findView(R.id.curr_time_format);
		this.dateTimeColorView = (TextColorView) findView(R.id.curr_date_and_time_color);
		this.unlockTipsColorView = (TextColorView) findView(R.id.curr_unlock_tips_color);
	}

	protected void loadSettings() {
		boolean isEnabled = lockSettings.isLockEnabled();
		boolean isSoundOn = lockSettings.isSoundEnabled();
		boolean isVibrateOn = lockSettings.isVibrateEnabled();
		int nDateAndTimeColor = lockSettings.getDateTimeColor();
		int nUnlockTipsColor = lockSettings.getUnlockTipsColor();

		lockEnableSwitch.setChecked(isEnabled);
		this.soundSwitch.setChecked(isSoundOn);
		this.vibrateSwitch.setChecked(isVibrateOn);
		refreshTimeFormat();
		refreshUnlockText();
		this.dateTimeColorView.setColor(nDateAndTimeColor);
		this.unlockTipsColorView.setColor(nUnlockTipsColor);
		// prefs is first assigned here, so isStyleNewTagShown and hideStyleNewTag work only after
		// loadSettings has run.
		this.prefs = getSharedPreferences("setting", MODE_PRIVATE);
		// whether to show the "new" tag on the lock style item
		if (isStyleNewTagShown()) {
			lockStyleNewTag.setVisibility(View.VISIBLE);

		} else {
			lockStyleNewTag.setVisibility(View.GONE);
		}
	}

	protected void initViewEvents() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.item_lock_style).setOnClickListener(this);
		findViewById(R.id.item_security_type).setOnClickListener(this);
		findViewById(R.id.item_wallpaper_setting).setOnClickListener(this);

		findViewById(R.id.item_unlock_text).setOnClickListener(this);
		findViewById(R.id.item_time_format).setOnClickListener(this);
		findViewById(R.id.item_date_and_time_color).setOnClickListener(this);
		findViewById(R.id.item_unlock_tips_color).setOnClickListener(this);

		findViewById(R.id.switch_lock_enable).setOnClickListener(this);
		findViewById(R.id.switch_lock_sound).setOnClickListener(this);
		findViewById(R.id.switch_lock_vibrate).setOnClickListener(this);
	}

	public boolean isStyleNewTagShown() {
		// The flag defaults to true, so the tag stays visible until the lock style item is tapped
		// for the first time.
		return prefs.getBoolean("style_new_tag", true);
	}

	public void hideStyleNewTag() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("style_new_tag", false);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.item_security_type) {
			openActivity(SecurityActivity.class);
		} else if (v.getId() == R.id.item_lock_style) {
			// lock style
			hideStyleNewTag();
			// The tag is also hidden on screen right away, because loadSettings reads the flag
			// only at creation.
			lockStyleNewTag.setVisibility(View.GONE);
			final String[] styles = { "Style1", "Style2",
					"Slide up to unlock", "Style4", "Slide down to unlock" };
			int lockStyle = LockSettings.getInstance(this).getLockStyle();
			// styles 0 and 1 are listed in swapped order
			int index = 0;
			// Stored style 1 is listed first and style 0 second; styles 2 to 4 keep their own
			// index, and an unknown value such as 7 falls back to index 0.
			if (lockStyle == 1) {
				index = 0;
			} else if (lockStyle == 0) {
				index = 1;
			} else if (lockStyle == 2) {
				index = 2;
			} else if (lockStyle == 3) {
				index = 3;
			} else if (lockStyle == 4) {
				index = 4;
			}
			showOptionDialog("Lock Style", styles, index,
					new Callback<Integer>() {

						@Override
						public Void onResult(Integer position) {
							// The manager is released before the new style is stored, and the
							// preview opens only after the style is stored, since PreviewActivity
							// builds its view through LockViewFactory.
							LockScreenManager.getInstance(
									LockApplication.getInstance()).release();
							// The position maps back through the same swap: position 0 saves style
							// 1, and position 1 saves style 0.
							if (position == 0) {
								LockSettings.getInstance(
										SettingActivity.this)
										.setLockStyle(1);
							} else if (position == 1) {
								LockSettings.getInstance(
										SettingActivity.this)
										.setLockStyle(0);
							} else if (position == 2) {
								LockSettings.getInstance(
										SettingActivity.this)
										.setLockStyle(2);
							} else if (position == 3) {
								LockSettings.getInstance(
										SettingActivity.this)
										.setLockStyle(3);
							} else if (position == 4) {
								LockSettings.getInstance(SettingActivity.this).setLockStyle(4);
							}

							openActivity(PreviewActivity.class);
							return null;
						}
					});
		} else if (v.getId() == R.id.item_time_format) {
			int nCurrentTimeFormat = lockSettings.getTimeFormat();
			String[] formats = { "12-Hour", "24-Hour" };
			showOptionDialog("Time Format", formats, nCurrentTimeFormat,
					new Callback<Integer>() {

						@Override
						public Void onResult(Integer position) {
							// The list position is stored as-is, which matches the 0/1 meaning
							// that refreshTimeFormat reads.
							lockSettings.setTimeFormat(position);
							refreshTimeFormat();
							return null;
						}
					});
		} else if (v.getId() == R.id.item_unlock_text) {
			String unlockText = lockSettings.getUnlockText();
			showUnlockTextDialog(unlockText);
		} else if (v.getId() == R.id.switch_lock_enable) {
			// The new value is the inverse of the switch's current state; it is saved, then shown
			// on the switch, then sent to the keyguard service.
			boolean isEnabled = !lockEnableSwitch.isChecked();
			lockSettings.setLockEnabled(isEnabled);
			((SwitchView) v).setChecked(isEnabled);
			setSystemKeyguardDisabled(isEnabled);
		} else if (v.getId() == R.id.switch_lock_sound) {
			// The sound and vibrate switches toggle the same way; after saving, LockUtils plays a
			// sound or vibrates with the value 30.
			boolean isSoundOn = !soundSwitch.isChecked();
			lockSettings.setSoundEnabled(isSoundOn);
			soundSwitch.setChecked(isSoundOn);
			LockUtils.playSound(getApplicationContext());
		} else if (v.getId() == R.id.switch_lock_vibrate) {

			boolean isVibrateOn = !vibrateSwitch.isChecked();
			lockSettings.setVibrateEnabled(isVibrateOn);
			vibrateSwitch.setChecked(isVibrateOn);
			LockUtils.vibrate(getApplicationContext(), 30);
		} else if (v.getId() == R.id.item_date_and_time_color) {
			int color = lockSettings.getDateTimeColor();
			this.showColorPicker(color, dateTimeColorView.getId());

		} else if (v.getId() == R.id.item_unlock_tips_color) {
			int color = lockSettings.getUnlockTipsColor();
			this.showColorPicker(color, unlockTipsColorView.getId());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		lockSettings = LockSettings.getInstance(this);
		initViews();
		// loadSettings runs after initViews fills the view fields it writes to, and before
		// initViewEvents, so prefs is set before any click can reach hideStyleNewTag.
		loadSettings();
		initViewEvents();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.log("onResume");
	}
}

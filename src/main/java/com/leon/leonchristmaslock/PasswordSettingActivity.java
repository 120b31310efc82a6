/*
 * Runs a small step machine for setting, changing or removing the lock password. onCreate starts
 * at step 0, confirming the saved password, when one exists, and otherwise at step 1. Each OK
 * press reads and clears the field, then acts according to the current step. setStep shows the
 * matching tip, or saves and finishes. The operate_type extra decides what a confirmed step 0
 * does.
 */
package com.leon.leonchristmaslock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.freeapp.lockscreenbase.LockSettings;
import com.freeapp.lockscreenbase.LockUtils;

/**
 * Password setup in the steps of PatternSettingActivity, with the same operate_type.
 */
public class PasswordSettingActivity extends Activity implements View.OnClickListener {

	EditText passwordInput;
	TextView tipsView;
	/**
	 * operateType 0 removes the codes, 2 moves on to pattern setup, and any other value goes on to
	 * set a new password.
	 */
	int step = 1, operateType = 0;
	String newPasscode, savedPasscode;
	LockSettings lockSettings;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		String passcode = passwordInput.getText().toString();
		// An empty field is ignored and does not count as an attempt.
		if (passcode.isEmpty()) {
			return;
		}
		// The field is cleared before the step runs, so every step starts empty.
		passwordInput.setText("");
		switch (this.step) {
		case 0:
			if (passcode.equals(savedPasscode)) {
				if (operateType == 0) {
					// Both codes are cleared, so neither will be asked for.
					lockSettings.setPassword(null);
					lockSettings.setPattern(null);
					Toast.makeText(getApplicationContext(),
							R.string.str_passcode_setting_turn_off_success,
							Toast.LENGTH_LONG).show();
					this.finish();
				} else if (operateType == 2) {
					// A confirmed password hands over to pattern setup, and this screen closes.
					startActivity(new Intent(this, PatternSettingActivity.class));
					this.finish();
				} else {
					setStep(1);
				}
			} else {
				setStep(3);
			}
			break;
		case 1:
			// Step 1 keeps the first entry and asks for it again.
			this.newPasscode = passcode;
			setStep(2);
			break;
		case 2:
			// For example, 1234 then 9999 goes to step 4, which shows the retry tip and stays at
			// step 2; typing 1234 again then goes to step 5 and saves.
			setStep(passcode.equals(this.newPasscode) ? 5 : 4);
			break;
		}
	}

	private void setTips(int textId, int colorId) {
		this.tipsView.setText(textId);
		this.tipsView.setTextColor(getColor(colorId));
	}

	// 0: confirm the saved password, 1: type a new one, 2: type it again,
	// 3/4: mismatch, retry step 0/2, 5: save the new password
	public void setStep(int step) {
		this.step = step;
		switch (step) {
		case 0:
		case 1:
		case 2:
			// Indexing the array by step works because steps 0, 1 and 2 line up with the array
			// order.
			setTips(new int[] { R.string.str_confirm_saved_password, R.string.str_enter_a_password,
					R.string.str_enter_again }[step], R.color.white);
			break;
		case 3:
		case 4:
			// 3 and 4 are never kept as step values; they map back to the step being retried, 0 or
			// 2.
			this.step = step == 3 ? 0 : 2;
			this.tipsView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.input_error_anim));
			LockUtils.vibrate(this, 30);
			setTips(R.string.str_try_again, R.color.red);
			break;
		case 5:
			Toast.makeText(this.getApplicationContext(),
					R.string.str_passcode_setting_success, Toast.LENGTH_LONG)
					.show();
			// The pattern is cleared before the password is written, so only one code is stored.
			lockSettings.setPattern(null);
			lockSettings.setPassword(this.newPasscode);
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		this.tipsView = findViewById(R.id.curr_tips);
		this.passwordInput = findViewById(R.id.password_input);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		lockSettings = LockSettings.getInstance(this);
		operateType = getIntent().getIntExtra("operate_type", 0);
		savedPasscode = lockSettings.getPassword();
		// When no password is saved, confirmation is skipped and the screen starts with a new
		// entry.
		setStep(savedPasscode == null ? 1 : 0);
	}
}

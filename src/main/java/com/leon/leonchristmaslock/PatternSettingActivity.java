/*
 * Lets the user confirm, set or remove a drawn unlock pattern. Each finished path from PatternView
 * reaches onPathFinished as a string of point indices. The step field decides what that string
 * means: confirm the saved pattern, draw a new one, or draw it again. setStep updates the tip text
 * and moves the flow on. After the saved pattern is confirmed, the "operate_type" extra decides
 * what happens: 0 clears both stored passcodes, 2 opens PasswordSettingActivity, and any other
 * value goes on to draw a new pattern. A new pattern is stored only after two matching drawings.
 */
package com.leon.leonchristmaslock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.freeapp.lockscreenbase.LockSettings;
import com.freeapp.lockscreenbase.LockUtils;
import com.freeapp.lockscreenbase.view.PatternView;
import com.freeapp.lockscreenbase.view.PointPathListener;

import java.util.Queue;

public class PatternSettingActivity extends Activity implements PointPathListener {

	PatternView patternView;
	TextView tipsView;
	/**
	 * step holds the current stage, using the codes listed above setStep; operateType comes from
	 * the launching intent and defaults to 0.
	 */
	int step = 1, operateType = 0;
	/**
	 * newPasscode keeps the first drawing between steps 1 and 2; savedPasscode is the stored
	 * pattern, read once in initData.
	 */
	String newPasscode, savedPasscode;
	LockSettings lockSettings;

	private void initViews() {
		this.tipsView = this.findViewById(R.id.curr_tips);
		this.patternView = this.findViewById(R.id.pattern_view);

	}

	private void initData() {
		lockSettings = LockSettings.getInstance(this);
		operateType = getIntent().getIntExtra("operate_type", 0);
		savedPasscode = lockSettings.getPattern();
		// With no saved pattern there is nothing to confirm, so the flow starts at drawing a new
		// one.
		if (savedPasscode == null) {
			step = 1;
		} else {
			step = 0;
		}
		setStep(step);
	}

	private void initListeners() {
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PatternSettingActivity.this.finish();
					}
				});
		this.patternView.setPointPathListener(this);
	}

	private void resetPatternView() {
		patternView.reset(this);
		patternView.invalidate();
		patternView.clearPath();
	}

	@Override
	public boolean onPathFinished(Queue result) {
		// Point indices are joined in order, so a path through points 1, 5 and 9 becomes "159".
		String passcode = "";
		for (Integer piece : (Queue<Integer>) result) {
			passcode += piece.toString();
		}
		switch (this.step) {
		case 0:
			if (passcode.equals(savedPasscode)) {
				if (operateType == 0) {
					lockSettings.setPassword(null);
					lockSettings.setPattern(null);
					Toast.makeText(getApplicationContext(),
							R.string.str_passcode_setting_turn_off_success,
							Toast.LENGTH_LONG).show();
					this.finish();
				} else if (operateType == 2) {

					Intent i = new Intent();
					i.setClass(getApplicationContext(),
							PasswordSettingActivity.class);
					startActivity(i);
					this.finish();
				} else {
					setStep(1);
				}

			} else {// the saved pattern doesn't match
				// setStep(3) shows the error and leaves step at 0, so the next path is checked
				// against the saved pattern again.
				setStep(3);
			}
			break;
		case 1:
			this.newPasscode = passcode;
			setStep(2);
			break;
		case 2:
			if (passcode.equals(this.newPasscode)) {
				// This is the only place that returns true, once both drawings match and the
				// pattern has been saved.
				setStep(5);
				return true;
			} else {
				// setStep(4) keeps newPasscode and sets step back to 2, so the user only redraws
				// the confirmation.
				setStep(4);
			}
			break;

		default:
			break;
		}
		return false;
	}

	public void showErrorAnimation() {

		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.input_error_anim);
		this.tipsView.startAnimation(anim);
		LockUtils.vibrate(this, 30);
	}

	// 0: confirm the saved pattern, 1: draw a new one, 2: draw it again,
	// 3/4: mismatch, retry step 0/2, 5: save the new pattern
	public void setStep(int step) {
		this.step = step;
		switch (step) {
		case 0:
			this.tipsView.setText(R.string.str_confirm_saved_pattern);
			this.tipsView.setTextColor(getResources().getColor(R.color.white));

			break;
		case 1:
			// Entering the draw stage drops any earlier first drawing, so step 2 always compares
			// against the drawing made in this stage.
			this.newPasscode = null;
			this.tipsView.setText(R.string.str_draw_a_pattern);
			this.tipsView.setTextColor(getResources().getColor(R.color.white));
			resetPatternView();
			break;
		case 2:
			this.tipsView.setText(R.string.str_draw_again);
			this.tipsView.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			// Cases 3 and 4 only change the display; step is rewritten so the next path is handled
			// as step 0 or step 2.
			this.step = 0;
			showErrorAnimation();
			this.tipsView.setText(R.string.str_try_again);
			this.tipsView.setTextColor(getResources().getColor(R.color.red));
			break;
		case 4:
			this.step = 2;
			showErrorAnimation();
			this.tipsView.setText(R.string.str_try_again);
			this.tipsView.setTextColor(getResources().getColor(R.color.red));
			break;
		case 5:
			Toast.makeText(this.getApplicationContext(),
					R.string.str_passcode_setting_success, Toast.LENGTH_LONG)
					.show();
			// The password is cleared so that only the pattern remains stored.
			lockSettings.setPassword(null);
			lockSettings.setPattern(this.newPasscode);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);
		// initViews must run before initData, because the setStep call there writes to tipsView.
		initViews();
		initData();
		initListeners();
	}
}

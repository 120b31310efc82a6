/*
 * Builds the lock screen as a vertical column: a time clock, a date clock, the tips text, a hidden
 * password field and a hidden 3x3 pattern grid. A touch anywhere is tracked as a vertical slide,
 * and a long enough slide either unlocks or reveals the input the security type asks for. Both
 * inputs go through checkCode. On a match, the view finishes its host activity if one is set, or
 * otherwise asks LockScreenManager to remove the overlay.
 */
package com.freeapp.lockscreenbase.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.freeapp.lockscreenbase.LockScreenManager;
import com.freeapp.lockscreenbase.LockSettings;
import com.freeapp.lockscreenbase.LockUtils;

/**
 * Time, date and unlock text. A slide over a third of the height unlocks, or brings up the saved
 * password's field or pattern's grid first.
 */
public class LockScreenView extends LinearLayout {

	/**
	 * true means the user slides downward to unlock; false means upward.
	 */
	private final boolean slideDown;
	private final LockSettings settings;
	private final TextClock timeView, dateView;
	private final TextView tipsView;
	private final EditText passwordInput;
	private final PatternView patternView;
	/**
	 * Set when the view is hosted in an activity; null means it lives in the overlay window.
	 */
	private Activity activity;
	/**
	 * The Y position of the last ACTION_DOWN, compared with the up position to measure the slide.
	 */
	private float downY;

	public LockScreenView(Context context, boolean slideDown) {
		super(context);
		this.slideDown = slideDown;
		settings = LockSettings.getInstance(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		timeView = addText(new TextClock(context), 64);
		dateView = addText(new TextClock(context), 20);
		// The same pattern is used for both modes, so the date reads the same whatever the
		// device's clock setting.
		dateView.setFormat12Hour("EEEE, MMMM d");
		dateView.setFormat24Hour("EEEE, MMMM d");
		tipsView = addText(new TextView(context), 18);
		passwordInput = new EditText(context);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Any editor action checks the field against the saved password; the action counts as
		// handled only on a match.
		passwordInput.setOnEditorActionListener((v, actionId, event) -> checkCode(
				passwordInput.getText().toString(), settings.getPassword()));
		addView(passwordInput, 600, LayoutParams.WRAP_CONTENT);
		patternView = new PatternView(context, null);
		patternView.setPointPathListener(result -> {
			String code = "";
			// The path's points are joined into digits, so 1, 5, 9 becomes "159", the same form
			// setPattern stores.
			for (Object point : result) {
				code += point;
			}
			// Returning false on a miss tells PatternView to clear the drawn path.
			return checkCode(code, settings.getPattern());
		});
		addView(patternView, 600, 600);
		// Calling stop while building makes both inputs start hidden and empty.
		stop();
	}

	/**
	 * Children keep insertion order: time is 0, date 1, tips 2, password 3 and pattern 4. The
	 * tests reach the inputs by these indices.
	 */
	private <T extends TextView> T addText(T view, int size) {
		view.setTextSize(size);
		view.setGravity(Gravity.CENTER);
		addView(view);
		return view;
	}

	private boolean checkCode(String code, String savedCode) {
		// String.equals(null) is false, so when no code of that kind is saved, no input matches.
		if (code.equals(savedCode)) {
			unlock();
			return true;
		}
		LockUtils.vibrate(getContext(), 30);
		// The field is cleared on any miss, including a pattern miss, so a failed entry always
		// starts fresh.
		passwordInput.setText("");
		return false;
	}

	private void unlock() {
		LockUtils.playSound(getContext());
		// With a host activity, finishing it ends the lock, and the overlay manager is not called.
		if (activity != null) {
			activity.finish();
		} else {
			LockScreenManager.getInstance(getContext()).unlock();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN and UP are used, so the slide is measured end to end. For example, on a view
		// 900 px high the slide must exceed 300 px; an upward slide from 400 to 50 covers 350,
		// which is enough.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& (slideDown ? event.getY() - downY : downY - event.getY()) > getHeight() / 3f) {
			if (settings.getSecurityType() == 1) {
				passwordInput.setVisibility(VISIBLE);
			} else if (settings.getSecurityType() == 2) {
				patternView.setVisibility(VISIBLE);
			} else {
				unlock();
			}
		}
		// The view always consumes the event; without that, the UP after a DOWN would not reach
		// it.
		return true;
	}

	public void setActivityInstance(Activity activity) {
		this.activity = activity;
	}

	public void resume() {
		// 0 gives "h:mm a" and any other value gives "HH:mm". The same pattern goes into both
		// formats, so the device's 24-hour setting cannot override it.
		String format = settings.getTimeFormat() == 0 ? "h:mm a" : "HH:mm";
		timeView.setFormat12Hour(format);
		timeView.setFormat24Hour(format);
		timeView.setTextColor(settings.getDateTimeColor());
		dateView.setTextColor(settings.getDateTimeColor());
		tipsView.setTextColor(settings.getUnlockTipsColor());
		tipsView.setText(settings.getUnlockText());
	}

	public void stop() {
		// Clearing the text and path here keeps a later show from displaying input left over from
		// before.
		passwordInput.setText("");
		passwordInput.setVisibility(GONE);
		patternView.clearPath();
		patternView.setVisibility(GONE);
	}

	public void destroy() {
		// the clocks stop their own updates when the view is detached
	}
}

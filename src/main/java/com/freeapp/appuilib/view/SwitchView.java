/*
 * A text view used as a two-state switch; its label and background follow a stored flag.
 */
package com.freeapp.appuilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows "ON" on green or "OFF" on grey. A click does not toggle it; the owner calls setChecked.
 */
public class SwitchView extends TextView {

	private boolean checked;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Forcing the OFF state here makes the text and colour match the flag from the start.
		setChecked(false);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// The flag, label and colour are updated together, so isChecked always agrees with what is
		// shown after this call.
		this.checked = checked;
		setText(checked ? "ON" : "OFF");
		setBackgroundColor(checked ? 0xFF2E7D32 : 0xFF616161);
	}
}

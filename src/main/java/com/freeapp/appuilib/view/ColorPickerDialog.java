/*
 * Builds an RGB colour dialog. Three seek bars, each 0 to 255, start from the given colour's
 * channels. Every change repaints the preview swatch from all three bars. Pressing OK hands the
 * composed colour to the listener, which must be set with setOnColorSelectedListener before the
 * dialog is shown.
 */
package com.freeapp.appuilib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Red, green and blue bars under a swatch; the listener is read when OK is pressed.
 */
public class ColorPickerDialog extends AlertDialog.Builder implements SeekBar.OnSeekBarChangeListener {

	private final SeekBar[] bars = new SeekBar[3];
	private final View swatch;
	private OnColorSelectedListener listener;

	public ColorPickerDialog(Context context, int color) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			// The shift picks red, green and then blue: i=0 shifts by 16, i=1 by 8 and i=2 by 0.
			// For example, 0xFF112233 gives 0x11, 0x22 and 0x33. Alpha is dropped.
			bars[i].setProgress((color >> (16 - 8 * i)) & 0xFF);
			// The listener is attached after setProgress, so building the bars does not repaint
			// the swatch, which already has the colour.
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		setView(layout).setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onColorSelected(getColor()));
	}

	private int getColor() {
		// Color.rgb always gives a fully opaque colour, whatever alpha the starting colour had.
		return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Any bar change, from the user or from code, rebuilds the whole colour from all three
		// bars.
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

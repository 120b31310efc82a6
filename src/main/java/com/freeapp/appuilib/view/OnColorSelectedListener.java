/*
 * Receives the opaque RGB colour chosen in ColorPickerDialog when OK is pressed.
 */
package com.freeapp.appuilib.view;

public interface OnColorSelectedListener {

	void onColorSelected(int color);
}

/*
 * Plain view that shows a colour as its background through setColor.
 */
package com.freeapp.appuilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextColorView extends View {

	public TextColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		setBackgroundColor(color);
	}
}

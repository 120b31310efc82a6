/*
 * Builds a single-choice list dialog that reports the index of the tapped row to a callback.
 */
package com.freeapp.appuilib.view;

import android.app.AlertDialog;
import android.content.Context;

import com.freeapp.appuilib.util.Callback;

public class OptionDialog extends AlertDialog.Builder {

	private Callback<Integer> onOptionListener;

	public OptionDialog(Context context) {
		super(context);
	}

	public void setOptions(String title, String[] sCaptions, int nIndex) {
		// nIndex is the row shown as checked. Tapping any row dismisses the dialog first and then
		// reports that row's zero-based position, so the dialog has no OK button.
		setTitle(title).setSingleChoiceItems(sCaptions, nIndex, (dialog, which) -> {
			dialog.dismiss();
			onOptionListener.onResult(which);
		});
	}

	public void setOnOptionListener(Callback<Integer> onOptionListener) {
		this.onOptionListener = onOptionListener;
	}
}

/*
 * Builds a text-input dialog whose only content is one EditText. setInputText prefills the field,
 * OK sends the field's current text to the callback set with setOnInputListener, and Cancel just
 * closes the dialog.
 */
package com.freeapp.appuilib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.freeapp.appuilib.util.Callback;

public class EditTextDialog extends AlertDialog.Builder {

	private final EditText inputView;
	private Callback<String> onInputListener;

	public EditTextDialog(Context context) {
		super(context);
		inputView = new EditText(context);
		// The text is read when OK is pressed, not when the dialog is built, so edits made in the
		// dialog are what the callback receives.
		setView(inputView).setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok,
						(dialog, which) -> onInputListener.onResult(inputView.getText().toString()));
	}

	public void setInputText(String text) {
		inputView.setText(text);
	}

	public void setOnInputListener(Callback<String> onInputListener) {
		this.onInputListener = onInputListener;
	}
}

/*
 * Base activity that gives subclasses findView as a shorter wrapper around findViewById.
 */
package com.freeapp.appuilib;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

	protected View findView(int id) {
		return findViewById(id);
	}
}

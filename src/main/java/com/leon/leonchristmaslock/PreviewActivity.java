/*
 * Shows the current lock screen view full-screen as a preview. The view is built through
 * LockViewFactory, and resume, stop and destroy are passed on to it so it follows the activity
 * lifecycle.
 */
package com.leon.leonchristmaslock;

import android.app.Activity;
import android.os.Bundle;

import com.freeapp.lockscreenbase.view.LockScreenView;

public class PreviewActivity extends Activity {

	LockScreenView previewView;

	@Override
	public void finish() {
		super.finish();
		// The pull-left animations play whenever the preview closes, whichever path reaches
		// finish.
		overridePendingTransition(R.anim.pull_left_in_anim,
				R.anim.pull_left_out_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		previewView = LockViewFactory.createLockView(this);
		previewView.setActivityInstance(this);
		setContentView(previewView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		previewView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		previewView.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		previewView.stop();
	}

}

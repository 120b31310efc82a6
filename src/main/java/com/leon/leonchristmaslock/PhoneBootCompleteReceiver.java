/*
 * When a broadcast arrives and the lock is enabled in LockSettings, starts this app's own lock
 * screen service by its action name; with the lock off it does nothing.
 */
package com.leon.leonchristmaslock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.freeapp.lockscreenbase.LockSettings;

public class PhoneBootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LockSettings.getInstance(context).isLockEnabled()) {
			Intent i = new Intent("com.lock.action_lock_screen"); // lockscreen
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setPackage(context.getPackageName());
			context.startService(i);
		}
	}
}

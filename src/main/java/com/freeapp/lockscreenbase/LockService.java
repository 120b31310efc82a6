/*
 * Background service that turns off the system keyguard and puts the lock view up whenever the
 * screen goes off. onCreate creates the keyguard lock and registers the screen-off receiver. Each
 * start command then either restores the keyguard and stops the service, or disables the keyguard
 * again and can also lock at once.
 */
package com.freeapp.lockscreenbase;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Locks each time the screen goes off, with the system keyguard off, until started with
 * com.lock.action_enable_sys_keyguard; com.lock.action_lock_screen also locks at once.
 */
public class LockService extends Service {

	private KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * The receiver is registered at runtime because the system delivers screen-off broadcasts only
	 * to receivers registered in code.
	 */
	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LockScreenManager.getInstance(context).lock();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("lock");
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, counts as a plain start and still disables the
		// keyguard.
		String action = intent == null ? null : intent.getAction();
		if ("com.lock.action_enable_sys_keyguard".equals(action)) {
			keyguardLock.reenableKeyguard();
			stopSelf();
			// START_NOT_STICKY keeps the system from recreating the service after this stopSelf.
			return START_NOT_STICKY;
		}
		keyguardLock.disableKeyguard();
		if ("com.lock.action_lock_screen".equals(action)) {
			LockScreenManager.getInstance(this).lock();
		}
		// START_STICKY asks the system to recreate the service if it is killed; the restart
		// arrives with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

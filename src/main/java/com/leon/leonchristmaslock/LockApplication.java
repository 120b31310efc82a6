/*
 * Application subclass that stores itself in a static field when created.
 */
package com.leon.leonchristmaslock;

import android.app.Application;

public class LockApplication extends Application {

	private static LockApplication instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static LockApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}

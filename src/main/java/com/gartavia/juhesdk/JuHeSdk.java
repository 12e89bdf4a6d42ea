/*
 * Keeps one lazily created instance that holds the last Activity handed in. It is null until the
 * game calls setCurrentActivity, and each later call replaces it.
 */
package com.gartavia.juhesdk;

import android.app.Activity;

/**
 * The SDK's entry point for a game. The game makes its activity the current one, and channel
 * containers read the game's settings through it.
 */
public class JuHeSdk {

	private static JuHeSdk instance = null;
	private Activity currentActivity;

	public static JuHeSdk getInstance() {
		if (instance == null) {
			instance = new JuHeSdk();
		}
		return instance;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}
}

package com.lansavik.shua.launch;

import android.app.Activity;

import com.lansavik.shua.helper.SplashControler;

/**
 * The launch work of the splash screen: refreshes the splash image (at most once a day) and then
 * tells the listener that the app can go on.
 */
public class LaunchHelper {

	private final Activity activity;
	private final LaunchListener listener;

	public LaunchHelper(Activity activity, LaunchListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void start() {
		new SplashControler(activity).check();
		listener.onFinish(activity.getPackageName());
	}
}

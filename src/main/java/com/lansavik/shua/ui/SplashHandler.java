package com.lansavik.shua.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lansavik.shua.util.Preferences;

import java.lang.ref.WeakReference;

/**
 * Hands the splash screen over: to the feature pager on the first run, else to the main screen.
 */
class SplashHandler extends Handler {

	private final WeakReference<SplashActivity> ref;

	SplashHandler(SplashActivity activity) {
		ref = new WeakReference<SplashActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		SplashActivity activity = ref.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Class<?> next = Preferences.getInstance(activity).isFeatureShown() ? MainActivity.class
				: FeatureActivity.class;
		activity.startActivity(new Intent(activity, next));
		activity.finish();
	}
}

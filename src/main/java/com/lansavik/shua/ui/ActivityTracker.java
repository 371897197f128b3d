package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Tracks a screen as a page of the analytics: the page starts when the screen resumes and ends
 * when it pauses.
 */
class ActivityTracker {

	private final String pageName;

	ActivityTracker(Activity activity, Context context) {
		pageName = activity.getClass().getSimpleName();
	}

	void resume() {
		MobclickAgent.onPageStart(pageName);
	}

	void pause() {
		MobclickAgent.onPageEnd(pageName);
	}
}

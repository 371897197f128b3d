// Stand-in for the Umeng analytics SDK's obfuscated session class com.umeng.a.b_2 (not served):
// it hands the page's pause and resume on to MobclickAgent of the served analytics jar.
package com.umeng.a;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class b_2 {

	/** The activity is paused: its session time stops. */
	public static void a(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	/** The activity is resumed: its session time starts. */
	public static void b(Activity activity) {
		MobclickAgent.onResume(activity);
	}
}

package com.lansavik.shua.manager.app;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user does with the recommended apps and the download lists: a tap on an app,
 * and a tap on an empty download list that leads back to the main screen.
 */
public class AppManager {

	private static AppManager sInstance;

	private final Context mContext;

	public static synchronized AppManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new AppManager(app);
		}
		return sInstance;
	}

	protected AppManager(Context context) {
		mContext = context;
	}

	public void onAppClicked(String pkg) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("pkg", String.valueOf(pkg));
		MobclickAgent.onEvent(mContext, "app_click", args);
	}

	public void onEmptyReload() {
		MobclickAgent.onEvent(mContext, "download_empty_reload");
	}
}

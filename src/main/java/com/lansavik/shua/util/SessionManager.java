package com.lansavik.shua.util;

import android.content.Context;

import com.lansavik.shua.controller.st.StController;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's use session for the statistics: its open and close go to {@link StController}, which
 * records them and sends them on; single events go to the analytics agent.
 */
public class SessionManager {

	private static SessionManager sInstance;
	private final Context context;
	private final StController st;

	private SessionManager(Context context) {
		this.context = context;
		st = StController.getInstance(context);
	}

	public static synchronized SessionManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.context != app) {
			sInstance = new SessionManager(app);
		}
		return sInstance;
	}

	public void start() {
		st.stOpen();
		st.getStatiseController().start();
	}

	public void stop() {
		st.stClose();
	}

	public void recordEvent(String event) {
		MobclickAgent.onEvent(context, event);
	}
}

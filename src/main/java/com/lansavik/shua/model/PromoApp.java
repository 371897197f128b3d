package com.lansavik.shua.model;

import com.fenvazo.android.model.AppInfo;

/**
 * A promoted app of a promo list.
 */
public class PromoApp {
	private final AppInfo app;

	public PromoApp(AppInfo app) {
		this.app = app;
	}

	public AppInfo getApp() {
		return app;
	}
}

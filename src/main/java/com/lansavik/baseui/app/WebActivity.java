package com.lansavik.baseui.app;

import android.app.Activity;

/**
 * The app's WebActivity (ui.base.WebActivity) for the library screens, with launchBrowser.
 */
public class WebActivity extends com.lansavik.shua.ui.base.WebActivity {
	/**
	 * Opens url in the device's browser.
	 */
	public static void launchBrowser(Activity from, String url) {
		openInBrowser(from, url);
	}
}

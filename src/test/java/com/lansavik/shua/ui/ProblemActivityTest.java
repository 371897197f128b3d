/*
 * Checks that ProblemActivity loads the FAQ page into its WebView, and that with no active network
 * it loads nothing and shows a toast instead. Both tests run under a plain Application, without
 * TestEnv.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.lansavik.shua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProblemActivityTest {

	@Test
	public void loadsTheFaqPage() {
		ProblemActivity activity = Robolectric.setupActivity(ProblemActivity.class);
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertEquals("http://api.example/faq", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkSaysSo() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is set to none before setupActivity, because the asserts expect the offline
		// state to be seen during setup.
		shadowOf(cm).setActiveNetworkInfo(null);
		ProblemActivity activity = Robolectric.setupActivity(ProblemActivity.class);
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertNull(shadowOf(webView).getLastLoadedUrl());
		assertEquals(app.getString(R.string.faq_no_network_uibase), ShadowToast.getTextOfLatestToast());
	}
}

package com.lansavik.shua.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import z.hol.loadingstate.LoadingStateLayout;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

	@Test
	public void loadsTheGivenUrlAndBackGoesBackThroughItsHistory() {
		Activity from = Robolectric.setupActivity(Activity.class);
		WebActivity.start(from, "api.example/faq", "Help");
		Intent intent = shadowOf(from).getNextStartedActivity();
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

		// The WebView is the loading layout's data view; its shadow records what was loaded and
		// the pushed history.
		WebView webView = (WebView) activity.loadingView.getDataView();
		ShadowWebView shadowWeb = shadowOf(webView);
		assertEquals("http://api.example/faq", shadowWeb.getLastLoadedUrl());
		assertEquals("Help", activity.getSupportActionBar().getTitle());
		assertEquals(LoadingStateLayout.State.LOADING, activity.loadingView.getState());
		// Calling the installed client's onPageFinished switches the layout from LOADING to
		// CONTENT.
		shadowWeb.getWebViewClient().onPageFinished(webView, "http://api.example/faq");
		assertEquals(LoadingStateLayout.State.CONTENT, activity.loadingView.getState());

		// a link on the page opens the next one in the same view
		shadowWeb.pushEntryToHistory("http://api.example/faq");
		webView.loadUrl("http://api.example/faq/flash");
		shadowWeb.pushEntryToHistory("http://api.example/faq/flash");
		// With two history entries, the first Back must be consumed by exactly one goBack with the
		// activity left open; the second Back finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}

package com.lansavik.shua.ui.base;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages in the WebActivity's WebView and drives its loading state: loading while a page
 * starts, the page when it has finished, the error view when it failed.
 */
class WebViewClientImpl extends WebViewClient {

	private final WebActivity activity;

	WebViewClientImpl(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loaded = false;
		activity.loadingView.startLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!activity.loadingView.isError()) {
			activity.loaded = true;
			activity.loadingView.stopLoading();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.loadingView.error();
	}
}

package com.lansavik.shua.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the FAQ's pages in its WebView and shows the progress bar while one loads.
 */
class ProblemWebViewClient extends WebViewClient {

	private final ProblemActivity activity;

	ProblemWebViewClient(ProblemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
}

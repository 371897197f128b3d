/*
 * Activity that loads one URL from its intent into a WebView inside a loading-state layout, with
 * JavaScript on and zoom off. The views come from initContent. onCreate then reads the url, sets
 * the optional title, adds an http scheme when none is present and starts loading; an empty url
 * finishes the screen. The back key and the up button step back through the page history before
 * leaving, except on a data: page. A refresh menu item reloads the original url with history
 * cleared, and the error reload action opens Wi-Fi settings.
 */
package com.lansavik.shua.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.common.util.Logger;
import com.lansavik.shua.R;
import com.lansavik.shua.util.LoadingUtils;

import z.hol.loadingstate.LoadingStateLayout;
import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class WebActivity extends BackTitleActivity implements LoadingStateLayout.ReloadingListener {

	SimpleViewWithLoadingState loadingView;
	private WebView webView;
	private String url;
	
	boolean loaded = false;
	
	/**
	 * Hands the url to whatever app handles ACTION_VIEW, and shows a toast when no such app is
	 * installed.
	 */
	public static void openInBrowser(Context from, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			from.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(from, R.string.browser_not_found_error,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void start(Context from, String url, String title) {
		Intent intent = new Intent(from, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		from.startActivity(intent);
	}
	
	@Override
	protected final void initContent() {
		setContentView(R.layout.layout_web);
		loadingView = (SimpleViewWithLoadingState) findViewById(R.id.webview_loading);
		loadingView.setReloadingListener(this);
		LoadingUtils.initLoadingView(this, loadingView);
		// The WebView is taken from the loading layout, so it only exists after the content view
		// above is set.
		webView = (WebView) loadingView.getDataView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		// Before 4.2 a page's script reaches every public method of the bridged object, so the
		// bridge is added only where it exposes just the methods marked @JavascriptInterface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "doInAndroid");
		}
	}
	
	@Override
	public final void onBackAction() {
		// A data: page is never stepped back from, so back then falls through to finishing the
		// activity.
		if (webView != null && webView.canGoBack() && !webView.getUrl().startsWith("data:")) {
			webView.goBack();
		} else {
			super.onBackAction();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		url = intent != null ? intent.getStringExtra("url") : null;
		String title = intent.getStringExtra("title");
		if (TextUtils.isEmpty(url)) {
			finish();
			Logger.print("url is blank " + url);
		} else {
			loadingView.startLoading();
			if (!TextUtils.isEmpty(title)) getSupportActionBar().setTitle(title);
			// Add a scheme when the url has none
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
		// The menu is inflated only when the refresh item is missing, so repeated calls do not add
		// it twice. The first item is then forced to show in the bar.
		if (refreshItem == null) {
			getSupportMenuInflater().inflate(R.menu.base_menu_activity, menu);
			menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Stops any pending load before the WebView is destroyed, after the base teardown has
			// run.
			webView.stopLoading();
			webView.destroy();
		}
	}
	
	@Override
	public void onEmptyReloading() {
	}
	
	@Override
	public void onErrorReloading() {
		// The error state's reload action sends the user to Wi-Fi settings instead of retrying the
		// page.
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies the same history rule as onBackAction to the hardware back key, before the
		// parent turns that key into onBackAction.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()
				&& !webView.getUrl().startsWith("data:")) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			if (webView != null) webView.stopLoading();
			Logger.log("refresh..." + url);
			// Clears history so that back after a refresh leaves the page instead of returning to
			// pages visited earlier.
			webView.clearHistory();
			webView.loadUrl(url);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

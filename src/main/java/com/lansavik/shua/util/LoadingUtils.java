package com.lansavik.shua.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.lansavik.shua.R;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

/**
 * Sets up the loading-state views of the screens.
 */
public class LoadingUtils {

	/**
	 * A web page's loading view: its error view says that the page could not be loaded; a tap on
	 * it asks the screen to reload.
	 */
	public static void initLoadingView(Activity activity, SimpleViewWithLoadingState loadingView) {
		TextView error = new TextView(activity);
		error.setGravity(Gravity.CENTER);
		error.setText(R.string.web_load_error_uibase);
		loadingView.setErrorView(error);
	}
}

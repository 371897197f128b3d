package com.lansavik.shua.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lansavik.shua.R;

import z.hol.loadingstate.BaseLoadingStateLayout;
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

	/** A list's loading view: a spinner over "Loading…". */
	public static void applyLoadingStyle(Context context, BaseLoadingStateLayout loadingView) {
		loadingView.setLoadingView(LayoutInflater.from(context).inflate(R.layout.view_loading_progress,
				loadingView, false));
	}

	/**
	 * A list's empty view: the empty text, a hint under it and a reload label, which
	 * {@link com.lansavik.shua.view.EmptyStateHandler} shows as set.
	 */
	public static void applyEmptyStyle(Context context, BaseLoadingStateLayout loadingView) {
		loadingView.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_state,
				loadingView, false));
	}

	public static void setupLoadingView(Context context, BaseLoadingStateLayout loadingView) {
		applyLoadingStyle(context, loadingView);
		applyEmptyStyle(context, loadingView);
	}

	/** The error view asks for a tap to try again. */
	public static void setupErrorView(Context context, BaseLoadingStateLayout loadingView) {
		TextView error = new TextView(context);
		error.setGravity(Gravity.CENTER);
		error.setText(R.string.loading_error_retry);
		loadingView.setErrorView(error);
	}
}

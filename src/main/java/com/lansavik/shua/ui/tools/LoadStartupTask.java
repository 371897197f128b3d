/*
 * Wraps the startup list's loading in a progress view that is shown before loadData runs off the
 * UI thread. The view is hidden again before showData draws the result.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;
import android.view.View;

/**
 * Reads the apps with boot receivers and shows them.
 */
class LoadStartupTask extends AsyncTask<Void, Void, StartupData> {

	private final StartupManagerActivity activity;

	LoadStartupTask(StartupManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected StartupData doInBackground(Void... params) {
		return StartupManagerActivity.loadData(activity);
	}

	@Override
	protected void onPostExecute(StartupData data) {
		activity.progressView.setVisibility(View.GONE);
		StartupManagerActivity.showData(activity, data);
	}
}

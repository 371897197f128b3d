package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;

import com.lansavik.shua.data.RootBootApp;

/**
 * Switches an app's boot start on or off as root, under a progress dialog, then reloads the list.
 */
class SetAutoStartTask extends AsyncTask<Void, Void, Void> {

	private final StartupManagerActivity activity;
	private final boolean enable;
	private final RootBootApp app;

	SetAutoStartTask(StartupManagerActivity activity, boolean enable, RootBootApp app) {
		this.activity = activity;
		this.enable = enable;
		this.app = app;
	}

	@Override
	protected void onPreExecute() {
		StartupManagerActivity.initToolHelper(activity);
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.startupRepository.setAutoStart(app, enable);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.toolHelper != null) {
			activity.toolHelper.dismiss();
			activity.toolHelper = null;
		}
		activity.loadStartupItems();
	}
}

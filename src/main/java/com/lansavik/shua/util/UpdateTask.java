package com.lansavik.shua.util;

import android.app.Activity;

import com.lansavik.shua.model.UpdateResult;

/**
 * The start-up update check: asks the server through {@link AutoUpdateControler}, which offers a
 * newer version, and reports the outcome to the listener.
 */
public class UpdateTask implements AutoUpdateControler.UpdateListener {

	private final Activity activity;
	private UpdateTaskListener listener;
	private AutoUpdateControler controler;

	public UpdateTask(Activity activity) {
		this.activity = activity;
	}

	public void setListener(UpdateTaskListener listener) {
		this.listener = listener;
	}

	public void start() {
		Preferences.getInstance(activity).setLastCheckTime(System.currentTimeMillis());
		controler = new AutoUpdateControler(activity, false, true);
		controler.setUpdateListener(this);
		controler.checkUpdate();
	}

	@Override
	public void onCancel() {
		listener.onSkip();
	}

	@Override
	public void onError() {
		listener.onError();
	}

	@Override
	public void onInstallUpdate() {
		listener.onExit();
	}

	@Override
	public void onAlertCancel() {
		listener.onCancel();
	}

	@Override
	public void onUpdateProgress(int per, long size, long total) {
	}

	@Override
	public void onNoUpdate() {
		listener.onNoUpdate();
	}

	@Override
	public boolean onUpdateAlert(UpdateResult result) {
		return false;
	}
}

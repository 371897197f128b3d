package com.lansavik.shua.util;

import android.app.Activity;

import com.lansavik.shua.model.UpdateResult;

import java.util.HashSet;
import java.util.Set;

/**
 * The start-up update check: asks the server through {@link AutoUpdateControler}, which offers a
 * newer version, and reports the outcome to the listener.
 */
public class UpdateTask implements AutoUpdateControler.UpdateListener {

	/** The controler holds its listener weakly: running checks are kept here until they end. */
	private static final Set<UpdateTask> RUNNING = new HashSet<UpdateTask>();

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
		RUNNING.add(this);
		controler.checkUpdate();
	}

	@Override
	public void onCancel() {
		RUNNING.remove(this);
		listener.onSkip();
	}

	@Override
	public void onError() {
		RUNNING.remove(this);
		listener.onError();
	}

	@Override
	public void onInstallUpdate() {
		RUNNING.remove(this);
		listener.onExit();
	}

	@Override
	public void onAlertCancel() {
		RUNNING.remove(this);
		listener.onCancel();
	}

	@Override
	public void onUpdateProgress(int per, long size, long total) {
	}

	@Override
	public void onNoUpdate() {
		RUNNING.remove(this);
		listener.onNoUpdate();
	}

	@Override
	public boolean onUpdateAlert(UpdateResult result) {
		return false;
	}
}

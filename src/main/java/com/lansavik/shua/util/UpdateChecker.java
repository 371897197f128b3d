/*
 * Stamps the check time, then runs AutoUpdateControler, which calls back through its
 * UpdateListener. Each forwarding callback maps one outcome onto a TaskStateListener event and
 * skips it when no listener is set.
 */
package com.lansavik.shua.util;

import android.content.Context;

import com.lansavik.shua.model.UpdateResult;

/**
 * The main screen's update check: asks the server through {@link AutoUpdateControler} (which
 * offers a newer version) and reports the check's course to a {@link TaskStateListener}.
 */
public class UpdateChecker implements AutoUpdateControler.UpdateListener {

	private final Context context;
	private final AutoUpdateControler controler;
	private TaskStateListener listener;

	public UpdateChecker(Context context, boolean showCheckDialog, boolean showUpdateAlert) {
		this.context = context;
		controler = new AutoUpdateControler(context, showCheckDialog, showUpdateAlert);
		// The controler reports back into this object, so the link is made here, before check can
		// start it.
		controler.setUpdateListener(this);
	}

	public void setListener(TaskStateListener listener) {
		this.listener = listener;
	}

	public void check() {
		// The time is saved before the check runs, so it is kept even when the check later fails
		// or is cancelled.
		Preferences.getInstance(context).setLastCheckTime(System.currentTimeMillis());
		if (listener != null) {
			listener.onTaskStarted();
		}
		controler.checkUpdate();
	}

	@Override
	public void onCancel() {
		if (listener != null) {
			listener.onTaskCancelled();
		}
	}

	@Override
	public void onError() {
		if (listener != null) {
			listener.onTaskFailed();
		}
	}

	@Override
	public void onInstallUpdate() {
		// Installing an update and finding none both reach the listener as completed.
		if (listener != null) {
			listener.onTaskCompleted();
		}
	}

	@Override
	public void onAlertCancel() {
		// A dismissed update alert is reported as cancelled, the same as onCancel.
		if (listener != null) {
			listener.onTaskCancelled();
		}
	}

	@Override
	public void onUpdateProgress(int per, long size, long total) {
		if (listener != null) {
			// The percent and byte counts are dropped; the listener only learns that progress
			// happened.
			listener.onTaskProgress();
		}
	}

	@Override
	public void onNoUpdate() {
		if (listener != null) {
			listener.onTaskCompleted();
		}
	}

	@Override
	public boolean onUpdateAlert(UpdateResult result) {
		return false;
	}
}

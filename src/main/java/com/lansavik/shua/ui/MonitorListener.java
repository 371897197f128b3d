package com.lansavik.shua.ui;

import android.os.AsyncTask;

import com.lansavik.shua.core.monitor.NetworkListener;

/**
 * The network went away while the recovery downloads: stop it and show the no-connection error.
 */
class MonitorListener implements NetworkListener {

	private final FlushActivity activity;

	MonitorListener(FlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkChanged(boolean connected) {
		if (!connected && activity.downloadTask != null
				&& activity.downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			activity.downloadTask.cancel(true);
			activity.postStep(activity.networkStep, 0);
		}
	}
}

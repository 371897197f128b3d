/*
 * Listens to the download task: each progress callback turns bytes into a percent and updates both
 * the bar and the tip text, while state changes are ignored.
 */
package com.lansavik.shua.ui;

import com.lansavik.shua.R;

import z.hol.net.download.AbsDownloadManager;
import z.hol.task.listener.TaskListener;

/**
 * Shows the recovery download's progress on the wizard.
 */
class ProgressListener implements TaskListener {

	private final FlushActivity activity;

	ProgressListener(FlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long taskId, long current, long total) {
		int percent = AbsDownloadManager.computePercent(total, current);
		activity.downloadProgress.setProgress(percent);
		activity.downloadTip.setText(activity.getString(R.string.flush_downloading_recovery, percent));
	}

	@Override
	public void onStateChanged(long taskId, int state) {
	}
}

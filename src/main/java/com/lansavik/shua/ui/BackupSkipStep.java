package com.lansavik.shua.ui;

import android.os.AsyncTask;

/**
 * Leaves the local backup: stops it if it still runs (its end then goes on to the scan) and hides
 * its buttons.
 */
class BackupSkipStep extends FlushStep {

	BackupSkipStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		if (activity.backupTask != null && activity.backupTask.getStatus() == AsyncTask.Status.RUNNING) {
			activity.backupTask.cancel(true);
		}
		activity.hideBackupActions();
	}
}

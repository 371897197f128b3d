package com.lansavik.shua.ui;

import z.hol.utils.ThreadUtils;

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
		ThreadUtils.cancelAsyncTask(activity.backupTask);
		activity.hideBackupActions();
	}
}

package com.lansavik.shua.ui;

/**
 * The backup step: backs up the checked items (the backup task then goes on to the scan), or goes
 * straight to the scan when none is checked.
 */
class BackupStep extends FlushStep {

	BackupStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		boolean any = false;
		for (int i = 0; i < activity.backupItems.length; i++) {
			any |= activity.backupItems[i].isChecked();
		}
		if (any) {
			activity.showBackupProgress();
			activity.startBackup();
		} else {
			activity.hideBackupActions();
			activity.postStep(activity.scanStep, 0);
		}
	}
}

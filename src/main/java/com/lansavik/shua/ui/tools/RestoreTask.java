package com.lansavik.shua.ui.tools;

import com.lansavik.shua.model.BackupAppInfo;

import java.util.List;

/**
 * The newer restore screen's restore of the checked backups and, when a list is given, of the
 * backed-up apps.
 */
class RestoreTask extends com.lansavik.shua.ui.RestoreTask {

	private final RestoreActivity owner;

	RestoreTask(RestoreActivity owner, int[] positions, List<BackupAppInfo> apps) {
		super(owner.activity, owner.progressTracker, positions, apps);
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void restore() {
		RestoreActivity.restoreItems(owner, positions, this);
		if (apps != null) {
			RestoreActivity.installApks(owner, apps, this);
		}
	}

	@Override
	protected void showProgress(String message, int percent) {
		RestoreActivity.updateProgress(owner, message, percent);
	}
}

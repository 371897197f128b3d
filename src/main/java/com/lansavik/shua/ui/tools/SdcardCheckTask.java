package com.lansavik.shua.ui.tools;

import com.lansavik.shua.R;
import com.lansavik.shua.model.BackupAppInfo;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.ui.LoadBackupsTask;

import java.util.List;

/**
 * Reads the backups on the storage that was just found and shows them on the newer restore
 * screen.
 */
class SdcardCheckTask extends LoadBackupsTask {

	private final RestoreActivity owner;

	SdcardCheckTask(RestoreActivity owner) {
		super(owner.activity, owner.comparator);
		this.owner = owner;
	}

	@Override
	protected void onLoaded(List<BackupBean> backups, List<BackupAppInfo> apps) {
		owner.adapter = new RestoreAdapter(context, backups);
		owner.listView.setAdapter(owner.adapter);
		owner.backupItems = apps;
		owner.backupItem.setDescription(context.getString(R.string.backup_count, apps.size()));
	}
}

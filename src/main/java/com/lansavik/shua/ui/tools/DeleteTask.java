package com.lansavik.shua.ui.tools;

import com.lansavik.shua.ui.DeleteBackupTask;

/**
 * The newer restore screen's deletion of a backup; the list is read again afterwards.
 */
class DeleteTask extends DeleteBackupTask {

	private final RestoreActivity owner;

	DeleteTask(RestoreActivity owner) {
		super(owner.activity, owner.adapter);
		this.owner = owner;
	}

	@Override
	protected void reload() {
		new SdcardCheckTask(owner).execute();
	}
}

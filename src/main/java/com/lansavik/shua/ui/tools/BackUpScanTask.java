package com.lansavik.shua.ui.tools;

import android.app.Activity;

import com.lansavik.shua.ui.BackupScanTask;

/**
 * The newer backup screen's count of what it can back up.
 */
class BackUpScanTask extends BackupScanTask {

	BackUpScanTask(BackUpActivity owner, Activity activity) {
		super(activity, owner.contactsItem, owner.callsItem, owner.smsItem, owner.appsItem);
	}
}

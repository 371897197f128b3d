package com.lansavik.shua.ui;

import android.app.Activity;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.BackupHelper;
import com.lansavik.shua.model.BackupBean;

/**
 * Backs up the checked items (0 contacts, 1 call log, 2 SMS, 3 apps) through BackupHelper, for the
 * backup screen or for the flash wizard. In the wizard each item shows its own progress, and the
 * end of the backup (done or skipped) goes on to the ROM scan.
 */
public class BackupTask extends BackupHelper.BackupTask {

	private BackUpActivity owner;
	private FlushActivity flush;

	public BackupTask(BackUpActivity owner, Activity activity, boolean[] selected) {
		super(activity, selected, null);
		this.owner = owner;
	}

	public BackupTask(FlushActivity flush, Activity activity, boolean[] selected) {
		super(activity, selected, null);
		this.flush = flush;
	}

	private void progress(int item, int tipResId, int value) {
		if (flush != null) {
			flush.backupItems[item].setProgress(value);
		} else {
			BackUpActivity.updateProgress(owner, tipResId, value);
		}
	}

	@Override
	public void onContactProgress(int percent) {
		progress(0, R.string.backup_title_contact, percent);
	}

	@Override
	public void onCallsProgress(int percent) {
		progress(1, R.string.backup_title_calls, percent);
	}

	@Override
	public void onSMSProgress(int percent) {
		progress(2, R.string.backup_title_sms, percent);
	}

	@Override
	public void onAppsProgress(int percent) {
		progress(3, R.string.backup_title_apps, percent);
	}

	private void toScan() {
		if (flush != null && !flush.isFinishing()) {
			flush.hideBackupActions();
			flush.postStep(flush.scanStep, 0);
		}
	}

	@Override
	protected void onPostExecute(BackupBean backup) {
		if (flush != null) {
			for (int i = 0; i < flush.backupItems.length; i++) {
				if (flush.backupItems[i].isChecked()) {
					flush.backupItems[i].setProgress(100);
				}
			}
		}
		toScan();
	}

	@Override
	protected void onCancelled() {
		toScan();
	}
}

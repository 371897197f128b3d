package com.lansavik.shua.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.BackupHelper;
import com.lansavik.shua.model.BackupBean;

/**
 * Backs up the checked items (0 contacts, 1 call log, 2 SMS, 3 apps) through BackupHelper and
 * shows the progress on the backup screen; the start button is off while it runs. In the flash
 * wizard each checked item shows its own progress, and the end of the backup (done or skipped)
 * goes on to the ROM scan.
 */
public class BackupTask extends BackupHelper.BackupTask {

	private BackUpActivity owner;
	private FlushActivity flush;
	protected final Activity activity;
	private final View progressPanel;
	private final View startButton;

	public BackupTask(BackUpActivity owner, Activity activity, boolean[] selected) {
		this(activity, selected, owner.progressPanel, owner.startButton);
		this.owner = owner;
	}

	public BackupTask(FlushActivity flush, Activity activity, boolean[] selected) {
		this(activity, selected, flush.backupActionPanel, flush.backupAction);
		this.flush = flush;
	}

	protected BackupTask(Activity activity, boolean[] selected, View progressPanel, View startButton) {
		super(activity, selected, null);
		this.activity = activity;
		this.progressPanel = progressPanel;
		this.startButton = startButton;
	}

	/** Shows the tip and the percent on the screen. */
	protected void showProgress(int tipResId, int percent) {
		BackUpActivity.updateProgress(owner, tipResId, percent);
	}

	/** An item's progress: on its own row in the flash wizard, else as the tip on the backup screen. */
	private void progress(int index, int tipResId, int percent) {
		if (flush != null) {
			flush.backupItems[index].setProgress(percent);
		} else {
			showProgress(tipResId, percent);
		}
	}

	@Override
	protected void onPreExecute() {
		if (flush != null) {
			return;
		}
		startButton.setEnabled(false);
		progressPanel.setVisibility(View.VISIBLE);
		showProgress(R.string.backup_preparing, 0);
	}

	@Override
	public void onContactProgress(int percent) {
		progress(0, R.string.backup_progress_contacts, percent);
	}

	@Override
	public void onCallsProgress(int percent) {
		progress(1, R.string.backup_progress_calls, percent);
	}

	@Override
	public void onSMSProgress(int percent) {
		progress(2, R.string.backup_progress_sms, percent);
	}

	@Override
	public void onAppsProgress(int percent) {
		progress(3, R.string.backup_progress_apps, percent);
	}

	@Override
	protected void onPostExecute(BackupBean backup) {
		if (flush != null) {
			for (int i = 0; i < flush.backupItems.length; i++) {
				if (flush.backupItems[i].isChecked()) {
					flush.backupItems[i].setProgress(100);
				}
			}
			toScan();
			return;
		}
		startButton.setEnabled(true);
		int tip = backup != null && backup.hasBackup() ? R.string.backup_done : R.string.backup_failed;
		showProgress(tip, tip == R.string.backup_done ? 100 : 0);
		Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCancelled() {
		if (flush != null) {
			toScan();
			return;
		}
		startButton.setEnabled(true);
	}

	private void toScan() {
		if (!flush.isFinishing()) {
			flush.hideBackupActions();
			flush.postStep(flush.scanStep, 0);
		}
	}
}

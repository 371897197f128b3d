/*
 * Loads the restore screen's data off the UI thread and hands it to onLoaded on the main thread.
 * doInBackground sorts the record list and stores the app list in a field, since the task's one
 * result slot carries the records, and onPostExecute passes both on. The RestoreActivity
 * constructor sets owner, which the default onLoaded writes into; the protected constructor leaves
 * owner null, so a subclass built with it must override onLoaded.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.BackupHelper;
import com.lansavik.shua.model.BackupAppInfo;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.util.BackupAppUtils;
import com.lansavik.shua.util.SettingManager;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the backup records (BackupHelper's list from config.dat, in the screen's order) and the
 * backed-up apps (the APKs in the backup folder), then shows them on the restore screen.
 */
public class LoadBackupsTask extends AsyncTask<Void, Void, List<BackupBean>> {

	private RestoreActivity owner;
	protected final Context context;
	private final Comparator<BackupBean> comparator;
	private List<BackupAppInfo> apps;

	@SuppressWarnings("unchecked")
	LoadBackupsTask(RestoreActivity owner) {
		this(owner.thisActivity, owner.comparator);
		this.owner = owner;
	}

	protected LoadBackupsTask(Context context, Comparator<BackupBean> comparator) {
		this.context = context;
		this.comparator = comparator;
	}

	@Override
	protected List<BackupBean> doInBackground(Void... params) {
		List<BackupBean> backups = BackupHelper.getRestoreRecordList(context);
		// Sorts the returned list in place, so the screen shows the records in the comparator's
		// order.
		Collections.sort(backups, comparator);
		String dir = SettingManager.getInstance(context).getBackupDir();
		// Kept in a field and read in onPostExecute, after this method has returned.
		apps = BackupAppUtils.getBackedupAppListInDir(context,
				dir + File.separator + BackupAppUtils.BACKUP_APP_PATH_RELATIVE);
		return backups;
	}

	@Override
	protected void onPostExecute(List<BackupBean> backups) {
		onLoaded(backups, apps);
	}

	protected void onLoaded(List<BackupBean> backups, List<BackupAppInfo> apps) {
		owner.adapter = new BackupListAdapter(context, backups);
		owner.backupList.setAdapter(owner.adapter);
		owner.appsList = apps;
		owner.appsItem.setDescription(context.getString(R.string.backup_count, apps.size()));
	}
}

/*
 * Takes one list position. In the background it reads the adapter's backup at that position and
 * deletes it by its time. On the UI thread it then shows a toast and calls reload, which starts a
 * LoadBackupsTask for the owner; a subclass can replace reload.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.BackupHelper;
import com.lansavik.shua.model.BackupBean;

/**
 * Deletes the backup at a list position (its record in config.dat and its files) through
 * BackupHelper, then reloads the list.
 */
public class DeleteBackupTask extends AsyncTask<Integer, Void, Void> {

	private RestoreActivity owner;
	protected final Context context;
	private final BackupListAdapter adapter;

	DeleteBackupTask(RestoreActivity owner) {
		this(owner.thisActivity, owner.adapter);
		this.owner = owner;
	}

	protected DeleteBackupTask(Context context, BackupListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	protected Void doInBackground(Integer... positions) {
		// Only the first position is read, and the backup is found by its time field.
		BackupBean backup = (BackupBean) adapter.getItem(positions[0]);
		BackupHelper.deleteRecord(context, backup.time);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Toast.makeText(context, R.string.restore_deleted, Toast.LENGTH_SHORT).show();
		reload();
	}

	/**
	 * A new LoadBackupsTask is made each time, because an AsyncTask runs only once.
	 */
	protected void reload() {
		new LoadBackupsTask(owner).execute();
	}
}

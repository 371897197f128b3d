/*
 * Runs AppUtils.uninstallSystemApp off the main thread with SYSTEM_APP_BACKUP, and keeps the row's
 * position in deletingPositions while it runs. On success the package leaves the system and
 * updated lists; otherwise a toast reports the failure.
 */
package com.lansavik.shua.ui.tools;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.util.AppUtils;

/**
 * Removes a system app through the root shell (AppUtils.uninstallSystemApp, which keeps a copy of
 * the APK first); on success the app leaves the lists.
 */
class SystemUninstallTask extends AsyncTask<PackageInfo, Void, Boolean> {

	private final ClearUpActivity activity;
	/**
	 * The position is boxed so that add and remove on deletingPositions take it as a value. On a
	 * List<Integer>, an int would pick remove by index.
	 */
	private final Integer position;
	private PackageInfo info;

	SystemUninstallTask(ClearUpActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected void onPreExecute() {
		activity.deletingPositions.add(position);
	}

	@Override
	protected Boolean doInBackground(PackageInfo... params) {
		info = params[0];
		return AppUtils.uninstallSystemApp(activity, info, AppUtils.SYSTEM_APP_BACKUP);
	}

	@Override
	protected void onPostExecute(Boolean removed) {
		activity.deletingPositions.remove(position);
		if (removed) {
			activity.systemApps.remove(info);
			activity.updateApps.remove(info);
			activity.systemAdapter.notifyDataSetChanged();
			activity.updateAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity, R.string.toast_clearup_uninstall_failed, Toast.LENGTH_SHORT).show();
		}
	}
}

package com.lansavik.shua.ui.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.lansavik.shua.util.AppUtils;

import java.util.List;

/**
 * Reads the installed packages and sorts them, by name, into system apps, user apps and updated
 * system apps; then fills the screen's lists.
 */
class PackageScanTask extends AsyncTask<Integer, Void, List<List<PackageInfo>>> {

	private final ClearUpActivity activity;
	private final PackageManager pm;

	PackageScanTask(ClearUpActivity activity) {
		this.activity = activity;
		pm = activity.getPackageManager();
	}

	@Override
	protected List<List<PackageInfo>> doInBackground(Integer... params) {
		return AppUtils.scanPackages(pm);
	}

	@Override
	protected void onPostExecute(List<List<PackageInfo>> result) {
		replace(activity.systemApps, result.get(0));
		replace(activity.userApps, result.get(1));
		replace(activity.updateApps, result.get(2));
		activity.systemAdapter.notifyDataSetChanged();
		activity.userAdapter.notifyDataSetChanged();
		activity.updateAdapter.notifyDataSetChanged();
	}

	private static void replace(List<PackageInfo> list, List<PackageInfo> items) {
		list.clear();
		list.addAll(items);
	}
}

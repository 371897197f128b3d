package com.lansavik.shua.ui.tools;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
		List<PackageInfo> all = new ArrayList<PackageInfo>(pm.getInstalledPackages(0));
		final Collator collator = Collator.getInstance();
		final java.util.Map<String, String> labels = new java.util.HashMap<String, String>();
		for (PackageInfo info : all) {
			labels.put(info.packageName, String.valueOf(info.applicationInfo.loadLabel(pm)));
		}
		Collections.sort(all, new Comparator<PackageInfo>() {
			@Override
			public int compare(PackageInfo a, PackageInfo b) {
				return collator.compare(labels.get(a.packageName), labels.get(b.packageName));
			}
		});
		List<PackageInfo> system = new ArrayList<PackageInfo>();
		List<PackageInfo> user = new ArrayList<PackageInfo>();
		List<PackageInfo> update = new ArrayList<PackageInfo>();
		for (PackageInfo info : all) {
			int flags = info.applicationInfo.flags;
			if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				update.add(info);
			} else if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				system.add(info);
			} else {
				user.add(info);
			}
		}
		List<List<PackageInfo>> result = new ArrayList<List<PackageInfo>>();
		result.add(system);
		result.add(user);
		result.add(update);
		return result;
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

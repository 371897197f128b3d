package com.lansavik.shua.data.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the running app processes that may be ended (neither this app nor a system app's) and
 * ends them through ActivityManager.
 */
public class CleanHelper {

	private final Context context;
	private final ActivityManager activityManager;

	public CleanHelper(Context context) {
		this.context = context.getApplicationContext();
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * One item per package, named by the app's label.
	 */
	public List<ProcessItem> getRunningProcesses() {
		List<ProcessItem> items = new ArrayList<ProcessItem>();
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null) {
			return items;
		}
		PackageManager pm = context.getPackageManager();
		Set<String> seen = new HashSet<String>();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0]
					: process.processName;
			if (pkg == null || pkg.equals(context.getPackageName()) || !seen.add(pkg)) {
				continue;
			}
			String label = pkg;
			try {
				ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
				label = String.valueOf(app.loadLabel(pm));
			} catch (PackageManager.NameNotFoundException e) {
				// a process of no installed package: keep its name
			}
			items.add(new ProcessItem(process.processName, pkg, label, process.pid));
		}
		return items;
	}

	public void killProcess(ProcessItem item) {
		activityManager.killBackgroundProcesses(item.packageName);
	}
}

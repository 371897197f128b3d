package com.velbenix.recommend;

import android.content.Context;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.general.utils.ApkUtils;
import com.velbenix.download.utils.DownloadUtils;

import z.hol.net.download.file.FileDownloadManager;

/**
 * What a tap on a recommended app does: open it when this version is installed, install a finished
 * download, else start (or resume) its download.
 */
class AppActions {
	static void openOrDownload(Context context, AppInfo app) {
		String pkg = app.getPackageName();
		if (ApkUtils.isApkNeedInstall(context, pkg, app.getVersionCode(), false) == ApkUtils.SAME_INSTALLED) {
			ApkUtils.launchNativeApp(pkg, context);
			return;
		}
		FileDownloadManager manager = FileDownloadManager.getInstance(context);
		if (DownloadUtils.isAppDownloadCompleted(app, manager)) {
			ApkUtils.installApk(context, DownloadUtils.getTaskSavePath(app, manager));
		} else {
			DownloadUtils.addDownload(app, manager);
		}
	}
}

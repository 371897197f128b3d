/*
 * The choice is made when the button is tapped. An installed app is launched by the package name
 * held in getData2, and the dialog is closed. A finished download whose file still exists is
 * installed. Otherwise the download is restarted if its file is gone, or started if it never
 * finished, and a toast names the app.
 */
package com.lansavik.shua.ui;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.general.utils.ApkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.util.AppUtils;
import com.lansavik.shua.util.DownloadUtils;

import java.io.File;

/**
 * The benchmark offer's action: open the installed benchmark, install its finished download, or
 * download it.
 */
class BenchmarkActionClickListener implements DialogInterface.OnClickListener {
	private final PhoneInfoFragment mFragment;
	private final AppInfo mApp;
	private final boolean mInstalled;

	BenchmarkActionClickListener(PhoneInfoFragment fragment, AppInfo app, boolean installed) {
		mFragment = fragment;
		mApp = app;
		mInstalled = installed;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentActivity activity = mFragment.getActivity();
		// The fragment may have left its activity by the time the dialog is tapped; without an
		// activity nothing can be launched or installed.
		if (activity == null) {
			return;
		}
		if (mInstalled) {
			AppUtils.launchApp(mApp.getData2(), activity);
			dialog.dismiss();
			return;
		}
		if (DownloadUtils.isDownloadCompleted(mApp, mFragment.downloadManager)) {
			String path = DownloadUtils.getDownloadPath(mApp, mFragment.downloadManager);
			if (new File(path).exists()) {
				ApkUtils.installApk(activity, path);
				return;
			}
			// The download is recorded as done but its file is missing, so it is fetched again.
			DownloadUtils.restartDownload(mApp, mFragment.downloadManager);
		} else {
			DownloadUtils.startDownload(mApp, mFragment.downloadManager);
		}
		mFragment.showToast(mFragment.getString(R.string.toast_format_add_download, mApp.getName()));
	}
}

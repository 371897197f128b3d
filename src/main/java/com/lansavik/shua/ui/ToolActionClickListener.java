/*
 * Handles the positive button of a recommended tool's dialog. If the tool's download is complete
 * and its file is still on disk, the APK is installed. Otherwise, including when a completed file
 * has since been deleted, the download is restarted and a toast names the tool.
 */
package com.lansavik.shua.ui;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.general.utils.ApkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.util.DownloadUtils;

import java.io.File;

/**
 * The offer of a recommended tool: install its finished download, else download it (again).
 */
class ToolActionClickListener implements DialogInterface.OnClickListener {
	private final MoreToolsFragment mFragment;
	private final AppInfo mApp;

	ToolActionClickListener(MoreToolsFragment fragment, AppInfo app) {
		mFragment = fragment;
		mApp = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentActivity activity = mFragment.getActivity();
		// The fragment may already be detached when the dialog button fires; then nothing happens.
		if (activity == null) {
			return;
		}
		if (DownloadUtils.isDownloadCompleted(mApp, mFragment.downloadManager)) {
			String path = DownloadUtils.getDownloadPath(mApp, mFragment.downloadManager);
			// A completed download whose file is gone falls through to the restart below.
			if (new File(path).exists()) {
				ApkUtils.installApk(activity, path);
				return;
			}
		}
		DownloadUtils.restartDownload(mApp, mFragment.downloadManager);
		mFragment.showToast(mFragment.getString(R.string.toast_format_add_download, mApp.getName()));
	}
}

/*
 * Checks when tapped whether the partner package is installed. If it is, the app is launched; if
 * not, its download is started through the shared ProductDownloader and a toast joins the
 * downloading text with the app's name.
 */
package com.lansavik.shua.ui;

import com.lansavik.general.utils.ApkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.ProductDownloader;

import android.widget.Toast;

/**
 * The partner app store: opens it when installed, else downloads it through ProductDownloader.
 */
class CoolAppTool extends ToolItem {
	CoolAppTool(ToolsActivity activity, String name) {
		super(activity, name);
	}

	@Override
	int getIconRes() {
		return R.drawable.icon_tools_apps;
	}

	@Override
	void open() {
		if (ApkUtils.isPkgInstalled(activity, ProductDownloader.PKG_APP_COOL)) {
			ApkUtils.launchNativeApp(ProductDownloader.PKG_APP_COOL, activity);
			// Returning here keeps an installed app from being downloaded again.
			return;
		}
		ProductDownloader downloader = ProductDownloader.getInstance();
		downloader.beginDownload(downloader.getDownInfo(ProductDownloader.PKG_APP_COOL));
		Toast.makeText(activity, activity.getString(R.string.text_downloading_for_you)
				+ activity.getString(R.string.text_appcool), Toast.LENGTH_SHORT).show();
	}
}

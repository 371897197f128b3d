package com.lansavik.shua.util;

import android.content.Context;

import com.lansavik.shua.model.BackupAppInfo;

/**
 * The older restore screen's app install helpers, on BackupAppUtils.
 */
public class ApkHelper {

	/** See {@link PackageUtils#getInstallState}. */
	public static int getInstallState(Context context, BackupAppInfo app) {
		return PackageUtils.getInstallState(context, app);
	}

	/** Opens the system installer for the APK. */
	public static void install(Context context, String apkPath) {
		BackupAppUtils.installApk(context, apkPath);
	}
}

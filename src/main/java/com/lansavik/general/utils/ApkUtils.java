package com.lansavik.general.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkUtils {
	/** Results of isApkNeedInstall. */
	public static final int UNINSTALLED = 0;
	public static final int LOW_VERSION_INSTALLED = 1;
	public static final int SAME_INSTALLED = 2;

	/**
	 * UNINSTALLED when pkg isn't installed, LOW_VERSION_INSTALLED when its installed version code
	 * is below versionCode, else SAME_INSTALLED. deleteSysOld is not used.
	 */
	public static int isApkNeedInstall(Context context, String pkg, int versionCode, boolean deleteSysOld) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return UNINSTALLED;
		}
		return info.versionCode < versionCode ? LOW_VERSION_INSTALLED : SAME_INSTALLED;
	}

	public static boolean isPkgInstalled(Context context, String pkg) {
		return isApkNeedInstall(context, pkg, 0, false) != UNINSTALLED;
	}

	/**
	 * Starts pkg's launcher activity; false when it has none.
	 */
	public static boolean launchNativeApp(String pkg, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Opens the system installer on the APK at path.
	 */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}

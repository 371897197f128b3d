package com.lansavik.general.utils;

import android.content.Context;
import android.content.Intent;

import com.lansavik.shua.util.BackupAppUtils;

public class ApkUtils {
	/** Results of isApkNeedInstall. */
	public static final int UNINSTALLED = BackupAppUtils.FLAG_UNINSTALLED;
	public static final int LOW_VERSION_INSTALLED = BackupAppUtils.FLAG_LOW_VERSION_INSTALLED;
	public static final int SAME_INSTALLED = BackupAppUtils.FLAG_SAME_INSTALLED;

	/**
	 * UNINSTALLED when pkg isn't installed, LOW_VERSION_INSTALLED when its installed version code
	 * is below versionCode, else SAME_INSTALLED. deleteSysOld is not used.
	 */
	public static int isApkNeedInstall(Context context, String pkg, int versionCode, boolean deleteSysOld) {
		return BackupAppUtils.isApkNeedInstall(context, pkg, versionCode, deleteSysOld);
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
		BackupAppUtils.installApk(context, path);
	}
}

package com.lansavik.shua.util;

import android.content.Context;

import com.lansavik.shua.exception.PackageManagerDiedException;
import com.lansavik.shua.model.BackupAppInfo;

/**
 * Whether a backed-up app needs installing, as BackupAppUtils tells it.
 */
public class PackageUtils {

	/**
	 * 0 when the app isn't installed (also when the package manager can't be asked), 1 when an
	 * older version is, 2 when the same or a newer one is.
	 */
	public static int getInstallState(Context context, BackupAppInfo app) {
		try {
			return BackupAppUtils.isApkNeedInstall(context, app, false);
		} catch (PackageManagerDiedException e) {
			e.printStackTrace();
			return BackupAppUtils.FLAG_UNINSTALLED;
		}
	}
}

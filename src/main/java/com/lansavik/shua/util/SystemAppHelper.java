package com.lansavik.shua.util;

/**
 * Which system apps the app manager may remove; the rule is AppUtils.isCanUninstallApp.
 */
public class SystemAppHelper {

	public static boolean canUninstall(String packageName) {
		return AppUtils.isCanUninstallApp(packageName);
	}

	public static boolean canRemove(String packageName) {
		return canUninstall(packageName);
	}
}

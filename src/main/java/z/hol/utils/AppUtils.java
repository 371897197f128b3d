package z.hol.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this app.
 */
public class AppUtils {

	/** The version name of this app, or "" when the package manager doesn't know it. */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

package z.hol.utils.android;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package facts.
 */
public class PkgUtils {

	/** The version code of this app, or 0 when the package manager doesn't know it. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}

package z.hol.net.download.utils;

import z.hol.utils.file.FileUtils;

/**
 * Where downloaded app packages are saved.
 */
public class AppDownloadUtils {
	public static final String APP_DIR = "/lansavik/rom/app/";

	/** The save path of a package's APK: one path per package name. */
	public static String getAppSavePath(String pkg) {
		return FileUtils.getSdcardPath() + APP_DIR + pkg + ".apk";
	}
}

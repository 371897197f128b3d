package z.hol.utils.file;

import android.os.Environment;

import java.io.File;

/**
 * Plain file helpers.
 */
public class FileUtils {

	/** The external storage root, without a trailing slash. */
	public static String getSdcardPath() {
		File dir = Environment.getExternalStorageDirectory();
		return dir != null ? dir.getAbsolutePath() : "/sdcard";
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/** The last part of a path, after its last '/'. */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int i = path.lastIndexOf('/');
		return i >= 0 ? path.substring(i + 1) : path;
	}
}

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
}

package com.lansavik.shua.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage places of the app.
 */
public class StorageUtils {

	/** The folder that the app's downloads (ROMs, APKs) go under: "lansavik" on the external storage. */
	public static String getDownloadPath(Context context) {
		return new File(Environment.getExternalStorageDirectory(), "lansavik").getAbsolutePath();
	}
}

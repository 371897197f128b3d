package com.lansavik.shua.helper;

import android.content.Context;
import android.database.Cursor;

/**
 * The ROM explorer's name for ZipSearchHepler: the zip files on storage (path in column 1).
 */
public class RomFileScanner extends ZipSearchHepler {

	public RomFileScanner(Context context) {
		super(context);
	}

	public Cursor queryRoms() {
		return query();
	}

	public static void scanPath(Context context, String path) {
		scanFile(context, path);
	}
}

package com.lansavik.shua.ui.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Finds one kind of junk below a storage folder (the external storage when the path is empty).
 */
abstract class JunkProvider {

	final Context context;
	final File root;

	JunkProvider(Context context, String path) {
		this.context = context;
		root = TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory() : new File(path);
	}

	abstract List<JunkItem> scan();
}

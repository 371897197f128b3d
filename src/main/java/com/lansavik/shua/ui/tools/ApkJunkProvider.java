/*
 * Walks the storage tree from root and collects every file whose name ends in .apk, in any letter
 * case.
 */
package com.lansavik.shua.ui.tools;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APK files left on storage after installing.
 */
class ApkJunkProvider extends JunkProvider {

	/**
	 * Root is depth 0, so folders down to depth 6 are listed and deeper ones are skipped.
	 */
	private static final int MAX_DEPTH = 6;

	ApkJunkProvider(Context context, String path) {
		super(context, path);
	}

	@Override
	List<JunkItem> scan() {
		List<JunkItem> items = new ArrayList<JunkItem>();
		find(root, 0, items);
		return items;
	}

	private static void find(File dir, int depth, List<JunkItem> items) {
		// A folder at depth 7, such as the seventh nested level, returns here unlisted.
		if (depth > MAX_DEPTH) {
			return;
		}
		File[] files = dir.listFiles();
		// A folder that can't be listed is skipped.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				find(file, depth + 1, items);
			} else if (file.getName().toLowerCase().endsWith(".apk")) {
				items.add(new JunkItem(file.getName(), file));
			}
		}
	}
}

/*
 * Lists, for each package folder under Android/data, its cache folder when that folder holds more
 * than zero bytes. Each entry is named by the app's label where possible.
 */
package com.lansavik.shua.ui.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Apps' cache folders on storage (Android/data/PACKAGE/cache) that hold something.
 */
class CacheJunkProvider extends JunkProvider {

	CacheJunkProvider(Context context, String path) {
		super(context, path);
	}

	@Override
	List<JunkItem> scan() {
		List<JunkItem> items = new ArrayList<JunkItem>();
		// A missing or unreadable Android/data folder gives an empty list.
		File[] apps = new File(root, "Android/data").listFiles();
		if (apps == null) {
			return items;
		}
		PackageManager pm = context.getPackageManager();
		for (File app : apps) {
			File cache = new File(app, "cache");
			if (!cache.isDirectory()) {
				continue;
			}
			// The size is measured once here and handed to JunkItem, so it isn't walked again.
			long size = JunkItem.sizeOf(cache);
			// Empty caches are left out.
			if (size > 0) {
				String name = app.getName();
				try {
					// Replaces the package-name folder with the installed app's label.
					name = String.valueOf(pm.getApplicationInfo(name, 0).loadLabel(pm));
				} catch (PackageManager.NameNotFoundException e) {
					// an app no longer installed: its folder name
				}
				items.add(new JunkItem(name, cache, size));
			}
		}
		return items;
	}
}

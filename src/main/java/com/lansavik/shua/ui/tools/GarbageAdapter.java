/*
 * Binds JunkItem rows for the garbage list, and SelectAdapter supplies the rest.
 */
package com.lansavik.shua.ui.tools;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.R;

import java.util.List;

/**
 * Junk rows: name, size and tick.
 */
class GarbageAdapter extends SelectAdapter<JunkItem> {

	GarbageAdapter(GarbageCleanActivity activity, Activity context, List<JunkItem> items) {
		super(context, items);
	}

	/**
	 * Every row shows the same default APK icon, plus the item's name and its scan-time size in
	 * readable units.
	 */
	@Override
	void bind(View view, JunkItem item) {
		((ImageView) view.findViewById(R.id.item_icon)).setImageResource(R.drawable.default_apk_icon);
		((TextView) view.findViewById(R.id.item_name)).setText(item.name);
		((TextView) view.findViewById(R.id.item_detail)).setText(Formatter.formatFileSize(context, item.size));
	}
}

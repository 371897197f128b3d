/*
 * Fills a SelectAdapter row for one running process: the icon, loaded by package name through the
 * activity's image loader, the app label and the process name.
 */
package com.lansavik.shua.ui.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.data.clean.ProcessItem;
import com.lansavik.shua.R;

import java.util.List;

/**
 * Process rows: app icon, name, process name and tick.
 */
class ProcessAdapter extends SelectAdapter<ProcessItem> {

	private final ProcessCleanActivity activity;

	ProcessAdapter(ProcessCleanActivity activity, Activity context, List<ProcessItem> items) {
		super(context, items);
		this.activity = activity;
	}

	/**
	 * SelectAdapter.getView calls this before it sets the tick, so only the icon and texts are
	 * filled here.
	 */
	@Override
	void bind(View view, ProcessItem item) {
		activity.imageLoader.loadImage((ImageView) view.findViewById(R.id.item_icon), item.packageName);
		((TextView) view.findViewById(R.id.item_name)).setText(item.label);
		((TextView) view.findViewById(R.id.item_detail)).setText(item.processName);
	}
}

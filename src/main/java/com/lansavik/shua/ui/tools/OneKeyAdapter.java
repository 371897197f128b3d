/*
 * Adapter for the optimize hub's list. Each OptimizeEntry gives its own row: an icon resource, a
 * title and a hint.
 */
package com.lansavik.shua.ui.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.R;

import java.util.List;

/**
 * The optimize hub's entries: icon, title and hint.
 */
class OneKeyAdapter extends BaseAdapter {

	private final Activity context;
	private final List<OptimizeEntry> entries;

	/**
	 * Keeps the given list itself, so changes made to that list appear after notifyDataSetChanged.
	 */
	OneKeyAdapter(OneKeyOptimizeActivity activity, Activity context, List<OptimizeEntry> entries) {
		this.context = context;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public OptimizeEntry getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, because the entries have no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused and only filled again; a new row is inflated only when there is
		// none to reuse.
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.item_optimize_entry, parent, false);
		}
		// Every field is set on each call, so no text or icon left over from a recycled row stays
		// visible.
		OptimizeEntry entry = getItem(position);
		((ImageView) view.findViewById(R.id.entry_icon)).setImageResource(entry.icon);
		((TextView) view.findViewById(R.id.entry_title)).setText(entry.title);
		((TextView) view.findViewById(R.id.entry_hint)).setText(entry.hint);
		return view;
	}
}

/*
 * Adapter for the phone check's results, one list holding group headers and findings. Each row
 * shows a name and a count in the item's colour, and findings are indented below their headers.
 */
package com.lansavik.shua.ui.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavik.shua.R;

import java.util.List;

/**
 * The phone check's list: group headers in their colour, then their findings, each with a count.
 */
class OptimizeAdapter extends BaseAdapter {

	private final Activity context;
	private final List<OptimizeItem> items;

	OptimizeAdapter(OptimizeActivity activity, Activity context, List<OptimizeItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public OptimizeItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row takes clicks or focus, so the list is display only.
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.item_optimize, parent, false);
		}
		OptimizeItem item = getItem(position);
		TextView name = (TextView) view.findViewById(R.id.optimize_name);
		TextView count = (TextView) view.findViewById(R.id.optimize_count);
		name.setText(item.name);
		name.setTextColor(item.color);
		// Group headers sit flush left, and findings are indented by 32 pixels.
		name.setPadding(item.type == OptimizeItem.TYPE_GROUP ? 0 : 32, 0, 0, 0);
		count.setText(String.valueOf(item.count));
		// The count takes the same colour as the name, so a whole row reads as pending or optimal.
		count.setTextColor(item.color);
		return view;
	}
}

/*
 * Backs the Tools tab's grid: one cell per ToolItem, showing its name with its icon above. The
 * list can be swapped with setItems, which redraws the grid.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavik.shua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tools tab's grid: one cell (icon and name) a tool.
 */
class ToolAdapter extends BaseAdapter {
	private final Activity activity;
	private List<ToolItem> items;

	ToolAdapter(ToolsActivity tools, Activity activity, ArrayList<ToolItem> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Replaces the list rather than copying it, then notifies the grid so it redraws with the new
	 * items.
	 */
	void setItems(List<ToolItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ToolItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid offers one; only a new cell is inflated.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_tool, parent, false);
		}
		ToolItem tool = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.tool_name);
		name.setText(tool.name);
		// The icon goes in the top slot, above the name.
		name.setCompoundDrawablesWithIntrinsicBounds(0, tool.getIconRes(), 0, 0);
		return convertView;
	}
}

package com.lansavik.baseui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over items.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Kept for callers; the adapter keeps no selection.
	 */
	public void setSelectMode(int mode) {
	}

	/**
	 * Shows new items.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Kept for callers; the adapter keeps no selection, the list is only refreshed.
	 */
	public void setSelected(int position, boolean select) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}
}

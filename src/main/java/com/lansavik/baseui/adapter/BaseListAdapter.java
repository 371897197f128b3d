package com.lansavik.baseui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list adapter over items, with selected positions.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	/** One position at most is selected. */
	public static final int SELECT_SINGLE = 1;
	/** Any positions may be selected. */
	public static final int SELECT_MULTIPLE = 2;

	protected Context context;
	protected List<T> items;
	private int selectMode = SELECT_MULTIPLE;
	private final Set<Integer> selected = new HashSet<Integer>();

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectMode(int mode) {
		selectMode = mode;
	}

	/**
	 * Shows new items; the selection is cleared.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * Selects or unselects a position; in SELECT_SINGLE mode selecting one unselects the others.
	 */
	public void setSelected(int position, boolean select) {
		if (select) {
			if (selectMode == SELECT_SINGLE) {
				selected.clear();
			}
			selected.add(position);
		} else {
			selected.remove(position);
		}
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

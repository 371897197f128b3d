package com.lansavik.shua.view.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of items of type T that keeps which of them are checked; subclasses draw the
 * rows, asking isChecked for each.
 */
public abstract class ItemAdapter<T> extends BaseAdapter implements ItemAdapterView {

	protected final List<T> items = new ArrayList<T>();
	private final ItemChecker checker = new ItemChecker();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final boolean isChecked(int position) {
		return checker.isChecked(position);
	}

	@Override
	public void toggleItem(int position) {
		checker.toggle(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCheckedCount() {
		return checker.getCount();
	}

	@Override
	public void clearChecked() {
		checker.clear();
		notifyDataSetChanged();
	}
}

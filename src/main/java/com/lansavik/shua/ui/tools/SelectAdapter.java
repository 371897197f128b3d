/*
 * Holds its own copy of the items and a set of the ticked ones. toggle flips a tick,
 * getSelectedItems and without give new lists to the clean tasks, and getView inflates
 * item_select, lets the subclass's bind fill it and sets the box from the set. Ticks are matched
 * by T's equals and hashCode.
 */
package com.lansavik.shua.ui.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lansavik.shua.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list whose rows the user ticks by tapping (process and junk cleaners); nothing is ticked at
 * first.
 */
abstract class SelectAdapter<T> extends BaseAdapter {

	final Activity context;
	private final List<T> items = new ArrayList<T>();
	private final Set<T> selected = new HashSet<T>();

	SelectAdapter(Activity context, List<T> items) {
		this.context = context;
		this.items.addAll(items);
	}

	final void setItems(List<T> list) {
		items.clear();
		items.addAll(list);
		// Ticks on items that are no longer listed are dropped, so the count and the selection
		// name only items still shown.
		selected.retainAll(items);
		notifyDataSetChanged();
	}

	final void toggle(int position) {
		T item = getItem(position);
		// remove returns false when the item was not ticked, so a single lookup decides between
		// untick and tick.
		if (!selected.remove(item)) {
			selected.add(item);
		}
		notifyDataSetChanged();
	}

	final int getSelectedCount() {
		return selected.size();
	}

	/**
	 * The ticked items, in list order.
	 */
	final List<T> getSelectedItems() {
		List<T> list = new ArrayList<T>();
		// Walking items rather than the set gives list order, which a HashSet does not keep.
		for (T item : items) {
			if (selected.contains(item)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * All items less the given ones.
	 */
	final List<T> without(List<T> removed) {
		List<T> list = new ArrayList<T>(items);
		// removeAll drops every item equal to any of the given ones, duplicates included.
		list.removeAll(removed);
		return list;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final T getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.item_select, parent, false);
		}
		T item = getItem(position);
		bind(view, item);
		((CheckBox) view.findViewById(R.id.item_check)).setChecked(selected.contains(item));
		return view;
	}

	abstract void bind(View view, T item);
}

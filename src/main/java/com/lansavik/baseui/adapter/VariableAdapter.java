/*
 * Backs an Android list with a List, counting zero rows when it is null, and caches a
 * LayoutInflater for subclasses' getView.
 */
package com.lansavik.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over data, whose items can be removed.
 */
public abstract class VariableAdapter<T> extends BaseAdapter implements Variable {
	protected Context context;
	protected LayoutInflater infl;
	protected List<T> data;

	public VariableAdapter(Context context, List<T> data) {
		this.context = context;
		this.infl = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public void remove(int position) {
		// remove(int) drops by index and shifts later items down; an index outside 0..size-1
		// throws IndexOutOfBoundsException.
		data.remove(position);
		// Tells the list to redraw so the removed row disappears.
		notifyDataSetChanged();
	}
}

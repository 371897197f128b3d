/*
 * Lists backups with their formatted time, detail text and a check mark, keeping the checks in a
 * boolean array parallel to the list. toggle flips one flag and redraws; getSelectedPositions
 * collects the checked indexes for the caller.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.BackupBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The backups on the restore screen: the time and contents of each, with a check that a click
 * toggles.
 */
public class BackupListAdapter extends BaseAdapter {

	private final Context context;
	private final List<BackupBean> backups;
	/**
	 * One flag per backup, sized from the list at construction; positions index it directly, so it
	 * lines up with the list only while the list's length stays the same.
	 */
	private final boolean[] checked;
	/**
	 * Formats each backup's time in milliseconds to the second, in the default time zone.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public BackupListAdapter(Context context, List<BackupBean> backups) {
		this.context = context;
		this.backups = backups;
		this.checked = new boolean[backups.size()];
	}

	@Override
	public int getCount() {
		return backups.size();
	}

	@Override
	public Object getItem(int position) {
		return backups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The backup's time doubles as its row id, so two backups with the same time share an id.
		return backups.get(position).time;
	}

	public final void toggle(int position) {
		checked[position] = !checked[position];
		notifyDataSetChanged();
	}

	/** The checked positions, in list order. */
	public final int[] getSelectedPositions() {
		// Two passes: the first counts the checked flags to size the array and the second fills
		// it. Checks at 0 and 2 of three give [0, 2]; no checks give an empty array.
		int count = 0;
		for (boolean c : checked) {
			if (c) {
				count++;
			}
		}
		int[] positions = new int[count];
		for (int i = 0, j = 0; i < checked.length; i++) {
			if (checked[i]) {
				positions[j++] = i;
			}
		}
		return positions;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_restore, parent, false);
		}
		BackupBean backup = backups.get(position);
		((TextView) view.findViewById(R.id.title)).setText(dateFormat.format(new Date(backup.time)));
		((TextView) view.findViewById(R.id.description)).setText(backup.detail);
		((Checkable) view.findViewById(R.id.check)).setChecked(checked[position]);
		return view;
	}
}

/*
 * Feeds the ROM explorer list with the files given to it and highlights at most one selected row.
 * setSelectedPosition stores the index and redraws the list. getView then paints the row at that
 * index with a fixed colour and every other row transparent, so -1 leaves all rows plain.
 */
package com.lansavik.shua.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.FileBean;

import java.util.List;

/**
 * The rows of the ROM explorer (name, date, size) with one selected ROM; -1 when none is.
 */
public class RomFileSelector extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<? extends FileBean> files;
	/**
	 * -1 means no row is selected, since no list index equals it.
	 */
	private int selectedPosition = -1;

	public RomFileSelector(Context context, List<? extends FileBean> files) {
		inflater = LayoutInflater.from(context);
		this.files = files;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public FileBean getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rom_explorer, parent, false);
			// The action view is hidden once, when the row is first inflated, and recycled rows
			// stay hidden.
			convertView.findViewById(R.id.action).setVisibility(View.GONE);
		}
		// Directories get an empty size text and files get their formatted size.
		FileBean file = files.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(file.name);
		((TextView) convertView.findViewById(R.id.modify_date)).setText(file.getFormatedModifed());
		((TextView) convertView.findViewById(R.id.size)).setText(file.isDirectory ? "" : file.getFormatedSize());
		convertView.setBackgroundColor(position == selectedPosition ? 0xFFD6EAF8 : 0x00000000);
		return convertView;
	}
}

/*
 * Owns a private list that only addAll and clear change, each followed by notifyDataSetChanged so
 * the list redraws. getView reuses a recycled row, fills its text from RomInfo's formatted getters
 * and loads the icon with Picasso.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.RomInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a ROM list: icon, name, Android version, size, date and download count.
 */
class RomListAdapter extends BaseAdapter {

	private final Context context;
	private final List<RomInfo> roms = new ArrayList<RomInfo>();

	RomListAdapter(Context context) {
		this.context = context;
	}

	final void addAll(List<RomInfo> list) {
		// Null entries are skipped, so every position maps to a non-null RomInfo.
		for (RomInfo rom : list) {
			if (rom != null) {
				roms.add(rom);
			}
		}
		notifyDataSetChanged();
	}

	final void clear() {
		roms.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return roms.size();
	}

	@Override
	public RomInfo getItem(int position) {
		return roms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id given to click listeners is the ROM's sub-id.
		return roms.get(position).getSubId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no row is recycled; a recycled row's views are all overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rom, parent, false);
		}
		RomInfo rom = getItem(position);
		((TextView) convertView.findViewById(R.id.rom_name)).setText(rom.getName());
		((TextView) convertView.findViewById(R.id.rom_info)).setText(context.getString(R.string.rom_item_info,
				rom.getVersionName(), rom.getFormattedSize(), rom.getShortedDate()));
		((TextView) convertView.findViewById(R.id.rom_downloads)).setText(context.getString(
				R.string.rom_item_downloads, rom.getDownloadCount()));
		ImageView icon = (ImageView) convertView.findViewById(R.id.rom_icon);
		// Rows without an icon URL get the blank icon directly. Otherwise Picasso shows that icon
		// as a placeholder until the image loads, which also clears a recycled row's old picture.
		if (TextUtils.isEmpty(rom.getIcon())) {
			icon.setImageResource(R.drawable.icon_null);
		} else {
			Picasso.with(context).load(rom.getIcon()).placeholder(R.drawable.icon_null).into(icon);
		}
		return convertView;
	}
}

/*
 * Shows one thumbnail per screenshot URL. Each row is an ImageView whose picture Picasso loads
 * from the URL at that position, with a default image shown until it arrives.
 */
package com.lansavik.shua.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lansavik.shua.R;
import com.squareup.picasso.Picasso;

/**
 * A ROM's screenshots as thumbnails, loaded from their URLs.
 */
public class ScreenshotAdapter extends BaseAdapter {

	private final Context context;
	private final String[] urls;

	public ScreenshotAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public String getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ImageView, which works because every row is inflated
		// from the screenshot layout here.
		ImageView image = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_rom_screenshot, parent, false));
		// The placeholder also replaces whatever picture a reused view still showed from its
		// earlier position.
		Picasso.with(context).load(urls[position]).placeholder(R.drawable.rom_screen_default).into(image);
		return image;
	}
}

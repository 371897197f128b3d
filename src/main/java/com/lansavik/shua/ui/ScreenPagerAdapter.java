/*
 * Feeds a ViewPager one ImageView per entry of the activity's urls array. Each page is built when
 * the pager asks for it, with Picasso loading its screenshot, and is removed from the container
 * when the pager drops it.
 */
package com.lansavik.shua.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansavik.shua.R;
import com.squareup.picasso.Picasso;

/**
 * One full-screen page per screenshot URL of the activity.
 */
class ScreenPagerAdapter extends PagerAdapter {

	private final RomScreenDetailActivity activity;

	ScreenPagerAdapter(RomScreenDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Read from the activity on each call, so urls must be set before the pager uses this
		// adapter.
		return activity.urls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the page's view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The default screen image shows until the download finishes.
		Picasso.with(activity).load(activity.urls[position]).placeholder(R.drawable.rom_screen_default).into(image);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

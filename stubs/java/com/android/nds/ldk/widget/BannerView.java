// Stand-in for the ad SDK demo's BannerView: a banner placeholder at the bottom of the activity.
package com.android.nds.ldk.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.nds.loader.PlaceholderAd;

public class BannerView {

	private final Context context;
	private View banner;

	public BannerView(Context context, String adId) {
		this.context = context;
	}

	/** @param visible true shows the banner, false hides it */
	public void show(boolean visible) {
		if (banner == null && visible && context instanceof Activity) {
			banner = PlaceholderAd.label(context, "banner");
			((Activity) context).addContentView(banner, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		if (banner != null) {
			banner.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}

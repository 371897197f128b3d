// Stand-in for the ads module's AdController (the ad service is not rebuilt): one ad slot's
// placeholder, put into a container and taken out again.
package com.lansavik.modules.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.nds.loader.PlaceholderAd;

public class AdController {

	private final View placeholder;

	AdController(Context context, String kind) {
		placeholder = PlaceholderAd.label(context, kind);
	}

	public void showIn(ViewGroup container) {
		if (container != null && placeholder.getParent() == null) {
			container.addView(placeholder);
		}
	}

	public void destroy() {
		if (placeholder.getParent() != null) {
			((ViewGroup) placeholder.getParent()).removeView(placeholder);
		}
	}
}

// Stand-in for the ads module ("cads"; the ad service is not rebuilt): it makes placeholder ads.
package com.lansavik.modules.ads;

import android.content.Context;

public class AdsModule {

	/** A banner for the slot; the slot id and the two sizing ints change nothing in a placeholder. */
	public AdController createAd(Context context, String placement, int width, int height) {
		return new AdController(context, "banner");
	}
}

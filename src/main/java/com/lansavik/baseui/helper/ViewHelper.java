package com.lansavik.baseui.helper;

import android.content.Context;

public class ViewHelper {
	/**
	 * dip in pixels on this screen, rounded.
	 */
	public static int dip2px(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}

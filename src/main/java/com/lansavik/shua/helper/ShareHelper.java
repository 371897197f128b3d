package com.lansavik.shua.helper;

import android.content.Context;
import android.view.View;

/**
 * The detail screen's share popup, shown by ShareAppHelper.
 */
public class ShareHelper extends ShareAppHelper {

	public ShareHelper(Context context) {
		super(context);
	}

	public void show(View anchor, int topHeight, String text) {
		share(anchor, topHeight, text);
	}
}

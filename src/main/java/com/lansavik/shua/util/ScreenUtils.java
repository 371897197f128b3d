package com.lansavik.shua.util;

import android.app.Activity;
import android.graphics.Rect;

public class ScreenUtils {

	/** The height of the status bar above the activity's window, 0 when the window covers it. */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (frame.top > 0) {
			return frame.top;
		}
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}

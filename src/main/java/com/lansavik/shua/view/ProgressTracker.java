package com.lansavik.shua.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The restore progress: a dialog with a message and a bar from 0 to 100 that the user can't
 * dismiss.
 */
public class ProgressTracker extends ProgressDialog {

	/**
	 * A screen embedded in another (a tab's sub-activity, a tools page) has no window of its own
	 * to show a dialog on, so the dialog goes on its host's.
	 */
	public ProgressTracker(Context context) {
		super(context instanceof Activity && ((Activity) context).getParent() != null
				? ((Activity) context).getParent() : context);
	}

	public void prepare() {
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(false);
	}
}

package com.lansavik.shua.view;

import android.app.Activity;

/**
 * The older restore screen's name for {@link ProgressTracker}.
 */
public class RestoreProgressDialog extends ProgressTracker {

	public RestoreProgressDialog(Activity activity) {
		super(activity);
	}

	public void init() {
		prepare();
	}
}

package com.lansavik.shua.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The restore progress: a dialog with a message and a bar from 0 to 100 that the user can't
 * dismiss.
 */
public class ProgressTracker extends ProgressDialog {

	public ProgressTracker(Context context) {
		super(context);
	}

	public void prepare() {
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(false);
	}
}

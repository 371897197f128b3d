package com.lansavik.shua.ui;

import android.view.View;

/**
 * The sub-title bar's back button: goes back as the Back key does in a sub-activity.
 */
class SubTitleBackListener implements View.OnClickListener {

	private final AbsSubTitleActivity activity;

	SubTitleBackListener(AbsSubTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}

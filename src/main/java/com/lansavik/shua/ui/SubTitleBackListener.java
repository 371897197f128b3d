package com.lansavik.shua.ui;

import android.view.View;

/**
 * The title bar's back button (global_back) of a sub-activity: goes back inside its group, as the
 * Back key does.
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

package com.lansavik.shua.ui;

import android.view.View;

/**
 * The title bar's back button (global_back) of a BaseTitleActivity: goes the same way as the Back
 * key.
 */
class TitleBackListener implements View.OnClickListener {

	private final BaseTitleActivity activity;

	TitleBackListener(BaseTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBack();
	}
}

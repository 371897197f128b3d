package com.lansavik.shua.ui;

import android.view.View;

/**
 * The title bar's back button: hands Back to the screen's onBack.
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

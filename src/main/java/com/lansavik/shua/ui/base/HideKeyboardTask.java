package com.lansavik.shua.ui.base;

import android.view.View;

/**
 * Hides the soft keyboard of the activity's focused view.
 */
class HideKeyboardTask implements Runnable {

	private final BaseActivity activity;

	HideKeyboardTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			activity.hideSoftInput(focus);
		}
	}
}

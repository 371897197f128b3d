package com.lansavik.shua.ui.base;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hides the soft keyboard when Enter is released in the view that it listens to.
 */
class ActivityKeyListener implements View.OnKeyListener {

	private final BaseActivity activity;

	ActivityKeyListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.hideSoftInput(v);
			return true;
		}
		return false;
	}
}

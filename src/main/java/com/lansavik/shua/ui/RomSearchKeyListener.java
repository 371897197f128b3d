/*
 * Turns the Enter key in RomActivity's search box into one search per press. Both the down and up
 * events of Enter are consumed, so the box gets no newline, but the search starts only on key up.
 * Other keys pass through.
 */
package com.lansavik.shua.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in RomActivity's search box starts the search.
 */
class RomSearchKeyListener implements View.OnKeyListener {

	private final RomActivity activity;

	RomSearchKeyListener(RomActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			activity.startSearch();
		}
		return true;
	}
}

package com.lansavik.shua.ui.base;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hides the soft keyboard when Enter is released in the fragment's view that it listens to.
 */
class FragmentKeyListener implements View.OnKeyListener {

	private final BaseFragment fragment;

	FragmentKeyListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			fragment.hideKeyboard(v);
			return true;
		}
		return false;
	}
}

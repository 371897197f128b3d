/*
 * Activity base that stores a title listener, sets action-bar titles from resources, and turns the
 * back key into onBackAction.
 */
package com.lansavik.shua.ui.base;

import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;

public abstract class BaseTitleActivity extends HandlerActivity {

	private TitleListener titleListener;

	public final void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

	public final void setTitleRes(int resId) {
		getSupportActionBar().setTitle(resId);
	}

	@Override
	public void onBackAction() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press first closes a showing dialog. Only when no dialog was showing does it
			// reach onBackAction, and the key is consumed either way.
			if (!dismissDialog()) {
				onBackAction();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}

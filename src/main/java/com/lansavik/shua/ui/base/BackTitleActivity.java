/*
 * Title activity that turns on the up arrow, the home icon and the logo in the action bar, and
 * maps a home tap to onBackAction, which finishes by default.
 */
package com.lansavik.shua.ui.base;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

public abstract class BackTitleActivity extends BaseTitleActivity {

	@Override
	protected final boolean checkInitState() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
		}
		return super.checkInitState();
	}

	@Override
	public void onBackAction() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackAction();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

/*
 * Base activity that makes the action bar's home icon work as an up button. A tap on it goes to
 * onBackAction, which finishes the activity unless a subclass overrides it.
 */
package com.lansavik.shua.ui.base;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

public abstract class BackActivity extends BaseActivity {

	@Override
	protected final void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	public void onBackAction() {
		finish();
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

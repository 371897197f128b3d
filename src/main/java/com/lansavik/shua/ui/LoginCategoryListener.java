package com.lansavik.shua.ui;

import android.widget.RadioGroup;

import com.lansavik.shua.R;

/**
 * The login screen's tabs: the first shows the login form, the second the register form.
 */
class LoginCategoryListener implements RadioGroup.OnCheckedChangeListener {

	private final LoginActivity activity;

	LoginCategoryListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.container.showChild(checkedId == R.id.main_category2 ? 1 : 0);
	}
}

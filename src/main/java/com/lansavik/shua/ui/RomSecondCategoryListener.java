package com.lansavik.shua.ui;

import android.widget.RadioGroup;

/**
 * A second category was chosen: the list reloads with it.
 */
class RomSecondCategoryListener implements RadioGroup.OnCheckedChangeListener {

	private final RomActivity activity;

	RomSecondCategoryListener(RomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId != -1) {
			activity.loadByCategory();
		}
	}
}

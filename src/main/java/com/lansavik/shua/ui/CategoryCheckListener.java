/*
 * Maps the checked button's id to the activity's category switch: main_category1 selects the first
 * page and main_category2 the second.
 */
package com.lansavik.shua.ui;

import android.widget.RadioGroup;

import com.lansavik.shua.R;

/**
 * The downloads tab's two category buttons: finished and in progress.
 */
class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener {
	private final DownloadMangerActivity activity;

	CategoryCheckListener(DownloadMangerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id is ignored, so a cleared group (id -1) changes nothing.
		if (checkedId == R.id.main_category1) {
			activity.selectFirstCategory();
		} else if (checkedId == R.id.main_category2) {
			activity.selectSecondCategory();
		}
	}
}

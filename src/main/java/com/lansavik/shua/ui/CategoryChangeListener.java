package com.lansavik.shua.ui;

import android.widget.RadioGroup;

/**
 * Shows the list of the checked category: the n-th button shows the container's n-th list.
 */
class CategoryChangeListener implements RadioGroup.OnCheckedChangeListener {

	private final ClearUpActivity activity;

	CategoryChangeListener(ClearUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (index >= 0) {
			activity.container.showChild(index);
		}
	}
}

package com.lansavik.shua.ui.tools;

import android.widget.RadioGroup;

/**
 * Shows the list of the checked category: the n-th button shows the container's n-th list.
 */
class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final ClearUpActivity activity;

	CategoryCheckListener(ClearUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (index >= 0) {
			activity.frameContainer.showChild(index);
		}
	}
}

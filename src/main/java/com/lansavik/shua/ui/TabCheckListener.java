/*
 * Makes a checked tab the group's current one and launches that tab's sub-activity with the
 * group's default intent.
 */
package com.lansavik.shua.ui;

import android.widget.RadioGroup;

/**
 * Switches the group's child when another tab is checked.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final AbsActivityGroup group;

	TabCheckListener(AbsActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// -1 means the check was cleared; ids with no class in classMap are ignored, so the
		// selection stays as it was.
		if (checkedId == -1 || !group.classMap.containsKey(checkedId)) {
			return;
		}
		group.selectedId = checkedId;
		group.currentIndex = group.getTabIndex(checkedId);
		// setTabClass runs after selectedId and currentIndex are updated, and before the launch
		// uses the default intent.
		group.setTabClass(checkedId);
		group.launchSubActivity(group.defaultIntent);
	}
}

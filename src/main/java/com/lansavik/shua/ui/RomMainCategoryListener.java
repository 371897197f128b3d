package com.lansavik.shua.ui;

import android.widget.RadioGroup;

import com.lansavik.shua.R;

import z.hol.view.FrameContainer;

/**
 * A main category was chosen: the second categories show for the "special" one, and the list
 * reloads (the first check, from initViews, leaves the load to onCreate).
 */
class RomMainCategoryListener implements RadioGroup.OnCheckedChangeListener {

	private final RomActivity activity;

	RomMainCategoryListener(RomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == -1) {
			return;
		}
		FrameContainer panel = (FrameContainer) activity.findViewById(R.id.rom_secend_category_panel);
		panel.showChild(checkedId == R.id.main_category3 ? 1 : 0);
		if (activity.firstLoad) {
			RomActivity.clearFirstLoad(activity);
		} else {
			activity.loadByCategory();
		}
	}
}

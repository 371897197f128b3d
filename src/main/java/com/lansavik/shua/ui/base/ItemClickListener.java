package com.lansavik.shua.ui.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * In the selection mode a click checks or unchecks the item; the mode ends with the last one.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final BaseCheckListFragment<?> fragment;

	ItemClickListener(BaseCheckListFragment<?> fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.actionMode == null) {
			return;
		}
		fragment.getAdapter().toggleItem(position);
		if (fragment.getAdapter().getCheckedCount() == 0) {
			fragment.finishActionMode();
		} else {
			fragment.invalidateActionMode();
		}
	}
}

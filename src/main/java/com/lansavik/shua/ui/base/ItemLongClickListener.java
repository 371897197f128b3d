/*
 * Long click is the way into selection mode.
 */
package com.lansavik.shua.ui.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long click starts the selection mode and checks the item.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final BaseCheckListFragment<?> fragment;

	ItemLongClickListener(BaseCheckListFragment<?> fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Starts the mode only once, so later long clicks just toggle more items.
		if (fragment.actionMode == null) {
			fragment.startActionMode();
		}
		fragment.getAdapter().toggleItem(position);
		fragment.invalidateActionMode();
		// Consumes the long click, so no ordinary item click follows it.
		return true;
	}
}

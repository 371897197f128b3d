package com.lansavik.shua.view.adapter;

/**
 * A list adapter whose items can be checked.
 */
public interface ItemAdapterView {

	void toggleItem(int position);

	int getCheckedCount();

	void clearChecked();
}

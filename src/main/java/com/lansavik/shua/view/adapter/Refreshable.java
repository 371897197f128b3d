package com.lansavik.shua.view.adapter;

/**
 * A page that redraws its data when its host says the data changed.
 */
public interface Refreshable {
	void refreshData();
}

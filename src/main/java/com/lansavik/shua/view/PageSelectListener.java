package com.lansavik.shua.view;

/**
 * Told when a pager shows another page.
 */
public interface PageSelectListener {
	void onPageSelected(int page);
}

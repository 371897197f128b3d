package com.lansavik.shua.ui.tools;

/**
 * The Restore page of the tools tabs: the restore screen (RestoreActivity) inside a page.
 */
public class RestoreListFragment extends ActivityPageFragment {

	public RestoreListFragment() {
		super(RestoreActivity.class);
	}
}

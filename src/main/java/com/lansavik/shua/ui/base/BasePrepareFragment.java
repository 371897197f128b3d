/*
 * Fragment that only shows the loading-state layout and has no views to set up.
 */
package com.lansavik.shua.ui.base;

import com.lansavik.shua.R;

public class BasePrepareFragment extends BaseFragment {

	@Override
	protected final void initViews() {
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.view_loading_state;
	}

}

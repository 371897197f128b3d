/*
 * Shows the PC guide screen from its own layout and sets its title from a string resource, with
 * nothing else to manage.
 */
package com.lansavik.shua.ui;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.base.BaseFragment;

public class PcGuideFragment extends BaseFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_pc_guide;
    }

    @Override
    protected final void initViews() {
        setActionTitleRes(R.string.title_pc_guide);
    }

}

package com.lansavik.majorui;

import com.lansavik.shua.ui.base.CommonActivity;

/**
 * The one fragment host of the newer screens: CommonActivity (start/createIntent with a
 * fragment class name and its arguments).
 */
public class MajorCommonActivity extends CommonActivity {
}

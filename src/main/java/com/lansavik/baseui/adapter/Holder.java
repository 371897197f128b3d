package com.lansavik.baseui.adapter;

import android.view.View;

/**
 * Holds the views of a row or a panel, looked up once from its root.
 */
public interface Holder {
	void initView(View root);
}

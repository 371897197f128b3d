package com.lansavik.shua.view;

import android.view.View;

/**
 * The older screens' listener for a backup row's check, set with
 * BackUpItemView2.setOnCheckChangedListener.
 */
public interface OnCheckChangedListener {
	void onCheckChanged(View item, boolean checked);
}

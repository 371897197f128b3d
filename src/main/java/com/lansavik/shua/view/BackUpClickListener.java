package com.lansavik.shua.view;

import android.view.View;

/**
 * Told when a backup row's check changes, by a click or by setChecked.
 */
public interface BackUpClickListener {
	void onCheckedChanged(View item, boolean checked);
}

package com.lansavik.baseui.adapter;

import android.view.View;

/**
 * SimplePositionClickListener under the names its callers use.
 */
public abstract class PositionClickListener extends SimplePositionClickListener {

	public static void bindPosition(View view, int position) {
		setPosition(view, position);
	}

	@Override
	public final void onClick(View v, int position) {
		onPositionClick(v, position);
	}

	public abstract void onPositionClick(View v, int position);
}

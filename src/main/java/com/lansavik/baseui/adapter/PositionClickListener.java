package com.lansavik.baseui.adapter;

import android.view.View;

/**
 * A SimplePositionClickListener whose rows are bound by bindPosition and whose clicks go to
 * onPositionClick.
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

package com.lansavik.baseui.adapter;

import android.view.View;

import com.lansavik.shua.R;

/**
 * One click listener for a view in every row of a list: setPosition(view, position) in getView
 * tells it which row a clicked view is in.
 */
public abstract class SimplePositionClickListener implements View.OnClickListener {

	public static void setPosition(View view, int position) {
		view.setTag(R.id.tag_position, position);
	}

	@Override
	public void onClick(View v) {
		Object position = v.getTag(R.id.tag_position);
		if (position instanceof Integer) {
			onClick(v, (Integer) position);
		}
	}

	public abstract void onClick(View v, int position);
}

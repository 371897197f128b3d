/*
 * FrameLayout that inflates the empty_layout resource into itself on construction and then runs
 * view injection on it.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansavik.shua.R;

import z.hol.inject.ViewInject;

public class EmptyLayout extends FrameLayout {

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation comes first so the ids bound by ViewInject exist in the tree.
		inflate(context, R.layout.empty_layout, this);
		ViewInject.inject(this, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}

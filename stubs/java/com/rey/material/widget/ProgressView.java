// Stand-in for rey5137 Material's ProgressView (served only with appcompat-v7, whose resources clash
// with ActionBarSherlock): an indeterminate progress indicator.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressView extends ProgressBar {

	public ProgressView(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}

package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text folded to a few lines; a tap unfolds it, another folds it again.
 */
public class UnfoldTextView extends TextView implements View.OnClickListener {

	private static final int FOLDED_LINES = 5;
	private boolean unfolded;

	public UnfoldTextView(Context context) {
		this(context, null);
	}

	public UnfoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(FOLDED_LINES);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		unfolded = !unfolded;
		setMaxLines(unfolded ? Integer.MAX_VALUE : FOLDED_LINES);
	}
}

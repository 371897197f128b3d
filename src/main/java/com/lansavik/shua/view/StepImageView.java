package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The flash wizard's step picture: its image level is the step shown (0 back up, 1 scan,
 * 2 recovery, 3 flash).
 */
public class StepImageView extends ImageView {

	private int mStep;

	public StepImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStep(int step) {
		mStep = step;
		setImageLevel(step);
	}

	public int getStep() {
		return mStep;
	}
}

/*
 * LinearLayout that implements Checkable by adding state_checked to its drawable state, so
 * state-list drawables can show a checked look. setChecked refreshes the drawable state only when
 * the value changes, and onFinishInflate looks up an icon and a title by id.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.shua.R;

public class CheckableTitleLayout extends LinearLayout implements Checkable{

	private static final int[] CHECKED_STATE = new int[] {
		android.R.attr.state_checked
	};
	
	private boolean checked = false;
	
	private ImageView icon;
	private TextView title;

	public CheckableTitleLayout(Context context) {
		// Delegates with null attributes so both constructors share one path.
		this(context, null);
	}

	public CheckableTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean isChecked() {
		return checked;
	}
	
	@Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the merged checked state; without it mergeDrawableStates
        // would have no room to write into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.btn_left);
		title = (TextView) findViewById(R.id.title_txt);
	}
	
	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			// Makes onCreateDrawableState run again so the new state reaches the drawables.
			refreshDrawableState();
		}
	}
	
	@Override
	public void toggle() {
		setChecked(!checked);
	}

}

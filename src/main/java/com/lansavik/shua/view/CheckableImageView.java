/*
 * Image view that implements Checkable by drawing a fixed check icon centred over its image while
 * checked. The icon is loaded at construction, its bounds are recomputed on every layout, and
 * setChecked redraws only when the state actually flips.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.lansavik.shua.R;

public class CheckableImageView extends ImageView implements Checkable {

	private Drawable checkDrawable;
	private boolean checked;
	private Rect bounds;
	
	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadCheckDrawable();
	}
	
	public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadCheckDrawable();
    }
	
	private void loadCheckDrawable() {
		// Both constructors call this, so checkDrawable is set before any layout or draw.
		checkDrawable = getResources().getDrawable(R.drawable.ic_select_default);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super.onDraw so the icon lies on top of the image.
		if (checked) {
			checkDrawable.draw(canvas);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bounds == null) {
			bounds = new Rect();
		}
		// Centres the icon using halves taken by right shift; e.g. a 100x60 view with a 24x24 icon
		// gives left 38, top 18, right 62, bottom 42.
		bounds.top = (getHeight() >> 1) - (checkDrawable.getIntrinsicHeight() >> 1);
		bounds.left = (getWidth() >> 1) - (checkDrawable.getIntrinsicWidth() >> 1);
		bounds.bottom = bounds.top + checkDrawable.getIntrinsicHeight();
		bounds.right = bounds.left + checkDrawable.getIntrinsicWidth();
		checkDrawable.setBounds(bounds);
	}

	@Override
	public void setChecked(boolean checked) {
		// Skipping an unchanged state avoids a needless redraw.
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}

	@Override
	public void toggle() {
		this.setChecked(!checked);
	}

}

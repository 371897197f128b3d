/*
 * Draws one indicator drawable in one of count equal slots across the view's width, shifted to the
 * slot at index current. onLayout sizes the drawable to a single slot and onDraw translates the
 * canvas to the chosen slot, so drawing depends on a layout pass having set bounds first.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lansavik.shua.R;

public class PagerIndicator extends View {

	private Drawable indicatorDrawable;
	private int count = 0;
	private int current = 0;

	private Rect bounds;

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawable();
	}

	public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawable();
	}

	private void loadDrawable() {
		indicatorDrawable = getResources().getDrawable(
				R.drawable.store_pager_indecator);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(current * bounds.width(), 0);
		indicatorDrawable.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int usedHeight = getHeight();
		int usedWidth = getWidth();
		// The width is split into count slots; with count 0 the drawable spans the whole width.
		// For a 300-pixel width and count 3, each slot is 100 wide and slot 2 is drawn at x = 200.
		if (count != 0) {
			usedWidth = usedWidth / count;
		}
		if (bounds == null) {
			bounds = new Rect();
		}
		bounds.set(0, 0, usedWidth, usedHeight);
		indicatorDrawable.setBounds(bounds);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int measureWidth = 0;
		// Width comes only from an exact spec; AT_MOST and UNSPECIFIED both yield 0.
		if (widthMode == MeasureSpec.EXACTLY) {
			measureWidth = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			measureWidth = 0;
			measureWidth = Math.min(measureWidth, widthSize);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int measureHeight = 0;
		if (heightMode == MeasureSpec.EXACTLY) {
			measureHeight = heightSize;
		} else {
			// Unless fixed, height is the drawable's intrinsic height plus vertical padding,
			// capped by an AT_MOST limit.
			measureHeight = indicatorDrawable.getIntrinsicHeight();
			measureHeight = getPaddingTop() + getPaddingBottom()
					+ measureHeight;
			if (heightMode == MeasureSpec.AT_MOST) {
				measureHeight = Math.min(measureHeight, heightSize);
			}
		}
		setMeasuredDimension(measureWidth, measureHeight);
	}

}

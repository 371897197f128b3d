/*
 * RadioButton that paints a small red square near its top-right corner while its badge count is
 * above zero. The square's side is a 5 dp size turned into pixels once at construction, its
 * position is set in onLayout, and setBadgeCount stores the count and redraws.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DazzledRadioButton extends RadioButton {

	private Paint paint;
	
	private int dotSize = 5;
	private int badgeCount = 0;
	private Rect bounds;
	
	public DazzledRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public DazzledRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }
	
	private void initPaint() {
		// Converts the 5 dp default to pixels; e.g. at density 2.0 dotSize becomes 10.
		dotSize = (int) (getResources().getDisplayMetrics().density * dotSize);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xFFFF4444);
		if (isInEditMode()) {
			// In the layout editor a sample count makes the dot show in previews.
			badgeCount = 33;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badgeCount > 0) {
			canvas.drawRect(bounds, paint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bounds == null) {
			bounds = new Rect();
		}
		bounds.top = dotSize;
		// Places the dot one dot-size down and four dot-sizes in from the right edge; e.g. width
		// 200 and dotSize 10 give left 160, top 10, right 170, bottom 20.
		bounds.left = getWidth() - dotSize - (dotSize * 3);
		bounds.bottom = bounds.top + dotSize;
		bounds.right = bounds.left + dotSize;
	}

	public void setBadgeCount(int count) {
		// Only whether the count is above zero affects drawing; the number itself is not painted.
		badgeCount = count;
		invalidate();
	}

}

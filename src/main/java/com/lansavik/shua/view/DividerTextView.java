/*
 * TextView that draws a divider drawable from the end of its text to its right edge, centred
 * vertically. Each onDraw measures the current text with the view's paint and places the divider
 * from that width.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lansavik.shua.R;

public class DividerTextView extends TextView {

	private Drawable dividerDrawable;
	
	private Rect textBounds = new Rect();

	public DividerTextView(Context context) {
		super(context);
		initView();
	}

	public DividerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public DividerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }
	
	private void initView() {
		dividerDrawable = getResources().getDrawable(R.drawable.divider_txt);
		// Editor previews get sample text so the divider's position can be seen.
		if (isInEditMode() && TextUtils.isEmpty(getText())) {
			setText("Abcdefg");
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = getPaint();
		String text = getText().toString();
		// textBounds is reused on each draw to avoid allocating inside onDraw.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// The divider starts after the left padding, the measured text width and the compound
		// drawable padding; e.g. padding 8, text width 60 and drawable padding 4 start it at x =
		// 72.
		final int textDisplayWidth = getPaddingLeft() + textBounds.width()
				+ getCompoundDrawablePadding();
		// The drawable's minimum height is used as its thickness; e.g. view height 40 and minimum
		// height 2 give top 19 and bottom 21.
		int top = (getHeight() >> 1) - (dividerDrawable.getMinimumHeight() >> 1);
		int bottom = top + dividerDrawable.getMinimumHeight();
		dividerDrawable.setBounds(textDisplayWidth, top, getWidth(), bottom);
		dividerDrawable.draw(canvas);
	}

}

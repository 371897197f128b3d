package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws its own dividers in onDraw. The showMode bits pick the before, middle and after dividers.
 */
public class DividerLinearLayout extends LinearLayout {

	private Drawable divider;
	/**
	 * The height of the divider. This will only be > 0 if the divider is a
     * Drawable.
	 */
	private int dividerHeight;
	/**
	 * The width of the divider. This will only be > 0 if the divider is a
     * Drawable.
	 */
	private int dividerWidth;
	/**
	 * The amount of padding that appears at the ends of the divider. Only
     * relevant for a Drawable. 
	 */
	private int dividerInset = 1;

    /**
     * Which dividers to draw: 1 before the first view, 2 between views,
     * 4 after the last view. Default shows only middle dividers.
     */
    private int showMode = 2;
	
	public DividerLinearLayout(Context context) {
		super(context);
		initDivider();
	}
	
	public DividerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDivider();
	}
	
	/**
	 * A default grey divider is set, so dividers appear without any XML attribute.
	 */
	private void initDivider() {
		// 加在此处仅作动态输入默认分隔线
		setDividerDrawable(new ColorDrawable(0xffd8d8d8));
	}
	
	/**
	 * Draws a horizontal divider between two items in a vertical linear layout.
	 * 
	 * @param canvas the canvas to draw on
	 * @param top the top of the bounds to draw the divider
	 */
	private void drawHorizontalDivider(Canvas canvas, int top) {
		// The divider spans the inner width minus dividerInset at each end. For a 300px width with
		// 10px padding on each side: x runs from 11 to 289.
		divider.setBounds(this.getPaddingLeft() + dividerInset, top,
                this.getWidth() - this.getPaddingRight() - dividerInset,
                top + dividerHeight);
		divider.draw(canvas);
	}
	
	/**
	 * Determines whether the divider should be drawn before the child at the
     * specified index. This takes into account the total number of children, the
     * position of the child, and the child visibility.
     *
	 * @param index the child position in the linear layout
	 */
	private boolean shouldDrawDivider(int index) {
		if (index == 0) {
            return (showMode & 1) != 0;
        } else if (index == getChildCount()) {
            return (showMode & 4) != 0;
        } else if ((showMode & 2) != 0) {
            // A middle divider is drawn only if some earlier child is not GONE, so leading GONE
            // children get no divider.
            boolean hasChildBefore = false;
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasChildBefore = true;
                    break;
                }
            }
            return hasChildBefore;
        }
        return false;
	}
	
	/**
	 * Draws a vertical divider between two items in a horizontal linear layout.
	 * 
	 * @param canvas the canvas to draw on
	 * @param left the left point to draw the divider
	 */
	private void drawVerticalDivider(Canvas canvas, int left) {
		divider.setBounds(left,
                this.getPaddingTop() + dividerInset,
                left + dividerWidth,
                this.getHeight() - this.getPaddingBottom() - dividerInset);
		divider.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (divider != null) {
			if (this.getOrientation() == VERTICAL) {
				// Draw dividers between the buttons in a vertical linear layout
				int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					// GONE children take no space, so they get no divider.
					if (child == null || child.getVisibility() == GONE) {
						continue;
					}
					if (shouldDrawDivider(i)) {
						LayoutParams lp = (LayoutParams) child.getLayoutParams();
						// The divider sits just above the child's top margin. For a top of 40,
						// margin 4 and height 1: the divider top is 35.
						final int top = child.getTop() - lp.topMargin - dividerHeight;
						drawHorizontalDivider(canvas, top);
					}
				}
				
				if (shouldDrawDivider(childCount)) {
					// Draw a divider below the last child
					final View child = getChildAt(childCount - 1);
					final int bottom;
					// With no children, the end divider is placed against the bottom padding.
					if (child == null) {
						bottom = this.getHeight() - this.getPaddingBottom() - dividerHeight;
					} else {
						final LayoutParams lp = (LayoutParams) child.getLayoutParams();
						bottom = child.getBottom() + lp.bottomMargin;
					}
					drawHorizontalDivider(canvas, bottom);
				}
			} else {
				// Draw dividers between buttons in a horizontal linear layout
				int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					if (child == null || child.getVisibility() == GONE) {
						continue;
					}
					if (shouldDrawDivider(i)) {
						final LayoutParams lp = (LayoutParams) child.getLayoutParams();
						final int left = child.getLeft() - lp.leftMargin - dividerWidth;
						drawVerticalDivider(canvas, left);
					}
				}
				if (shouldDrawDivider(childCount)) {
					// Draw a divider to the right of the last child
					final View child = getChildAt(childCount - 1);
					final int right;
					if (child == null) {
						right = this.getWidth() - this.getPaddingRight() - dividerWidth;
					} else {
						LayoutParams lp = (LayoutParams) child.getLayoutParams();
						right = child.getRight() + lp.rightMargin;
					}
					drawVerticalDivider(canvas, right);
				}
			}
		}
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		// Setting the same drawable again is a no-op, which avoids a relayout.
		if (divider == this.divider) {
			return;
		}
		// super is never called, so LinearLayout draws no divider of its own. onDraw does all the
		// divider drawing.
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
			// Clamped to at least 1px. A ColorDrawable reports an intrinsic size of -1, so the
			// default divider is 1px thick.
			dividerWidth = Math.max(1, dividerWidth);
			dividerHeight = Math.max(1, dividerHeight);
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// LinearLayout skips onDraw while willNotDraw is set, so this must be cleared whenever a
		// divider exists.
		setWillNotDraw(divider == null);
		requestLayout();
	}
}

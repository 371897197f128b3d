/*
 * Pages its children horizontally: each child is measured to the view's exact size and laid side
 * by side, and the view scrolls between them. A drag beyond the touch slop is intercepted from the
 * children and scrolls with the finger; on release a fling or the nearest position picks the page,
 * and a Scroller animates there through computeScroll. Each page change is written to
 * GlobalState.currentScreen and passed to the page-select listener, and GlobalState.scrollLocked
 * stops the view from intercepting touches.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lansavik.shua.model.GlobalState;

public class YiScrollView extends ViewGroup {
	private int initialScreen = 0;
	private VelocityTracker velocityTracker;
	private int currentScreen;
	private float lastX;
	private int touchSlop;
	private Scroller scroller;

	private PageSelectListener pageSelectListener;

	public YiScrollView(Context context) {
		this(context, null, 0);
	}

	public YiScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setPageSelectListener(PageSelectListener listener) {
		pageSelectListener = listener;
	}

	/** Lays the pages out again and tells the listener which one shows. */
	public void refreshPages() {
		requestLayout();
		if (pageSelectListener != null) {
			pageSelectListener.onPageSelected(currentScreen);
		}
	}

	/**
	 * 1 while a horizontal drag is in progress, 0 otherwise; it decides whether touches are taken
	 * from the children.
	 */
	private int dragging = 0;

	public YiScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.scroller = new Scroller(context);
		this.currentScreen = this.initialScreen;
		this.touchSlop = ViewConfiguration.get(this.getContext())
				.getScaledTouchSlop();
	}

	private void scrollToScreen(final int which) {
		// The target is clamped to the child range; when the view already sits at that page
		// nothing changes and no listener is called. For width 480, target 2 and scrollX 700,
		// delta is 260 pixels and the animation lasts 520 ms.
		final int clamped = Math.max(0,
				Math.min(which, this.getChildCount() - 1));
		if (this.getScrollX() != this.getWidth() * clamped) {
			final int delta = this.getWidth() * clamped - this.getScrollX();

			this.scroller
					.startScroll(this.getScrollX(), 0, delta, 0,
							Math.abs(delta) * 2);

			this.currentScreen = clamped;
			// Both branches store the new page, so the global value follows whenever it differs.
			if (currentScreen > GlobalState.currentScreen) {
				GlobalState.currentScreen = clamped;
			} else if (currentScreen < GlobalState.currentScreen) {
				GlobalState.currentScreen = clamped;
			}
			if (pageSelectListener != null) {
				pageSelectListener.onPageSelected(clamped);
			}
			this.invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Moves one animation step per frame and asks for another frame until the Scroller
		// finishes.
		if (this.scroller.computeScrollOffset()) {
			this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			this.postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
		if (GlobalState.scrollLocked) {
			return false;
		}
		boolean result = true;
		final int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_MOVE && this.dragging != 0) {
			// already dragging: keep intercepting
		} else {
			final float currentX = motionEvent.getX();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.dragging = 0;
				break;
			case MotionEvent.ACTION_DOWN:
				this.lastX = currentX;
				// A touch that lands while a page animation runs is taken at once so the user can
				// catch the moving page.
				this.dragging = this.scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				if ((int) Math.abs(this.lastX - currentX) > this.touchSlop) {
					this.dragging = 1;
				}
				break;
			}
			if (this.dragging == 0) {
				result = false;
			}
		}

		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = this.getChildCount();
		int childLeft = 0;
		for (int i = 0; i < childCount; ++i) {
			final View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width and height must be exact, since each page takes the full size and page offsets are
		// multiples of the width.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}
		final int count = this.getChildCount();
		for (int i = 0; i < count; ++i) {
			this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a resize by jumping to its offset without
		// animation.
		this.scrollTo(this.currentScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(motionEvent);
		final int action = motionEvent.getAction();
		final float currentX = motionEvent.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			this.lastX = currentX;
			break;
		case MotionEvent.ACTION_MOVE:
			// Fractions of a pixel are dropped by the int cast on each move.
			final int deltaX = (int) (this.lastX - currentX);
			this.lastX = currentX;
			this.scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity is in pixels per second; faster than 600 to the right goes back a page, to
			// the left forward a page. Otherwise the nearest page wins: scrollX 700 on a 480-wide
			// view gives (700 + 240) / 480 = 1.
			velocityTracker.computeCurrentVelocity(1000);
			final int xVelocity = (int) velocityTracker.getXVelocity();

			if ((xVelocity > 600) && (this.currentScreen > 0)) {
				this.scrollToScreen(this.currentScreen - 1);
			} else if ((xVelocity < -600)
					&& (this.currentScreen < this.getChildCount() - 1)) {
				this.scrollToScreen(this.currentScreen + 1);
			} else {
				final int width = this.getWidth();
				this.scrollToScreen((this.getScrollX() + width / 2) / width);
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			this.dragging = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			this.dragging = 0;
			break;
		}

		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

}

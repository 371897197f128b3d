/*
 * Draws a horizontal row of page dots, one per page, with the dot at currentPage using the
 * selected image and the rest the normal one. Both images are loaded once in init to find the
 * largest width and height, which then size every cell for measuring and drawing. setPageCount
 * changes the measured width and so requests layout, while setCurrentPage only needs a redraw.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lansavik.shua.R;

public class YiPageIndicator extends View {

	/**
	 * Largest intrinsic size of the two dot images; every dot cell uses this size.
	 */
	private int maxHeight;
	private int maxWidth;

	
	/**
	 * -1 selects no dot until a page is set.
	 */
	private int currentPage = -1;
	private int pageCount = 0;

	private int normalResId = R.drawable.point_normal;
	private int selectedResId = R.drawable.pointer;
	private int spacing = 8;

	public void setPageCount(int count) {
		pageCount = count;
		// Shrinking the count pulls the selection back to the last page; with count 0 it becomes
		// -1.
		if (currentPage >= pageCount) {
			currentPage = pageCount - 1;
		}
		requestLayout();
	}

	public void setCurrentPage(int page) {
		// Pages at or past the count are ignored, and the same page is not redrawn.
		if (page < pageCount && currentPage != page) {
			currentPage = page;
			invalidate();
		}
	}

	public YiPageIndicator(Context context) {
		super(context);
		init();
	}

	public YiPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.YiPageIndicator);
		normalResId = a.getResourceId(0,
				R.drawable.point_normal);
		selectedResId = a
				.getResourceId(1, R.drawable.pointer);
		a.recycle();
		init();
	}

	private void init() {
		// In the layout editor, shows four pages with page 2 selected.
		if (isInEditMode()) {
			pageCount = 4;
			if (currentPage >= pageCount) {
				currentPage = pageCount - 1;
			}
			requestLayout();
			int position = 2;
			if (position < pageCount && currentPage != position) {
				currentPage = position;
				invalidate();
			}
		}
		Drawable aFocusedDrawable = getContext().getResources().getDrawable(selectedResId);
		Drawable aNormalDrawable = getContext().getResources().getDrawable(normalResId);
		int aFocusedHeight = aFocusedDrawable.getIntrinsicHeight();
		int aFocusedWidth = aFocusedDrawable.getIntrinsicWidth();
		int aNormalHeight = aNormalDrawable.getIntrinsicHeight();
		int aNormalWidth = aNormalDrawable.getIntrinsicWidth();
		maxHeight = Math.max(aFocusedHeight, aNormalHeight);
		maxWidth = Math.max(aFocusedWidth, aNormalWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flags smooth the scaled bitmaps.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		Rect rect = new Rect();
		getDrawingRect(rect);
		int aCellWidth = maxWidth;
		int aCellHeight = maxHeight;
		int aTotalWidth = pageCount * aCellWidth;
		int aTotalSpacing = spacing * (pageCount - 1);
		// The row is centered horizontally: with maxWidth 10, spacing 8 and three pages it is 30 +
		// 16 = 46 wide, so in a 100-pixel view it starts at x = 27 and cells begin at 27, 45 and
		// 63.
		int aValidWidth = rect.width() - (aTotalWidth + aTotalSpacing);
		int aStartX = aValidWidth / 2;
		int aStartY = (rect.height() - aCellHeight) / 2;
		for (int i = 0; i < pageCount; i++) {
			int aResId = normalResId;
			if (i == currentPage) {
				aResId = selectedResId;
			}
			Rect aRect = new Rect();
			aRect.left = aStartX;
			aRect.top = aStartY;
			aRect.right = (aStartX + aCellWidth);
			aRect.bottom = (aStartY + aCellHeight);
			// Each dot's bitmap is decoded from its resource on every draw and scaled into the
			// cell rectangle.
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							aResId), null, aRect, paint);
			aStartX += aCellWidth + spacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int aWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int aWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		int aMeasureWidth = 0;
		if (aWidthMode == MeasureSpec.EXACTLY) {
			aMeasureWidth = aWidthSize;
		} else {
			// Content width is one cell per page plus the gaps between them and horizontal
			// padding; the max keeps zero pages from giving a negative gap.
			aMeasureWidth = maxWidth * pageCount + Math.max(pageCount - 1, 0) * spacing
					+ getPaddingLeft() + getPaddingRight();
			if (aWidthMode == MeasureSpec.AT_MOST) {
				aMeasureWidth = Math.min(aMeasureWidth, aWidthSize);
			}
		}
		int aHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int aHeightSize = MeasureSpec.getSize(heightMeasureSpec);
		int aMeasureHeight = 0;
		if (aHeightMode == MeasureSpec.EXACTLY) {
			aMeasureHeight = aHeightSize;
		} else {
			aMeasureHeight = maxHeight + getPaddingTop() + getPaddingBottom();
			if (aHeightMode == MeasureSpec.AT_MOST) {
				aMeasureHeight = Math.min(aMeasureHeight, aHeightSize);
			}
		}
		setMeasuredDimension(aMeasureWidth, aMeasureHeight);
	}
}

package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A row of an adapter's item views that scrolls sideways inside a vertical ScrollView; a tap on
 * an item goes to the item click listener (whose parent argument is null).
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ScrollView scrollParent;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** The vertical scroller to keep from taking this row's sideways drags. */
	public void setScrollParent(ScrollView parent) {
		scrollParent = parent;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(null, v, position, HorizontalListView.this.adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollParent != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			scrollParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}

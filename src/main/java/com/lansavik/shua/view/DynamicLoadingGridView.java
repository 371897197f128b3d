/*
 * GridView with load-more support made of an internal ScrollListener that stays installed as the
 * real scroll listener, a LoadMoreListener, and a handler that receives show, hide and error
 * requests as messages 0, 1 and 2. Listeners passed to setOnScrollListener are kept in
 * scrollListener and are not installed.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class DynamicLoadingGridView extends GridView implements LoadingController {
	LoadMoreListener loadListener;
	int loadState = 0;
	OnScrollListener scrollListener;
	private OnScrollListener internalScrollListener;

	// Handles messages 0 (show loading), 1 (hide loading) and 2 (error)
	private Handler handler = new ScrollHandler(this);

	public DynamicLoadingGridView(Context context) {
		super(context);
		initScrollListener();
	}

	public DynamicLoadingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}

	public DynamicLoadingGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();
	}

	private void initScrollListener() {
		internalScrollListener = new ScrollListener(this);
		// Calls super directly so scrollListener, which holds a caller's listener, is left
		// untouched.
		super.setOnScrollListener(internalScrollListener);
	}

	@Override
	public final void showLoading() {
		// Sent as a message, not done inline, so it is handled on the thread whose looper the
		// handler was created on.
		handler.sendEmptyMessage(0);
	}

	public final void setLoadListener(LoadMoreListener loadListener) {
		this.loadListener = loadListener;
	}

	public final void hideLoading() {
		handler.sendEmptyMessage(1);
	}

	public final void showError() {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// The caller's listener is only stored; the internal listener is installed again so it
		// keeps receiving scroll events.
		this.scrollListener = listener;
		super.setOnScrollListener(internalScrollListener);
	}
}

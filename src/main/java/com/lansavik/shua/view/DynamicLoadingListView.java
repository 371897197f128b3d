package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lansavik.shua.R;

/**
 * A ListView that asks for its next page when it is scrolled to its end. Loading at the end is
 * off until enableLoading; while a page loads, a "loading" row shows below the items, until
 * loadComplete.
 */
public class DynamicLoadingListView extends ListView implements AbsListView.OnScrollListener {

	private LoadingListener loadListener;
	private boolean loadingEnabled = false;
	private boolean loading = false;
	private View footerContent;

	public DynamicLoadingListView(Context context) {
		super(context);
		init();
	}

	public DynamicLoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DynamicLoadingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View footer = LayoutInflater.from(getContext()).inflate(R.layout.view_list_loading, this, false);
		footerContent = footer.findViewById(R.id.list_loading_content);
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public final void setLoadListener(LoadMoreListener listener) {
		loadListener = listener;
	}

	public final void setLoadingListener(LoadingListener listener) {
		loadListener = listener;
	}

	/** Reaching the end of the list loads the next page from now on. */
	public final void enableLoading() {
		loadingEnabled = true;
	}

	/** The last page is in: reaching the end loads nothing more. */
	public final void disableLoading() {
		loadingEnabled = false;
	}

	/** Shows the loading row and asks the listener for a page, unless one is loading already. */
	public final void startLoading() {
		if (loadListener == null || loading) {
			return;
		}
		loading = true;
		footerContent.setVisibility(View.VISIBLE);
		loadListener.onLoadMore();
	}

	/** The page load ended (with or without data): hides the loading row. */
	public final void loadComplete() {
		loading = false;
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (loadingEnabled && hasItems && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list that asks its listener for the next page when it is scrolled to its end, and appends
 * the page that finishLoading hands it to its ArrayAdapter.
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener listener;
	private ArrayAdapter<Object> pagingAdapter;
	private boolean loading;
	private boolean hasMoreItems = true;

	public PagingListView(Context context) {
		this(context, null);
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPagingableListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setAdapter(ListAdapter adapter) {
		pagingAdapter = adapter instanceof ArrayAdapter ? (ArrayAdapter<Object>) adapter : null;
		loading = false;
		super.setAdapter(adapter);
	}

	/** Appends a loaded page; lastPage stops further loading. */
	@SuppressWarnings("unchecked")
	public void finishLoading(boolean lastPage, List<?> items) {
		loading = false;
		hasMoreItems = !lastPage;
		if (pagingAdapter != null && items != null) {
			pagingAdapter.addAll((List<Object>) items);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a list longer than the screen pages on: a short one already shows all there is.
		if (listener != null && hasMoreItems && !loading && totalItemCount > visibleItemCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			listener.onLoadMore();
		}
	}
}

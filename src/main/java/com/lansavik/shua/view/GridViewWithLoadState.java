/*
 * Wraps a grid in a relative layout with a centered progress view and a centered empty view, and
 * switches their visibility as loading and adapter contents change. The adapter given to
 * setAdapter goes to the grid and also gets a data set observer, so each change or invalidation
 * re-runs the empty-state check. refresh shows the central progress while the grid is empty and
 * otherwise asks the grid for its own loading indicator; onLoadFinished hides both. The retry
 * button inside the empty view shows only while a retry listener is set.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavik.shua.R;

@Deprecated
public class GridViewWithLoadState extends RelativeLayout implements
		LoadingController {

	private Context context;
	private DynamicLoadingGridView gridView;
	private ViewGroup progressContainer;
	private View emptyView;

	private TextView title;

	private TextView retryButton;

	private ImageView icon;

	private int columns = 2;

	/**
	 * Attributes read from XML; index 0 of the styled array read below maps to numColumns, the
	 * first entry here.
	 */
	int[] attrs = new int[] { android.R.attr.numColumns,
			android.R.attr.verticalSpacing };

	private LoadStateObserver dataSetObserver;
	ListAdapter adapter;
	RetryListener retryListener;

	public GridViewWithLoadState(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read before initViews because initViews applies columns to the grid; the
		// one-argument constructor skips this, so its grid keeps 2 columns.
		readAttributes(context, attrs);
		initViews(context);
	}

	public GridViewWithLoadState(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initViews(context);
	}

	public GridViewWithLoadState(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		dataSetObserver = new LoadStateObserver();
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		gridView = (DynamicLoadingGridView) inflater.inflate(
				R.layout.view_grid_dynamic, null);
		gridView.setNumColumns(columns);
		progressContainer = (ViewGroup) inflater.inflate(
				R.layout.custom_video_progress, null);
		emptyView = inflater.inflate(R.layout.empty_with_progress, null);
		emptyView.setVisibility(View.INVISIBLE);
		title = (TextView) emptyView.findViewById(android.R.id.text1);
		icon = (ImageView) emptyView.findViewById(android.R.id.icon);
		retryButton = (TextView) emptyView.findViewById(R.id.retry_btn);
		retryButton.setVisibility(View.GONE);
		retryButton.setOnClickListener(new RetryClickListener());
		// The grid fills the parent while the progress and empty views are centered; children
		// added later draw above earlier ones, so the empty view sits over the grid.
		LayoutParams lp1 = createMatchWrapParams();
		lp1.height = LayoutParams.MATCH_PARENT;
		LayoutParams lp2 = createMatchWrapParams();
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		LayoutParams lp3 = createMatchWrapParams();
		lp3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(gridView, lp1);
		addView(progressContainer, lp2);
		addView(emptyView, lp3);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, this.attrs);
		// A missing numColumns attribute leaves the default of 2.
		columns = a.getInt(0, 2);
		a.recycle();
	}

	private void setLoadingVisible(boolean visible) {
		progressContainer.setVisibility(visible ? View.VISIBLE
				: View.INVISIBLE);
	}

	private void updateEmptyState(boolean visible) {
		// A request to show is dropped while the adapter has items, so the empty view appears only
		// when the grid's adapter is null or empty; hiding uses GONE rather than INVISIBLE.
		visible = visible && isAdapterEmpty();
		if (visible) {
			updateRetryButton();
		}
		emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private static LayoutParams createMatchWrapParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	private boolean isAdapterEmpty() {
		ListAdapter adp = gridView.getAdapter();
		return adp == null || adp.isEmpty();
	}

	private void updateRetryButton() {
		retryButton.setVisibility(retryListener == null ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public final void refresh() {
		// With nothing in the grid, the empty view is hidden and the central progress shown; with
		// items, loading is left to the grid so its current items stay visible.
		if (isAdapterEmpty()) {
			updateEmptyState(false);
			setLoadingVisible(true);
		} else {
			gridView.showLoading();
		}
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	public final void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
		// Detach from the old adapter so its later changes no longer toggle this view's empty
		// state; the same adapter set again is detached too, as it may not be registered twice.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		// The empty view shows for an empty adapter and goes away for one with items.
		updateEmptyState(true);
	}

	public final void setLoadMoreListener(LoadMoreListener listener) {
		gridView.setLoadListener(listener);
	}

	public final void setRetryListener(RetryListener listener) {
		this.retryListener = listener;
		updateRetryButton();
	}

	public final void onLoadFinished() {
		setLoadingVisible(false);
		gridView.hideLoading();
	}

	public final void resetLoadMore() {
		gridView.showError();
	}

	public final void showEmptyState() {
		updateEmptyState(true);
	}

	public final void hideEmptyState() {
		updateEmptyState(false);
	}

	class RetryClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks do nothing without a listener; refresh runs first so the progress is already
			// showing when the retry starts.
			if (retryListener != null) {
				refresh();
				retryListener.onRetry();
			}
		}
	}

	/**
	 * Registered on the current adapter by setAdapter; both callbacks re-run the empty check,
	 * which hides the empty view once items arrive.
	 */
	class LoadStateObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			updateEmptyState(true);
		}

		@Override
		public void onInvalidated() {
			updateEmptyState(true);
		}
	}
}

package z.hol.loadingstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavik.shua.R;

/**
 * Holds the loading, empty and error views over a data view and shows one of them at a time.
 * Each starts as a plain programmatic view and can be replaced. A tap on the empty or error view
 * asks for a reload.
 */
public abstract class BaseLoadingStateLayout extends FrameLayout {

	private View mLoadingView;
	private View mEmptyView;
	private View mErrorView;
	private View mShown;
	private CharSequence mEmptyText;

	private final OnClickListener mReloadClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onReload(v == mErrorView);
		}
	};

	public BaseLoadingStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ProgressBar progress = new ProgressBar(context);
		mLoadingView = progress;
		addStateView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mEmptyView = addStateView(createTextView(R.string.zhol_loading_empty), null);
		mErrorView = addStateView(createTextView(R.string.zhol_loading_error), null);
	}

	/**
	 * The view that holds the data; shown when the layout shows content.
	 */
	public abstract View getDataView();

	/**
	 * A tap on the empty view (error false) or on the error view (error true).
	 */
	protected abstract void onReload(boolean error);

	public View getEmptyView() {
		return mEmptyView;
	}

	public void setEmptyView(View view) {
		boolean shown = detach(mEmptyView);
		mEmptyView = addStateView(view, null);
		applyEmptyText();
		if (shown) {
			show(mEmptyView);
		}
	}

	public void setLoadingView(View view) {
		boolean shown = detach(mLoadingView);
		mLoadingView = view;
		addStateView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (shown) {
			show(mLoadingView);
		}
	}

	public void setErrorView(View view) {
		boolean shown = detach(mErrorView);
		mErrorView = addStateView(view, null);
		if (shown) {
			show(mErrorView);
		}
	}

	/**
	 * Sets the empty view's text: that of its TextView with id android.R.id.text1, else of the
	 * view itself or its first TextView.
	 */
	public void setEmptyText(CharSequence text) {
		mEmptyText = text;
		applyEmptyText();
	}

	protected final boolean isStateView(View view) {
		return view == mLoadingView || view == mEmptyView || view == mErrorView;
	}

	protected final void showLoadingView() {
		show(mLoadingView);
	}

	protected final void showEmptyView() {
		show(mEmptyView);
	}

	protected final void showErrorView() {
		show(mErrorView);
	}

	protected final void showDataView() {
		show(getDataView());
	}

	private void show(View shown) {
		mShown = shown;
		View[] views = {mLoadingView, mEmptyView, mErrorView, getDataView()};
		for (View v : views) {
			v.setVisibility(v == shown ? VISIBLE : GONE);
		}
	}

	private TextView createTextView(int text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		return view;
	}

	private View addStateView(View view, ViewGroup.LayoutParams params) {
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		if (view != mLoadingView) {
			view.setOnClickListener(mReloadClick);
		}
		view.setVisibility(GONE);
		addView(view, params);
		return view;
	}

	/**
	 * Takes a state view out and tells whether it was the one shown.
	 */
	private boolean detach(View old) {
		removeView(old);
		old.setOnClickListener(null);
		return mShown == old;
	}

	private void applyEmptyText() {
		if (mEmptyText == null) {
			return;
		}
		View text = mEmptyView.findViewById(android.R.id.text1);
		if (!(text instanceof TextView)) {
			text = firstTextView(mEmptyView);
		}
		if (text != null) {
			((TextView) text).setText(mEmptyText);
		}
	}

	private static TextView firstTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = firstTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

package z.hol.loadingstate;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * A loading-state layout over a data view of type T: the view that the layout file puts inside
 * it, or else one that the subclass creates. While an adapter is watched, an empty adapter shows
 * the empty view (unless auto-show-empty is off) and filled one the data again.
 */
public abstract class LoadingStateLayout<T extends View> extends BaseLoadingStateLayout {

	public enum State {
		LOADING, EMPTY, ERROR, CONTENT
	}

	public interface ReloadingListener {
		void onEmptyReloading();

		void onErrorReloading();
	}

	public interface OnStateChangeListener {
		void onStateChanged(LoadingStateLayout<?> layout, State state);
	}

	private final Class<?> mDataType;
	private T mDataView;
	private State mState = State.CONTENT;
	private boolean mAutoShowEmpty = true;
	private Adapter mAdapter;
	private ReloadingListener mReloadingListener;
	private OnStateChangeListener mStateListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateByData();
		}

		@Override
		public void onInvalidated() {
			updateByData();
		}
	};

	protected LoadingStateLayout(Context context, AttributeSet attrs, Class<?> dataType) {
		super(context, attrs);
		mDataType = dataType;
	}

	protected abstract T createDataView(Context context);

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getDataView();
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getDataView() {
		if (mDataView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (!isStateView(child) && mDataType.isInstance(child)) {
					mDataView = (T) child;
					break;
				}
			}
			if (mDataView == null) {
				mDataView = createDataView(getContext());
				addView(mDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		return mDataView;
	}

	public State getState() {
		return mState;
	}

	public boolean isError() {
		return mState == State.ERROR;
	}

	public void setAutoShowEmpty(boolean autoShowEmpty) {
		mAutoShowEmpty = autoShowEmpty;
	}

	public void setReloadingListener(ReloadingListener listener) {
		mReloadingListener = listener;
	}

	public void setOnStateChangedListener(OnStateChangeListener listener) {
		mStateListener = listener;
	}

	public void startLoading() {
		setState(State.LOADING);
	}

	/**
	 * Ends loading: shows the data, or the empty view for a watched adapter without items.
	 */
	public void stopLoading() {
		setState(dataState());
	}

	public void empty() {
		setState(State.EMPTY);
	}

	public void error() {
		setState(State.ERROR);
	}

	/**
	 * Watches the adapter that the data view shows, so its emptiness picks the state.
	 */
	protected final void watchAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		updateByData();
	}

	@Override
	protected void onReload(boolean error) {
		if (mReloadingListener != null) {
			if (error) {
				mReloadingListener.onErrorReloading();
			} else {
				mReloadingListener.onEmptyReloading();
			}
		}
	}

	/**
	 * New data switches between empty and content; it leaves loading and error alone.
	 */
	private void updateByData() {
		if (mState == State.EMPTY || mState == State.CONTENT) {
			setState(dataState());
		}
	}

	private State dataState() {
		return mAutoShowEmpty && mAdapter != null && mAdapter.isEmpty() ? State.EMPTY : State.CONTENT;
	}

	private void setState(State state) {
		boolean changed = state != mState;
		mState = state;
		switch (state) {
		case LOADING:
			showLoadingView();
			break;
		case EMPTY:
			showEmptyView();
			break;
		case ERROR:
			showErrorView();
			break;
		default:
			showDataView();
			break;
		}
		if (changed && mStateListener != null) {
			mStateListener.onStateChanged(this, state);
		}
	}
}

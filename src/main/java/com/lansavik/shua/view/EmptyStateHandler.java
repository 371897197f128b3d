package com.lansavik.shua.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lansavik.shua.R;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * Keeps a loading-state list's empty view (see LoadingUtils.applyEmptyStyle) up to date: its hint
 * and, when reloading is enabled, the "tap to reload" label. The label goes away once a reload is
 * asked for, and comes back the next time the list shows its empty or error state.
 */
public class EmptyStateHandler implements LoadingStateLayout.OnStateChangeListener,
		LoadingStateLayout.ReloadingListener {

	private final TextView mHint;
	private final View mReload;
	private boolean mReloadEnabled = true;

	public EmptyStateHandler(Context context, View emptyView) {
		mHint = (TextView) emptyView.findViewById(R.id.empty_hint);
		mReload = emptyView.findViewById(R.id.empty_reload);
		update();
	}

	public void setReloadEnabled(boolean enabled) {
		mReloadEnabled = enabled;
		update();
	}

	public void setHint(CharSequence hint) {
		if (mHint != null) {
			mHint.setText(hint);
		}
		update();
	}

	@Override
	public void onStateChanged(LoadingStateLayout<?> layout, LoadingStateLayout.State state) {
		if (state == LoadingStateLayout.State.EMPTY || state == LoadingStateLayout.State.ERROR) {
			update();
		}
	}

	@Override
	public void onEmptyReloading() {
		setVisible(mReload, false);
	}

	@Override
	public void onErrorReloading() {
		setVisible(mReload, false);
	}

	private void update() {
		setVisible(mHint, mHint != null && !TextUtils.isEmpty(mHint.getText()));
		setVisible(mReload, mReloadEnabled);
	}

	private static void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}

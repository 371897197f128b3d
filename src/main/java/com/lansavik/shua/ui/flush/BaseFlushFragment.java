package com.lansavik.shua.ui.flush;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A step page of the flash wizard: inflates its layout, builds its views in initViews, takes the
 * messages of its own handler, and hands its choices to the wizard's FlushController.
 */
public abstract class BaseFlushFragment extends Fragment implements Handler.Callback {

	private View rootView;
	private Handler handler;
	private FlushController flushController;

	protected abstract int getLayoutId();

	protected abstract void initViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	public View getRootView() {
		return rootView;
	}

	public View findView(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler(this);
		}
		return handler;
	}

	public FlushController getFlushController() {
		if (flushController == null) {
			flushController = new FlushController(getActivity());
		}
		return flushController;
	}
}

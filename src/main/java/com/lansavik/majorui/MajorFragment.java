package com.lansavik.majorui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the newer fragments: inflates getLayoutId() and lets the subclass bind its views in
 * injectViews().
 */
public abstract class MajorFragment extends Fragment {

	private View contentView;

	protected abstract int getLayoutId();

	protected void injectViews() {
	}

	public View getContentView() {
		return contentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(getLayoutId(), container, false);
		injectViews();
		return contentView;
	}
}

package com.lansavik.shua.ui.tools;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that shows one of the tools screens inside itself: the screen runs as an embedded
 * activity (as in an ActivityGroup), and is resumed while its page is resumed and in view, as a
 * screen is while in front.
 */
abstract class ActivityPageFragment extends Fragment {

	private final Class<? extends Activity> screen;
	private LocalActivityManager screens;

	ActivityPageFragment(Class<? extends Activity> screen) {
		this.screen = screen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screens = new LocalActivityManager(getActivity(), true);
		screens.dispatchCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = screens.startActivity(screen.getName(), new Intent(getActivity(), screen))
				.getDecorView();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	/** The embedded screen, once the page's view is made. */
	final Activity getScreen() {
		return screens.getActivity(screen.getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			screens.dispatchResume();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (screens != null && isResumed()) {
			if (isVisibleToUser) {
				screens.dispatchResume();
			} else {
				screens.dispatchPause(false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		screens.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		screens.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		screens.dispatchDestroy(getActivity().isFinishing());
	}
}

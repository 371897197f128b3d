/*
 * Base fragment that inflates the layout id from getLayoutId, then runs onPrepare and then
 * initViews once the view exists. When the activity is created, and again whenever the fragment is
 * shown after being hidden, it shows or hides the Sherlock action bar according to showActionBar
 * and reapplies the last title it set. This lets fragments switched by show and hide keep their
 * own title. The other helpers reach the host activity for keyboard, toast, network, LoadingDialog
 * and finish actions. They do nothing or fall back when there is no host, or when the host is not
 * a BaseActivity.
 */
package com.lansavik.shua.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.app.ActionBarImpl;
import com.common.util.NetUtils;
import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.general.view.LoadingDialog;
import com.lansavik.shua.helper.ToastHelper;

import java.util.LinkedList;

public abstract class BaseFragment extends SherlockFragment {

	private View rootView;
	private LinkedList<SherlockFragment> adapterList;

	private CharSequence savedTitle;
	private boolean showActionBar = true;

	protected abstract int getLayoutId();
	protected abstract void initViews();

	boolean hiddenFlag = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onPrepare();
		initViews();
	}
	
	protected void onPrepare() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutId = getLayoutId();
		// With a layout id of zero or less nothing is inflated. The stored root is returned
		// instead, which is null the first time.
		if (layoutId > 0) {
			rootView = inflater.inflate(layoutId, container, false);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		if (actionBar != null) {
			// Turns off the show/hide animation when the bar is the library's own implementation,
			// so the bar changes at once.
			if (actionBar instanceof ActionBarImpl) {
				((ActionBarImpl) actionBar).setShowHideAnimationEnabled(false);
			}
			if (showActionBar) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapterList != null) {
			adapterList.clear();
			adapterList = null;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			ActionBar actionBar = getSherlockActivity().getSupportActionBar();
			if (actionBar != null) {
				if (showActionBar) {
					actionBar.show();
				} else {
					actionBar.hide();
				}
				// savedTitle is set only through setActionTitle or setActionTitleRes. A fragment
				// that never calls them leaves the current title as it is.
				if (savedTitle != null) actionBar.setTitle(savedTitle);
			}
		} 
	}

	protected final void setActionTitleRes(int resId) {
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(resId);
			// Reads the title back from the bar, so a resource id is stored as resolved text for
			// onHiddenChanged to reapply.
			savedTitle = actionBar.getTitle();
		}
	}
	
	protected final void setActionTitle(CharSequence title) {
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
			savedTitle = actionBar.getTitle();
		}
	}
	
	public final void hideKeyboard(View view) {
		FragmentActivity ac = getActivity();
		if (ac instanceof BaseActivity) {
			((BaseActivity) ac).hideSoftInput(view);
		} else {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public final void showToast(String message) {
		FragmentActivity ac = getActivity();
		if (ac != null) {
			ToastHelper.makeToast(ac, message).show();
		}
	}
	
	public final void showToastRes(int textId) {
		FragmentActivity ac = getActivity();
		if (ac != null) {
			ToastHelper.makeToast(ac, textId).show();
		}
	}

	private View.OnKeyListener keyListener = new FragmentKeyListener(this);

	public final boolean isNetworkAvailable() {
		try {
			// A NullPointerException thrown during the check is treated as having no network.
			return NetUtils.getNetworkType(getActivity()) != NetworkUtils.TYPE_NONE;
		} catch (NullPointerException e) {
		}
		return false;
	}

	public final void runDelayedTask() {
		FragmentActivity ac = getActivity();
		if (ac instanceof BaseActivity) {
			((BaseActivity) ac).postDelayedTask();
		}
	}

	public final View getRootView() {
		return rootView;
	}

	public final LoadingDialog getDialogManager() {
		FragmentActivity ac = getActivity();
		if (ac instanceof BaseActivity) {
			return ((BaseActivity) ac).getDialogManager();
		}
		// Returns null when the host is not a BaseActivity, so callers must check the result.
		return null;
	}

	public final void finishActivity() {
		FragmentActivity ac = getActivity();
		if (ac != null) {
			ac.finish();
		}
	}

	public final View findViewById(int id) {
		// Searches only inside this fragment's own root view and returns null before the view is
		// inflated.
		return rootView == null ? null : rootView.findViewById(id);
	}

}

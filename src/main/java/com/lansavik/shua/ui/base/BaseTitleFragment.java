/*
 * Fragment that, once its activity exists, registers a FragmentTitleListener built on itself with
 * the hosting BaseTitleActivity and forwards title resources to it.
 */
package com.lansavik.shua.ui.base;

import android.os.Bundle;
import android.os.Message;

public abstract class BaseTitleFragment extends HandlerFragment {

	private BaseTitleActivity titleActivity;
	private TitleListener titleListener = new FragmentTitleListener(this);

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This cast fails for any other host type. setTitleRes needs this assignment to have run
		// first.
		titleActivity = (BaseTitleActivity) getActivity();
		if (titleActivity != null) {
			titleActivity.setTitleListener(titleListener);
		}
	}

	protected final void setTitleRes(int resId) {
		titleActivity.setTitleRes(resId);
	}

}

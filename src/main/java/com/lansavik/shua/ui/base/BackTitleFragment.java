/*
 * Title fragment whose handleMessage always returns false, so it reports every message as
 * unhandled.
 */
package com.lansavik.shua.ui.base;

import android.os.Bundle;
import android.os.Message;

public abstract class BackTitleFragment extends BaseTitleFragment {

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}

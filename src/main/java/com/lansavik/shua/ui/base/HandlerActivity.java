package com.lansavik.shua.ui.base;

import android.os.Message;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * An activity that takes messages (such as EventType.MSG_Back) and offers them to its fragments.
 */
public abstract class HandlerActivity extends BaseActivity {

	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Offers the message to each added, shown HandlerFragment, then to this activity; true when one
	 * of them handled it.
	 */
	protected final boolean dispatchMessage(Message msg) {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof HandlerFragment && fragment.isAdded() && !fragment.isHidden()
						&& ((HandlerFragment) fragment).handleMessage(msg)) {
					return true;
				}
			}
		}
		return handleMessage(msg);
	}
}

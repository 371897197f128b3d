// Stand-in for the ad SDK's BaseView: the base of the wrappers that hold an ad view made by the loader.
package com.android.nds.view;

import com.android.it.IView;

public abstract class BaseView {
	protected IView view;

	protected abstract String getClsName();
}

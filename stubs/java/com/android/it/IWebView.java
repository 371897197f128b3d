// Stand-in for the ad SDK's IWebView interface: the web ad page.
package com.android.it;

import android.view.View;

public interface IWebView {
	View getView();

	void show();
}

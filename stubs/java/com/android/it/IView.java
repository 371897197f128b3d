// Stand-in for the ad SDK's IView interface (the SDK is not to be had): an ad shown as a view.
package com.android.it;

import android.view.View;

public interface IView {
	View getView();
}

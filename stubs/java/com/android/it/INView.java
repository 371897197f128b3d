// Stand-in for the ad SDK's INView interface: the notification ad.
package com.android.it;

public interface INView {
	void isShowNotification(boolean showAll);

	void load();

	void setShowListener(IShowListener listener);
}

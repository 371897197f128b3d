// Stand-in for the ad SDK's IShopView interface: the shop (offer wall) page with a title bar.
package com.android.it;

import android.view.View;

public interface IShopView {
	void setCloseBtVisible(int visibility);

	void setTitleBg(int color);

	void setTitleTextColor(int color);

	View getView();

	void show();

	void onDestroy();
}

// Stand-in for the ad SDK's IScoreView interface: the score (points wall) page with a title bar.
package com.android.it;

import android.view.View;

public interface IScoreView {
	void setCloseBtVisible(int visibility);

	void setTitleBg(int color);

	void setTitleTextColor(int color);

	View getView();

	void show();

	void onDestroy();
}

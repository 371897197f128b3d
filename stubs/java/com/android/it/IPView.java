// Stand-in for the ad SDK's IPView interface: the paster (sticker) ad.
package com.android.it;

import android.view.View;

public interface IPView {
	void load();

	boolean isLoadSuccess();

	void show();

	void setCloseVisible(int visibility);

	View getView();

	void setShowListener(IShowListener listener);

	void close();
}

/*
 * Holds no state of its own: each tap passes the tapped row's position to the adapter's
 * setSelectedPosition.
 */
package com.lansavik.shua.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in RomExplorerActivity2 selects that ROM for OK.
 */
class RomFileClickListener implements AdapterView.OnItemClickListener {

	private final RomExplorerActivity2 activity;

	RomFileClickListener(RomExplorerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.romAdapter.setSelectedPosition(position);
	}
}

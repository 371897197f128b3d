package com.lansavik.shua.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lansavik.shua.model.FileBean;

/**
 * A tap in the ROM explorer opens a folder, or selects a ROM for OK.
 */
class ExplorerItemClickListener implements AdapterView.OnItemClickListener {

	private final RomExplorerActivity activity;

	ExplorerItemClickListener(RomExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileBean file = activity.romFiles.get(position);
		if (file.isDirectory) {
			activity.browseTo(file.getPath());
		} else {
			activity.selector.setSelectedPosition(position);
		}
	}
}

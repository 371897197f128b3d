/*
 * Builds RomExplorerActivity2's ROM list. onPreExecute shows container child 0. doInBackground
 * walks only the top level of the ROM folder and keeps the regular files that RomFileFilter.isRom
 * accepts. onPostExecute installs a new RomSelectionAdapter, shows the folder path and switches to
 * child 1.
 */
package com.lansavik.shua.ui;

import android.os.AsyncTask;

import com.lansavik.shua.model.ConstantBean;
import com.lansavik.shua.model.RomItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import z.hol.utils.file.FileUtils;

/**
 * Lists the ROM zips (over 40 MB) in the ROM folder for RomExplorerActivity2 and shows them.
 */
class LoadFilesTask extends AsyncTask<Void, Void, List<RomItem>> {

	private final RomExplorerActivity2 activity;
	private final String romDir = FileUtils.getSdcardPath() + "/" + ConstantBean.LOCATION_DOWNLOAD_ROM;

	LoadFilesTask(RomExplorerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.container.showChild(0);
	}

	@Override
	protected List<RomItem> doInBackground(Void... params) {
		List<RomItem> roms = new ArrayList<RomItem>();
		File[] files = new File(romDir).listFiles();
		// listFiles gives null for a missing or unreadable folder; the list then stays empty.
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && RomFileFilter.isRom(f)) {
					roms.add(new RomItem(f));
				}
			}
		}
		return roms;
	}

	@Override
	protected void onPostExecute(List<RomItem> roms) {
		// A closing activity gets no views or adapter set.
		if (activity.isFinishing()) {
			return;
		}
		activity.romItems = roms;
		activity.romAdapter = new RomSelectionAdapter(activity, roms);
		activity.fileList.setAdapter(activity.romAdapter);
		activity.pathText.setText(romDir);
		activity.container.showChild(1);
	}
}

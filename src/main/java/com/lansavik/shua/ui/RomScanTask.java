/*
 * Lists one folder off the main thread for the ROM explorer. onPreExecute shows the container's
 * first child while the scan runs. doInBackground keeps only the entries the activity's fileFilter
 * accepts and sorts them. onPostExecute stores the list on the activity, builds a new
 * RomFileSelector over it, marks the activity loaded and shows the second child.
 */
package com.lansavik.shua.ui;

import android.os.AsyncTask;

import com.lansavik.shua.model.FileBean;
import com.lansavik.shua.view.adapter.RomFileSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists one folder for the ROM explorer (folders first, then ROM zips, by name) and shows it.
 */
class RomScanTask extends AsyncTask<String, Void, ArrayList<FileBean>> {

	private final RomExplorerActivity activity;

	RomScanTask(RomExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.container.showChild(0);
	}

	@Override
	protected ArrayList<FileBean> doInBackground(String... params) {
		ArrayList<FileBean> files = new ArrayList<FileBean>();
		// listFiles gives null when the path is not a readable folder; that case ends as an empty
		// list, not an error.
		File[] found = new File(params[0]).listFiles(activity.fileFilter);
		if (found != null) {
			for (File f : found) {
				files.add(new FileBean(f));
			}
		}
		Collections.sort(files, new Comparator<FileBean>() {
			@Override
			public int compare(FileBean a, FileBean b) {
				// Folders come before files whatever their names. Within each group names compare
				// without case, so "a.zip" sorts before "B.zip".
				if (a.isDirectory != b.isDirectory) {
					return a.isDirectory ? -1 : 1;
				}
				return a.name.compareToIgnoreCase(b.name);
			}
		});
		return files;
	}

	@Override
	protected void onPostExecute(ArrayList<FileBean> files) {
		// A closing activity gets no new adapter, and the screen is not switched.
		if (activity.isFinishing()) {
			return;
		}
		activity.romFiles = files;
		activity.selector = new RomFileSelector(activity, files);
		activity.fileList.setAdapter(activity.selector);
		RomExplorerActivity.markLoaded(activity);
		activity.container.showChild(1);
	}
}

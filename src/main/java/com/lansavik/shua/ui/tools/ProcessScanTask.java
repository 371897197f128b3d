/*
 * Loads the running processes through cleanHelper off the main thread with the progress view
 * showing, then stores the result as the activity's processes and shows it.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;
import android.view.View;

import com.lansavik.shua.data.clean.ProcessItem;

import java.util.List;

/**
 * Reads the running processes and lists them with the free memory.
 */
class ProcessScanTask extends AsyncTask<Void, Void, List<ProcessItem>> {

	private final ProcessCleanActivity activity;

	ProcessScanTask(ProcessCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected List<ProcessItem> doInBackground(Void... params) {
		return activity.cleanHelper.getRunningProcesses();
	}

	@Override
	protected void onPostExecute(List<ProcessItem> processes) {
		activity.progressView.setVisibility(View.GONE);
		// The scan result is kept on the activity as the current list, which ProcessKillTask later
		// replaces with what remains after a kill.
		activity.processes = processes;
		ProcessCleanActivity.showProcesses(activity, processes);
	}
}

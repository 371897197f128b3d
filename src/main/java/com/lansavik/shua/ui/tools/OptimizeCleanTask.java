/*
 * Ends processes, deletes junk and turns boot start off for the findings listed under the
 * to-optimize header, off the main thread. onPreExecute copies those findings, doInBackground
 * works through their targets and publishes a percentage, and onPostExecute re-adds each one under
 * the optimized header. A cancel leaves the list as it was.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;

import com.lansavik.shua.R;
import com.lansavik.shua.data.RootBootApp;
import com.lansavik.shua.data.clean.ProcessItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Optimizes what the check found: ends the processes, deletes the junk and switches the user apps'
 * boot start off (root); the cleared findings move under "already optimal".
 */
class OptimizeCleanTask extends AsyncTask<Void, Integer, Void> {

	private final OptimizeActivity activity;
	private final List<OptimizeItem> pending = new ArrayList<OptimizeItem>();

	OptimizeCleanTask(OptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.state = OptimizeState.CLEANING;
		int from = activity.items.indexOf(activity.pendingItem) + 1;
		// The findings are the items strictly between the two headers. They are copied because
		// subList is a view of items, and onPostExecute changes items while looping over pending.
		pending.addAll(activity.items.subList(from, activity.items.indexOf(activity.optimizedItem)));
		OptimizeActivity.showHeaderRunning(activity);
		OptimizeActivity.setCheckProgress(activity, 0);
		activity.titleText.setText(R.string.optimize_optimizing);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Counting all targets first gives the percentage a fixed base: 3 of 8 done shows 3*100/8
		// = 37.
		int total = 0, done = 0;
		for (OptimizeItem item : pending) {
			total += item.targets.size();
		}
		for (OptimizeItem item : pending) {
			for (Object target : item.targets) {
				if (isCancelled()) {
					return null;
				}
				if (item.type == OptimizeItem.TYPE_PROCESS) {
					activity.cleanHelper.killProcess((ProcessItem) target);
				} else if (item.type == OptimizeItem.TYPE_JUNK) {
					((JunkItem) target).delete();
				} else if (item.type == OptimizeItem.TYPE_BOOT) {
					activity.appScanner.setAutoStart((RootBootApp) target, false);
				}
				// This line is reached only inside the target loop, so total is at least 1 here.
				// With no targets at all, nothing is published and no division happens.
				publishProgress(++done * 100 / total);
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		OptimizeActivity.setCheckProgress(activity, values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		for (OptimizeItem item : pending) {
			activity.items.remove(item);
			// The new item is appended at the end, after the optimized header. It keeps the name
			// and type, takes the header's colour and has no targets.
			activity.items.add(new OptimizeItem(item.name, activity.optimizedItem.color, item.type));
			activity.optimizedItem.count++;
		}
		activity.pendingItem.count = 0;
		activity.adapter.notifyDataSetChanged();
		activity.state = OptimizeState.END;
		OptimizeActivity.setCheckProgress(activity, 100);
		OptimizeActivity.showHeaderDone(activity);
		activity.titleText.setText(R.string.optimize_done);
		activity.currentText.setText("");
		OptimizeActivity.setCheckButtonText(activity, activity.getString(R.string.optimize_check_again));
		activity.panelContainer.showChild(0);
	}

	@Override
	protected void onCancelled() {
		activity.state = OptimizeState.PAUSE;
		OptimizeActivity.showCanceled(activity);
		OptimizeActivity.setCheckButtonText(activity, activity.getString(R.string.optimize_check));
		activity.panelContainer.showChild(0);
	}
}

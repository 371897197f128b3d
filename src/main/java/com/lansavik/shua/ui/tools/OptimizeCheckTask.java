/*
 * Runs three checks in order: processes, junk and boot apps. Progress is shown before each check
 * starts. Every check becomes one OptimizeItem, colored by whether it found anything.
 * onPostExecute files each item under its group and sets the state to CHECKED or END, and a cancel
 * sets it to PAUSE.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;

import com.lansavik.shua.R;
import com.lansavik.shua.data.RootBootApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone check: running processes that can be ended, junk files on storage, and user apps that
 * start at boot. Findings with something to clear go under "to optimize", the others under
 * "already optimal".
 */
class OptimizeCheckTask extends AsyncTask<Void, Integer, List<OptimizeItem>> {

	/**
	 * The number of checks, used to turn the step number into a percentage.
	 */
	private static final int STEPS = 3;

	private final OptimizeActivity activity;
	/**
	 * Indexed by step number minus one, and also by item type minus one.
	 */
	private final int[] stepNames = { R.string.optimize_item_process, R.string.optimize_item_junk,
			R.string.optimize_item_boot };

	OptimizeCheckTask(OptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Clears old results and shows progress at 0 before the work starts.
		activity.state = OptimizeState.CHECKING;
		OptimizeActivity.resetItems(activity);
		OptimizeActivity.showHeaderRunning(activity);
		OptimizeActivity.setCheckProgress(activity, 0);
		activity.titleText.setText(R.string.optimize_checking);
	}

	@Override
	protected List<OptimizeItem> doInBackground(Void... params) {
		List<OptimizeItem> found = new ArrayList<OptimizeItem>();
		// Step 1 of 3 shows 0%, step 2 shows 33% and step 3 shows 66%; onPostExecute then sets
		// 100.
		publishProgress(1);
		found.add(item(OptimizeItem.TYPE_PROCESS, activity.cleanHelper.getRunningProcesses()));

		publishProgress(2);
		// An empty path makes both providers scan the external storage.
		List<JunkItem> junk = new CacheJunkProvider(activity, "").scan();
		junk.addAll(new ApkJunkProvider(activity, "").scan());
		found.add(item(OptimizeItem.TYPE_JUNK, junk));

		publishProgress(3);
		List<RootBootApp> boot = new ArrayList<RootBootApp>();
		// Boot apps that are system apps are not counted.
		for (RootBootApp app : activity.appScanner.getStartupApps(activity.appScanner.getAllApps())) {
			if (!app.isSystem()) {
				boot.add(app);
			}
		}
		found.add(item(OptimizeItem.TYPE_BOOT, boot));
		return found;
	}

	/**
	 * The type must be 1 to 3, since it indexes stepNames at type minus one.
	 */
	private OptimizeItem item(int type, List<?> targets) {
		// An empty check takes the already-optimal colour, and any finding takes the pending
		// colour.
		int color = targets.isEmpty() ? activity.optimizedItem.color : activity.pendingItem.color;
		OptimizeItem item = new OptimizeItem(activity.getString(stepNames[type - 1]), color, type);
		// The targets are kept, so the optimizing step can act on them.
		item.targets.addAll(targets);
		item.count = targets.size();
		return item;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Records which check is running, then updates the bar and the current label.
		activity.step = values[0];
		OptimizeActivity.setCheckProgress(activity, (values[0] - 1) * 100 / STEPS);
		activity.currentText.setText(stepNames[values[0] - 1]);
	}

	@Override
	protected void onPostExecute(List<OptimizeItem> found) {
		for (OptimizeItem item : found) {
			if (item.count > 0) {
				// A finding goes just before the optimizedItem header, so it lands in the "to
				// optimize" group, which needs that header in items. For example, 5 processes, no
				// junk and 2 boot apps give a pending count of 2 and an optimal count of 1.
				activity.items.add(activity.items.indexOf(activity.optimizedItem), item);
				activity.pendingItem.count++;
			} else {
				// Appended after the optimized header, under "already optimal".
				activity.items.add(item);
				activity.optimizedItem.count++;
			}
		}
		activity.adapter.notifyDataSetChanged();
		OptimizeActivity.setCheckProgress(activity, 100);
		OptimizeActivity.showHeaderDone(activity);
		activity.currentText.setText("");
		// Any pending finding moves the state to CHECKED and offers to optimize; otherwise the
		// state is END and the button offers to check again.
		if (activity.pendingItem.count > 0) {
			activity.state = OptimizeState.CHECKED;
			activity.titleText.setText(activity.getString(R.string.optimize_found, activity.pendingItem.count));
			OptimizeActivity.setCheckButtonText(activity, activity.getString(R.string.optimize_now));
		} else {
			activity.state = OptimizeState.END;
			activity.titleText.setText(R.string.optimize_all_good);
			OptimizeActivity.setCheckButtonText(activity, activity.getString(R.string.optimize_check_again));
		}
		activity.panelContainer.showChild(0);
	}

	@Override
	protected void onCancelled() {
		// A cancelled check ends in PAUSE, and the button offers to start the check again.
		activity.state = OptimizeState.PAUSE;
		OptimizeActivity.showCanceled(activity);
		OptimizeActivity.setCheckButtonText(activity, activity.getString(R.string.optimize_check));
		activity.panelContainer.showChild(0);
	}
}

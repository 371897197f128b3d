/*
 * Restores in the background and turns progress into dialog text. restore runs the record restore
 * and then, when a list was given, the app restore. Both report through onProgress, which
 * publishes the type and a percent. onProgressUpdate picks the tip by type and passes it to
 * showProgress. The tracker shows in onPreExecute and closes with a done toast in onPostExecute.
 * The protected constructor leaves owner null, so a subclass using it overrides restore and
 * showProgress.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.util.ProgressListener;
import com.lansavik.shua.util.Utils;
import com.lansavik.shua.view.ProgressTracker;

import java.io.IOException;
import java.util.List;

/**
 * Restores the backups at the checked positions, and the backed-up apps when a list is given,
 * showing the progress in a dialog.
 */
public class RestoreTask extends AsyncTask<Void, Integer, Void> implements ProgressListener {

	private RestoreActivity owner;
	protected final Activity activity;
	protected final int[] positions;
	protected final List apps;
	private final ProgressTracker tracker;

	public RestoreTask(RestoreActivity owner, int[] positions, List apps) {
		this(owner.thisActivity, owner.progressView, positions, apps);
		this.owner = owner;
	}

	protected RestoreTask(Activity activity, ProgressTracker tracker, int[] positions, List apps) {
		this.activity = activity;
		this.tracker = tracker;
		this.positions = positions;
		this.apps = apps;
	}

	/** Runs off the UI thread. */
	protected void restore() {
		RestoreActivity.restoreRecords(owner, positions, this);
		if (apps != null) {
			try {
				RestoreActivity.restoreApps(owner, apps, this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void showProgress(String message, int percent) {
		RestoreActivity.updateProgress(owner, message, percent);
	}

	@Override
	protected void onPreExecute() {
		tracker.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		restore();
		return null;
	}

	@Override
	public void onProgress(int type, int total, int current, Object userData) {
		// Published as the pair type, percent so that onProgressUpdate, on the UI thread, can
		// choose the tip.
		publishProgress(type, Utils.computePercent(total, current));
	}

	@Override
	public void onError(int type, int flag, Object userData) {
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int tip;
		switch (values[0]) {
		case TYPE_CONTACT:
			tip = R.string.restore_progress_contacts;
			break;
		case TYPE_CALLS:
			tip = R.string.restore_progress_calls;
			break;
		case TYPE_SMS:
			tip = R.string.restore_progress_sms;
			break;
		// Any type other than contacts, calls or SMS is shown as apps.
		default:
			tip = R.string.restore_progress_apps;
			break;
		}
		showProgress(activity.getString(tip), values[1]);
	}

	/** FlushActivity's check before leaving. */
	boolean isRunning() {
		return getStatus() == Status.RUNNING;
	}

	void stop() {
		cancel(true);
	}

	@Override
	protected void onPostExecute(Void result) {
		tracker.dismiss();
		Toast.makeText(activity, R.string.restore_done, Toast.LENGTH_SHORT).show();
	}
}

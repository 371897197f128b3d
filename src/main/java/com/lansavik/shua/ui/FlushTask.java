package com.lansavik.shua.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.lansavik.shell.SingleShellCompat;
import com.lansavik.shua.R;
import com.lansavik.shua.core.RebootHelper;
import com.lansavik.shua.helper.FlushHelper;
import com.lansavik.shua.model.FlushPlan;

/**
 * The flash: with this device's flash plan from the server, FlushHelper unpacks the tools,
 * flashes the recovery and writes the recovery script into place through the root shell. On
 * success the wizard reports it and reboots into recovery.
 */
class FlushTask extends AsyncTask<Void, Void, Boolean> {

	private final FlushActivity activity;
	private final RebootHelper rebootHelper;
	private final Context context;
	private final String romPath;

	FlushTask(FlushActivity activity, RebootHelper rebootHelper) {
		this.activity = activity;
		this.rebootHelper = rebootHelper;
		this.context = activity.getApplicationContext();
		this.romPath = activity.romPath;
	}

	@Override
	protected void onPreExecute() {
		activity.downloadTip.setText(R.string.flush_flushing);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		FlushPlan plan = activity.device.loadPlan();
		if (plan == null || isCancelled()) {
			return false;
		}
		FlushHelper helper = new FlushHelper(context, plan, romPath, SingleShellCompat.getInstance());
		helper.prepareFlush();
		helper.installRecovery();
		helper.initScript();
		helper.preInstall();
		helper.makeFlushScript();
		boolean saved = helper.saveScript();
		if (saved) {
			rebootHelper.setFlushHelper(helper);
		}
		return saved;
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (ok) {
			activity.setDownloadProgress(100);
			activity.downloadTip.setText(R.string.flush_script_ready);
			activity.reportFlushSuccess();
			activity.selectRebootAsNext();
			activity.postStep(activity.nextStep, 0);
		} else {
			activity.postStep(activity.finishStep, 0);
		}
	}
}

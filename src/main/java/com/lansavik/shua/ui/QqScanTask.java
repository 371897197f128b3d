/*
 * Scans in two stages. execute resets the button, hint, tips and bar, then starts RomScaner.scan,
 * whose callbacks move the bar. onComplete posts the collected JSON to the scan URL in a
 * background AsyncTask and maps the answer to a wizard state. The scan button stays disabled from
 * execute until onError or the post ends.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.model.QQResult;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.util.RomScaner;

import org.json.JSONException;

import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;

/**
 * The ROM's safety scan: collects the signatures of the APKs inside the zip (RomScaner), lets the
 * scan API judge them, and shows the verdict on the wizard.
 */
class QqScanTask extends RomScaner {

	private final FlushActivity flush;

	QqScanTask(FlushActivity flush, Activity activity) {
		super(flush.romPath);
		this.flush = flush;
	}

	void execute() {
		flush.qqScanAction.setEnabled(false);
		flush.safeHint.setVisibility(View.INVISIBLE);
		flush.qqTips.setText(R.string.flush_qq_scanning);
		flush.tencentCheckProgress.setProgress(0);
		scan();
	}

	@Override
	public void onStart(int count) {
		// At least 1, so a zip with no APKs still has a valid maximum and shows a full bar when
		// done.
		flush.tencentCheckProgress.setMax(Math.max(count, 1));
	}

	@Override
	public void onProgress(int count, int current) {
		flush.tencentCheckProgress.setProgress(current);
	}

	@Override
	public void onError() {
		flush.qqScanAction.setEnabled(true);
		flush.showScanUnsafe();
	}

	@Override
	public void onComplete(final String json) {
		new AsyncTask<Void, Void, QQResult>() {
			@Override
			protected QQResult doInBackground(Void... params) {
				String url = HttpHelper.getInstance(flush).getQQScanUrl();
				Response r = new HttpDataFetch().httpPost(1, url,
						HttpDataFetch.createNameValuePairs(new String[] { "data" }, new String[] { json }), true);
				// A missing response or any status other than 200 counts as no result.
				if (r == null || r.getStatusCode() != 200) {
					return null;
				}
				try {
					return QQResult.fromJson(r.getUtf8ContentString());
				} catch (JSONException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(QQResult result) {
				flush.qqScanAction.setEnabled(true);
				flush.tencentCheckProgress.setProgress(flush.tencentCheckProgress.getMax());
				// No result with no network goes to the network step; any other failure,
				// unparsable JSON included, shows unsafe, and only a SAFE verdict shows safe.
				if (result == null && !NetworkUtils.isNetworkAvailable(flush)) {
					flush.postStep(flush.networkStep, 0);
				} else if (result != null && QQResult.SAFE.equals(result.safeType)) {
					flush.showScanSafe();
				} else {
					flush.showScanUnsafe();
				}
			}
		}.execute();
	}
}

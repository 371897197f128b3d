/*
 * An AsyncTask that resets the shared progress listener on the UI thread, then works in the
 * background. There it gets the download URLs for the device and its flash plan, saves the
 * recovery image, checks its MD5 when the plan gives one, saves the optional flash tool and
 * records the version. Progress moves in two fixed stages: 50 after the image and 100 after the
 * tool. On success the flash task starts. A failure with no network goes to the network step, and
 * any other failure sets the failure tip and goes to the error step.
 */
package com.lansavik.shua.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.model.FlushData;
import com.lansavik.shua.model.FlushPlan;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.util.ConfigFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.codec.DigestUtils;

/**
 * Downloads this device's recovery image and the flash tools from the server, checks the image
 * against the flash plan's MD5, and records it in the config as the version for the recovery key;
 * then the flash starts.
 */
class DownloadTask extends AsyncTask<Void, Long, Boolean> {

	private final FlushActivity activity;
	private final String recoveryKey;

	DownloadTask(FlushActivity activity, String recoveryKey) {
		this.activity = activity;
		this.recoveryKey = recoveryKey;
	}

	@Override
	protected void onPreExecute() {
		activity.progressListener.onProgress(0, 0, 100);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		FlushData urls = HttpHelper.getInstance(activity).getRecovery(activity.device.getDeviceId());
		FlushPlan plan = activity.device.loadPlan();
		// Missing URLs, a missing plan or an empty recovery URL fail the task at once. An empty
		// flush URL only skips the tool download below.
		if (urls == null || plan == null || TextUtils.isEmpty(urls.recoveryUrl)) {
			return false;
		}
		byte[] recovery = download(urls.recoveryUrl, FlushData.FILE_RECOVERY_SD);
		if (recovery == null || isCancelled()) {
			return false;
		}
		publishProgress(50L, 100L);
		String md5 = DigestUtils.toHex(DigestUtils.getDigest("MD5").digest(recovery));
		// An empty plan MD5 skips the check. On a mismatch the saved image is deleted so it is not
		// reused.
		if (!TextUtils.isEmpty(plan.getRecoveryMd5()) && !plan.getRecoveryMd5().equalsIgnoreCase(md5)) {
			new File(FlushData.FILE_RECOVERY_SD).delete();
			return false;
		}
		// The tool download is skipped when there is no URL, but if it is tried and fails, the
		// whole task fails.
		if (!TextUtils.isEmpty(urls.flushUrl) && download(urls.flushUrl, FlushData.FILE_FLUSH_SD) == null) {
			return false;
		}
		publishProgress(100L, 100L);
		saveVersion(md5);
		// The version is saved before this check, so it stays recorded even if the task was
		// cancelled in the meantime.
		return !isCancelled();
	}

	/** Saves the file at url to path; its bytes, or null if it could not be fetched or written. */
	private byte[] download(String url, String path) {
		// The whole body is held in memory and also returned, so the caller can hash it without
		// reading the file back.
		Response r = new HttpDataFetch().httpGet(1, url, null);
		if (r == null || r.getStatusCode() != 200 || r.getContent() == null) {
			return null;
		}
		File file = new File(path);
		// Creates the target folder if it does not exist yet.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(r.getContent());
			} finally {
				out.close();
			}
			return r.getContent();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void saveVersion(String version) {
		ConfigFile config = ConfigFile.getInstance();
		JSONObject versions;
		try {
			String rv = config.getValue("rv");
			// rv holds a JSON object that maps recovery keys to versions; for example, an empty
			// object with key k and hash m becomes {"k":"m"}.
			versions = rv == null ? new JSONObject() : new JSONObject(rv);
			versions.put(recoveryKey, version);
		} catch (JSONException e) {
			// If the stored JSON cannot be parsed, it is replaced by an empty object, which drops
			// the old entries and this key as well.
			versions = new JSONObject();
		}
		config.putString("rv", versions.toString());
		config.putString("current_recovery_version", version);
		ConfigFile.release();
		activity.recoveryInfo = null;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		// The first argument is 0, the same as in onPreExecute; the values are current and total.
		activity.progressListener.onProgress(0, values[0], values[1]);
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (ok) {
			activity.startFlushTask();
		} else if (!NetworkUtils.isNetworkAvailable(activity)) {
			activity.postStep(activity.networkStep, 0);
		} else {
			activity.downloadTip.setText(R.string.flush_download_failed);
			activity.postStep(activity.errorStep, 0);
		}
	}
}

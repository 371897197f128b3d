package com.lansavik.shua.ui;

import android.os.AsyncTask;
import android.os.Handler;

import com.lansavik.shua.helper.RomFileScanner;
import com.lansavik.shua.model.ConstantBean;

import z.hol.utils.file.FileUtils;

/**
 * Asks the media scanner to index the ROM folder, then posts RomExplorerActivity2's reload to
 * the handler.
 */
class MediaScanTask extends AsyncTask<Void, Void, Void> {

	private final RomExplorerActivity2 activity;
	private final Handler handler;

	MediaScanTask(RomExplorerActivity2 activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(Void... params) {
		RomFileScanner.scanPath(activity, FileUtils.getSdcardPath() + "/" + ConstantBean.LOCATION_DOWNLOAD_ROM);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		handler.post(activity.updateRunnable);
	}
}

package com.lansavik.shua.ui;

import android.os.AsyncTask;
import android.os.Handler;

import com.lansavik.shua.helper.RomFileScanner;
import com.lansavik.shua.model.ConstantBean;

/**
 * Asks the media scanner to index the ROM folder. RomExplorerActivity2 lists the folder itself
 * and reloads through its RomFileLoader when the scan finishes, so nothing is posted here.
 */
class MediaScanTask extends AsyncTask<Void, Void, Void> {

	private final RomExplorerActivity2 activity;

	/** The handler is not used; the parameter stays for RomExplorerActivity2's call. */
	MediaScanTask(RomExplorerActivity2 activity, Handler handler) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		RomFileScanner.scanPath(activity, com.b.b.e.a() + "/" + ConstantBean.LOCATION_DOWNLOAD_ROM);
		return null;
	}
}

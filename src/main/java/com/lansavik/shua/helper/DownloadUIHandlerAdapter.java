/*
 * Handles download events from AbsDownloadManager by writing a debug log through the brivetec
 * Logger and doing nothing else; errors include their code in the message.
 */
package com.lansavik.shua.helper;

import com.brivetec.tools.Logger;

import z.hol.net.download.AbsDownloadManager;

public class DownloadUIHandlerAdapter extends AbsDownloadManager.DownloadUIHandler {
	@Override
	public void onAdd(final long id) {
		Logger.d();
	}

	@Override
	public void onWait(final long id) {
		Logger.d();
	}

	@Override
	public void onRemove(final long id) {
		Logger.d();
	}

	@Override
	public void onComplete(final long id) {
		Logger.d();
	}

	@Override
	public void onPrepare(final long id) {
		Logger.d();
	}

	@Override
	public void onStart(final long id, final long totalLen, final long doneLen) {
		Logger.d();
	}

	/**
	 * Left empty, so frequent progress callbacks produce no log output.
	 */
	@Override
	public void onProgress(final long id, final long totalLen, final long doneLen) {

	}

	@Override
	public void onError(final long id, final int errCode) {
		Logger.dd("errorCode:" + errCode);
	}

	@Override
	public void onCancel(final long id) {
		Logger.d();
	}
}

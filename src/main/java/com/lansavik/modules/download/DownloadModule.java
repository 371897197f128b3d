/*
 * Declares what other code asks of downloads: setup with a context, the FileDownloadManager, and
 * intents for the download screen; the calls that declare DownloadException report failure with
 * it.
 */
package com.lansavik.modules.download;

import android.content.Context;
import android.content.Intent;

import com.lansavik.baseui.framework.IModule;

import z.hol.net.download.file.FileDownloadManager;

/**
 * The download module, registered as "download": the download manager and its screen.
 */
public interface DownloadModule extends IModule {
	boolean startModule(Context context);

	boolean init(Context context) throws DownloadException;

	FileDownloadManager getDownloadManager() throws DownloadException;

	Intent getDownloadIntent(Context context) throws DownloadException;

	/**
	 * Takes a caller's emptyIntent and, unlike the overload above, declares no DownloadException.
	 */
	Intent getDownloadIntent(Context context, Intent emptyIntent);

	void startDownloadManagerActivity(Context context, Intent emptyIntent);
}

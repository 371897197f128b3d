package com.lansavik.modules.download;

/**
 * Statistics callbacks of the download module.
 */
public interface StDownload {
	void stDownloadNotify();

	void stAppInstall(String mode, String pkg, String from);

	void stConfirmDownload(String pkg);

	void stCancelDownload(String pkg);
}

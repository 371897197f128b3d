package com.lansavik.shua.helper;

/**
 * Resolves a ROM's shared-disk link to its download address with PanDownloader, for the detail
 * screen.
 */
public class DownloadUrlResolver extends PanDownloader {

	public interface Listener {
		/** origin: the link given; page: where it led; download: the file's address (may be empty). */
		void onSuccess(String origin, String page, String download);

		void onError(int error);
	}

	public DownloadUrlResolver(String url) {
		super(url);
	}

	public void setListener(final Listener listener) {
		setOnPanUrlCallback(new OnPanUrlCallback() {
			@Override
			public void onPanUrlFailure(int code) {
				listener.onError(code);
			}

			@Override
			public void onPanUrlGetted(String originUrl, String currentUrl, String downloadUrl) {
				listener.onSuccess(originUrl, currentUrl, downloadUrl);
			}
		});
	}

	public void start() {
		getUrl();
	}
}

package com.lansavik.modules.download;

/**
 * The download module can't do what was asked (e.g. it isn't initialised).
 */
public class DownloadException extends Exception {
	private static final long serialVersionUID = 1L;

	public DownloadException(String message) {
		super(message);
	}
}

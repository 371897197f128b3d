package com.lansavik.shua.util;

/**
 * Outcomes of the start-up update check.
 */
public interface UpdateTaskListener {
	/** A newer version was offered and the user went on without it. */
	void onSkip();

	/** A forced update was declined. */
	void onCancel();

	void onNoUpdate();

	void onError();

	/** The new version is being installed. */
	void onExit();
}

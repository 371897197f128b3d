package com.lansavik.shua.util;

/**
 * What a background check ({@link UpdateChecker}) reports as it runs.
 */
public interface TaskStateListener {

	void onTaskStarted();

	void onTaskProgress();

	void onTaskCompleted();

	void onTaskFailed();

	void onTaskCancelled();
}

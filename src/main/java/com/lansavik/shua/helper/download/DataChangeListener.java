package com.lansavik.shua.helper.download;

/**
 * Told when the download tasks, or what they mean to the screen (an app got installed), changed.
 */
public interface DataChangeListener {
	void onTasksChanged();
}

/*
 * Counts all download tasks, and the completed ones, by reading FileDownloadManager's task list
 * afresh on each call; one instance is kept per application context.
 */
package com.lansavik.shua.task;

import android.content.Context;

import java.util.List;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;

/**
 * Counts the app's download tasks (ROMs and apps) in {@link FileDownloadManager}.
 */
public class TaskManager {

	private static TaskManager sInstance;
	private final Context context;

	private TaskManager(Context context) {
		this.context = context;
	}

	public static synchronized TaskManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context replaces the cached instance, so the returned instance
		// is always tied to the caller's application context.
		if (sInstance == null || sInstance.context != app) {
			sInstance = new TaskManager(app);
		}
		return sInstance;
	}

	private List<AbsDownloadManager.Task> tasks() {
		return FileDownloadManager.getInstance(context).getTasks();
	}

	public int getTaskCount() {
		return tasks().size();
	}

	public int getCompletedTaskCount() {
		int count = 0;
		for (AbsDownloadManager.Task task : tasks()) {
			if (task.getStatus() == AbsDownloadManager.STATE_COMPLETE) {
				count++;
			}
		}
		return count;
	}
}

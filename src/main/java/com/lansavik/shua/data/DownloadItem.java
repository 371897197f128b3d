package com.lansavik.shua.data;

import z.hol.model.SimpleFile;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

/**
 * One download of the store: a download manager task, read live from it.
 */
public class DownloadItem {
	private final FileDownloadManager manager;
	private final FileDownloadTask task;

	DownloadItem(FileDownloadManager manager, FileDownloadTask task) {
		this.manager = manager;
		this.task = task;
	}

	public long getId() {
		return task.getTaskId();
	}

	/** The task's state (AbsDownloadManager.STATE_*); -1 once the task is gone. */
	public int getState() {
		return manager.getTaskState(task.getTaskId());
	}

	public String getName() {
		SimpleFile file = task.getSimpeFile();
		return file.getName();
	}

	public String getPath() {
		return task.getFileSavePath();
	}

	public long getTotal() {
		return task.getTotal();
	}

	public long getCurrent() {
		return task.getCurrentPos();
	}

	public int getPercent() {
		return task.getPercent();
	}
}

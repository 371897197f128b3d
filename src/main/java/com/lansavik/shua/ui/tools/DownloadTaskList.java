package com.lansavik.shua.ui.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import z.hol.net.download.file.FileDownloadTask;

/**
 * The download manager screen's tasks, split into finished and not yet finished. The two lists
 * are the ones the pages' adapters show, so they are changed in place.
 */
class DownloadTaskList {
	private final List<FileDownloadTask> downloading = new ArrayList<FileDownloadTask>();
	private final List<FileDownloadTask> downloaded = new ArrayList<FileDownloadTask>();

	List<FileDownloadTask> getDownloadingTasks() {
		return downloading;
	}

	List<FileDownloadTask> getDownloadedTasks() {
		return downloaded;
	}

	void addDownloadingTask(FileDownloadTask task) {
		downloading.add(task);
	}

	void addDownloadedTask(FileDownloadTask task) {
		downloaded.add(task);
	}

	int getDownloadingCount() {
		return downloading.size();
	}

	int getDownloadedCount() {
		return downloaded.size();
	}

	/** Moves the task from the downloading list to the downloaded one. */
	boolean moveToDownloaded(long taskId) {
		FileDownloadTask task = remove(downloading, taskId);
		if (task == null || find(downloaded, taskId) != null) {
			return false;
		}
		downloaded.add(0, task);
		return true;
	}

	/** Drops the task from both lists. */
	boolean removeTask(long taskId) {
		boolean wasDownloading = remove(downloading, taskId) != null;
		boolean wasDownloaded = remove(downloaded, taskId) != null;
		return wasDownloading || wasDownloaded;
	}

	/** Drops the task from the downloaded list (it is being fetched again). */
	boolean removeDownloaded(long taskId) {
		return remove(downloaded, taskId) != null;
	}

	private static FileDownloadTask find(List<FileDownloadTask> list, long taskId) {
		for (FileDownloadTask t : list) {
			if (t.getTaskId() == taskId) {
				return t;
			}
		}
		return null;
	}

	private static FileDownloadTask remove(List<FileDownloadTask> list, long taskId) {
		Iterator<FileDownloadTask> it = list.iterator();
		while (it.hasNext()) {
			FileDownloadTask t = it.next();
			if (t.getTaskId() == taskId) {
				it.remove();
				return t;
			}
		}
		return null;
	}
}

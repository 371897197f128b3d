package com.lansavik.shua.ui.tools;

import z.hol.net.download.AbsDownloadManager;

/**
 * Keeps the download manager screen's lists in step with the manager: a task added or started
 * again goes to the downloading page, a finished one to the downloaded page, a removed one off
 * both; then the tab counts and pages are redrawn.
 */
class TaskUiHandler extends AbsDownloadManager.DownloadUIHandler {
	private final DownloadManagerActivity activity;

	TaskUiHandler(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	private void onRunning(long id) {
		DownloadTaskList list = activity.getTaskList();
		if (list == null || activity.downloadManager.getTask(id) == null) {
			return;
		}
		boolean changed = list.removeDownloaded(id);
		if (activity.addTaskIfAbsent(id) || changed) {
			activity.refreshFragments();
		}
	}

	@Override
	public void onAdd(long id) {
		onRunning(id);
	}

	@Override
	public void onWait(long id) {
		onRunning(id);
	}

	@Override
	public void onComplete(long id) {
		DownloadTaskList list = activity.getTaskList();
		if (list != null && list.moveToDownloaded(id)) {
			activity.refreshFragments();
		}
	}

	@Override
	public void onRemove(long id) {
		DownloadTaskList list = activity.getTaskList();
		if (list != null && list.removeTask(id)) {
			activity.refreshFragments();
		}
	}
}

package com.lansavik.shua.ui;

import com.lansavik.shua.R;
import com.lansavik.shua.data.DownloadItem;

import z.hol.net.download.AbsDownloadManager;
import z.hol.task.listener.TaskListener;

/**
 * Keeps the downloads tab in step with the store: progress goes to the task's row, a finished
 * task moves to the finished page (and the main screen says so), a removed one leaves its page,
 * a new or restarted one joins the in-progress page.
 */
class DownloadListener implements TaskListener {
	private final DownloadMangerActivity activity;

	DownloadListener(DownloadMangerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long taskId, long current, long total) {
		DownloadHolder holder = activity.findDownloadHolder(taskId);
		if (holder != null) {
			holder.setProgress(current, total);
		}
	}

	@Override
	public void onStateChanged(long taskId, int state) {
		DownloadingAdapter downloading = activity.downloadingAdapter;
		CompletedAdapter completed = activity.completedAdapter;
		if (state == AbsDownloadManager.STATE_NONE) {
			downloading.removeById(taskId);
			completed.removeById(taskId);
			return;
		}
		DownloadItem item = activity.downloadManager.getItem(taskId);
		if (item == null) {
			return;
		}
		if (state == AbsDownloadManager.STATE_COMPLETE) {
			if (downloading.removeById(taskId) && completed.find(taskId) == null) {
				completed.add(item);
				activity.showMessageInParent(activity.getString(R.string.download_finished_format, item.getName()));
			}
		} else {
			completed.removeById(taskId);
			if (downloading.find(taskId) == null) {
				downloading.add(item);
			} else {
				downloading.notifyDataSetChanged();
			}
		}
	}
}

package com.lansavik.shua.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;
import z.hol.task.listener.TaskListener;

/**
 * The store of download tasks that the downloads tab shows: the download manager's tasks, as
 * DownloadItems, and their progress and state changes handed to TaskListeners on the main thread.
 * Pause, resume and delete act on the manager's tasks and files.
 */
public class DownloadStore {
	private static DownloadStore sInstance;

	private final FileDownloadManager manager;
	private final Dao dao = new Dao();
	private final List<TaskListener> listeners = new CopyOnWriteArrayList<TaskListener>();

	private final AbsDownloadManager.DownloadUIHandler handler = new AbsDownloadManager.DownloadUIHandler() {
		@Override
		public void onAdd(long id) {
			stateChanged(id, manager.getTaskState(id));
		}

		@Override
		public void onWait(long id) {
			stateChanged(id, AbsDownloadManager.STATE_WAIT);
		}

		@Override
		public void onPrepare(long id) {
			stateChanged(id, AbsDownloadManager.STATE_PREPARE);
		}

		@Override
		public void onStart(long id, long total, long current) {
			stateChanged(id, AbsDownloadManager.STATE_DOWNLOADING);
			onProgress(id, total, current);
		}

		@Override
		public void onProgress(long id, long total, long current) {
			for (TaskListener l : listeners) {
				l.onProgress(id, current, total);
			}
		}

		@Override
		public void onCancel(long id) {
			// the task's own state: a paused connection's cancel may come after a later run finished
			stateChanged(id, manager.getTaskState(id));
		}

		@Override
		public void onError(long id, int errorCode) {
			stateChanged(id, manager.getTaskState(id));
		}

		@Override
		public void onComplete(long id) {
			stateChanged(id, AbsDownloadManager.STATE_COMPLETE);
		}

		@Override
		public void onRemove(long id) {
			stateChanged(id, AbsDownloadManager.STATE_NONE);
		}
	};

	public static synchronized DownloadStore getInstance(Context context) {
		FileDownloadManager manager = FileDownloadManager.getInstance(context);
		if (sInstance == null || sInstance.manager != manager) {
			sInstance = new DownloadStore(manager);
		}
		return sInstance;
	}

	private DownloadStore(FileDownloadManager manager) {
		this.manager = manager;
	}

	public Dao getDao() {
		return dao;
	}

	public void addListener(TaskListener listener) {
		if (listeners.isEmpty()) {
			manager.registUIHandler(handler);
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(TaskListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			manager.unregistUIHandler(handler);
		}
	}

	/** The item of the task, or null when the manager has no such task. */
	public DownloadItem getItem(long id) {
		FileDownloadTask task = (FileDownloadTask) manager.getTask(id);
		return task == null ? null : new DownloadItem(manager, task);
	}

	public void pause(DownloadItem item) {
		manager.cancelTask(item.getId());
	}

	public void resume(DownloadItem item) {
		manager.startTask(item.getId());
	}

	/** Stops the task and deletes it and its file. */
	public void delete(DownloadItem item) {
		manager.removeTask(item.getId());
	}

	private void stateChanged(long id, int state) {
		for (TaskListener l : listeners) {
			l.onStateChanged(id, state);
		}
	}

	/** Reads the store's items. */
	public static class Dao {
		public List<DownloadItem> loadAll(DownloadStore store) {
			List<DownloadItem> items = new ArrayList<DownloadItem>();
			for (AbsDownloadManager.Task t : store.manager.getTasks()) {
				items.add(new DownloadItem(store.manager, (FileDownloadTask) t));
			}
			return items;
		}
	}
}

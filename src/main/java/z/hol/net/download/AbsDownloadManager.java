package z.hol.net.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the download managers: task states, the events a download posts, and the UI handlers
 * that get them on the main thread.
 */
public abstract class AbsDownloadManager {

	/** No such task. */
	public static final int STATE_NONE = -1;
	public static final int STATE_PREPARE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_COMPLETE = 3;
	public static final int STATE_WAIT = 4;

	public static final int EVENT_START = 1;
	public static final int EVENT_PROGRESS = 2;
	public static final int EVENT_CANCEL = 3;
	public static final int EVENT_ERROR = 4;
	public static final int EVENT_COMPLETE = 5;
	public static final int EVENT_PREPARE = 6;
	public static final int EVENT_WAIT = 7;
	public static final int EVENT_REMOVE = 8;
	public static final int EVENT_ADD = 9;

	private final List<DownloadUIHandler> mUIHandlers = new CopyOnWriteArrayList<DownloadUIHandler>();

	public static int computePercent(long total, long current) {
		if (total <= 0) {
			return 0;
		}
		if (current >= total) {
			return 100;
		}
		return (int) (current * 100 / total);
	}

	public void registUIHandler(DownloadUIHandler handler) {
		if (handler != null && !mUIHandlers.contains(handler)) {
			mUIHandlers.add(handler);
		}
	}

	public void unregistUIHandler(DownloadUIHandler handler) {
		mUIHandlers.remove(handler);
	}

	/** Posts a copy of the event to every registered handler. */
	protected void dispatchEvent(int type, long id, long total, long current, int errorCode) {
		for (DownloadUIHandler h : mUIHandlers) {
			Event e = Event.obtain();
			e.type = type;
			e.id = id;
			e.total = total;
			e.current = current;
			e.errorCode = errorCode;
			h.obtainMessage(type, e).sendToTarget();
		}
	}

	public abstract Task getTask(long taskId);

	public abstract int getTaskState(long taskId);

	public abstract List<Task> getTasks();

	public abstract void startTask(long taskId);

	public abstract void cancelTask(long taskId);

	public abstract void removeTask(long taskId);

	/** One download event: its type (the message code), task id, sizes and error code. */
	public static class Event {
		public int type;
		public long id;
		public long total;
		public long current;
		public int errorCode;

		public static Event obtain() {
			return new Event();
		}
	}

	/** A download task; its state is one of the STATE_ values. */
	public static abstract class Task {
		public abstract long getTaskId();

		public abstract int getStatus();

		public abstract long getTotal();

		public abstract long getCurrentPos();

		public abstract long getAddTime();

		public abstract long getDoneTime();

		public int getPercent() {
			if (getStatus() == STATE_COMPLETE) {
				return 100;
			}
			return computePercent(getTotal(), getCurrentPos());
		}
	}

	/**
	 * Gets the download events on the main looper and hands them to the callbacks, for the task
	 * ids that pass {@link #filterId(long)}.
	 */
	public static abstract class DownloadUIHandler extends Handler {

		public DownloadUIHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (!(msg.obj instanceof Event)) {
				return;
			}
			Event e = (Event) msg.obj;
			if (!filterId(e.id)) {
				return;
			}
			switch (msg.what) {
				case EVENT_START:
					onStart(e.id, e.total, e.current);
					break;
				case EVENT_PROGRESS:
					onProgress(e.id, e.total, e.current);
					break;
				case EVENT_CANCEL:
					onCancel(e.id);
					break;
				case EVENT_ERROR:
					onError(e.id, e.errorCode);
					break;
				case EVENT_COMPLETE:
					onComplete(e.id);
					break;
				case EVENT_PREPARE:
					onPrepare(e.id);
					break;
				case EVENT_WAIT:
					onWait(e.id);
					break;
				case EVENT_REMOVE:
					onRemove(e.id);
					break;
				case EVENT_ADD:
					onAdd(e.id);
					break;
				default:
			}
		}

		/** Returns whether events of this task go to the callbacks; all do by default. */
		protected boolean filterId(long id) {
			return true;
		}

		public void onAdd(long id) {
		}

		public void onWait(long id) {
		}

		public void onPrepare(long id) {
		}

		public void onStart(long id, long total, long current) {
		}

		public void onProgress(long id, long total, long current) {
		}

		public void onCancel(long id) {
		}

		public void onError(long id, int errorCode) {
		}

		public void onComplete(long id) {
		}

		public void onRemove(long id) {
		}
	}
}

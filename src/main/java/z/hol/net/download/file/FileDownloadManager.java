package z.hol.net.download.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.SimpleFileDownloader;

/**
 * Downloads SimpleFiles to their save paths on a small thread pool. One manager per application;
 * its tasks are kept in a SQLite table, so they outlive screens and restarts. A task that was
 * running when the process ended comes back paused and continues from its partial file.
 */
public class FileDownloadManager extends AbsDownloadManager {
	private static final int MAX_RUNNING = 2;
	private static FileDownloadManager sInstance;

	private final Context mContext;
	private final TaskDb mDb;
	private final Map<Long, FileDownloadTask> mTasks = new LinkedHashMap<Long, FileDownloadTask>();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_RUNNING, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FileDownload");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized FileDownloadManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new FileDownloadManager(app);
		}
		return sInstance;
	}

	private FileDownloadManager(Context context) {
		mContext = context;
		mDb = new TaskDb(context);
		mDb.load(mTasks);
	}

	public long addTask(SimpleFile file) {
		return addTask(file, true);
	}

	/** Adds a task for the file and, when auto is set, starts it. Returns the task id. */
	public long addTask(SimpleFile file, boolean auto) {
		FileDownloadTask task = new FileDownloadTask(file);
		task.mAddTime = System.currentTimeMillis();
		task.mTotal = file.getSize();
		task.mStatus = STATE_PAUSED;
		synchronized (this) {
			task.mTaskId = mDb.insert(task);
			mTasks.put(task.mTaskId, task);
		}
		dispatchEvent(EVENT_ADD, task.mTaskId, task.mTotal, 0, 0);
		if (auto) {
			startTask(task.mTaskId);
		}
		return task.mTaskId;
	}

	@Override
	public synchronized Task getTask(long taskId) {
		return mTasks.get(taskId);
	}

	/** The task of the file with this sub id and type, or null. */
	public synchronized Task getTask(long subId, int type) {
		for (FileDownloadTask t : mTasks.values()) {
			SimpleFile f = t.getSimpeFile();
			if (f.getSubId() == subId && f.getType() == type) {
				return t;
			}
		}
		return null;
	}

	public long getTaskIdWithSubId(long subId, int type) {
		Task t = getTask(subId, type);
		return t == null ? -1 : t.getTaskId();
	}

	@Override
	public int getTaskState(long taskId) {
		Task t = getTask(taskId);
		return t == null ? STATE_NONE : t.getStatus();
	}

	public int getTaskState(long subId, int type) {
		Task t = getTask(subId, type);
		return t == null ? STATE_NONE : t.getStatus();
	}

	@Override
	public synchronized List<Task> getTasks() {
		return new ArrayList<Task>(mTasks.values());
	}

	/** Starts or continues a paused, failed or finished-but-lost task. */
	@Override
	public void startTask(long taskId) {
		final FileDownloadTask task;
		synchronized (this) {
			task = mTasks.get(taskId);
			if (task == null || task.mStatus == STATE_WAIT || task.mStatus == STATE_PREPARE
					|| task.mStatus == STATE_DOWNLOADING) {
				return;
			}
			if (task.mStatus == STATE_COMPLETE && new File(task.getFileSavePath()).exists()) {
				return;
			}
			task.mStatus = STATE_WAIT;
			task.mDownloader = new TaskDownloader(task);
		}
		dispatchEvent(EVENT_WAIT, taskId, task.mTotal, task.mCurrentPos, 0);
		mExecutor.execute(task.mDownloader);
	}

	/** Pauses the task; its partial file stays for a later {@link #startTask(long)}. */
	@Override
	public void cancelTask(long taskId) {
		FileDownloadTask task;
		boolean waiting;
		synchronized (this) {
			task = mTasks.get(taskId);
			if (task == null || task.mDownloader == null) {
				return;
			}
			task.mDownloader.cancel();
			waiting = task.mStatus == STATE_WAIT;
			if (waiting) {
				task.mDownloader = null;
				task.mStatus = STATE_PAUSED;
			}
		}
		if (waiting) {
			mDb.update(task);
			dispatchEvent(EVENT_CANCEL, taskId, task.mTotal, task.mCurrentPos, 0);
		}
	}

	/** Stops and drops the task, and deletes its partial and saved files. */
	@Override
	public void removeTask(long taskId) {
		FileDownloadTask task;
		synchronized (this) {
			task = mTasks.remove(taskId);
			if (task == null) {
				return;
			}
			if (task.mDownloader != null) {
				task.mDownloader.cancel();
				task.mDownloader = null;
			}
		}
		mDb.delete(taskId);
		deleteFiles(task);
		dispatchEvent(EVENT_REMOVE, taskId, 0, 0, 0);
	}

	/** Throws away what the task fetched and fetches it again from the start. */
	public void redownload(long taskId) {
		FileDownloadTask task;
		synchronized (this) {
			task = mTasks.get(taskId);
			if (task == null) {
				return;
			}
			if (task.mDownloader != null) {
				task.mDownloader.cancel();
				task.mDownloader = null;
			}
			task.mStatus = STATE_PAUSED;
			task.mCurrentPos = 0;
			task.mDoneTime = 0;
		}
		deleteFiles(task);
		mDb.update(task);
		startTask(taskId);
	}

	private static void deleteFiles(FileDownloadTask task) {
		String path = task.getFileSavePath();
		if (path != null) {
			SimpleFileDownloader.getTempFile(path).delete();
			new File(path).delete();
		}
	}

	/** Runs one task and keeps its state and the table in step with the download's events. */
	private class TaskDownloader extends SimpleFileDownloader {
		private final FileDownloadTask mTask;

		TaskDownloader(FileDownloadTask task) {
			super(task.getTaskId(), task.getUrl(), task.getFileSavePath(), null);
			mTask = task;
		}

		@Override
		public void run() {
			if (isCanceled()) {
				return;
			}
			super.run();
		}

		@Override
		protected void onPosition(long total, long current) {
			mTask.mCurrentPos = current;
		}

		@Override
		protected void onEvent(int type, long total, long current, int errorCode) {
			synchronized (FileDownloadManager.this) {
				if (mTask.mDownloader != this) {
					// removed, or replaced by a newer run
					return;
				}
				if (total > 0) {
					mTask.mTotal = total;
				}
				mTask.mCurrentPos = current;
				switch (type) {
					case EVENT_PREPARE:
						mTask.mStatus = STATE_PREPARE;
						break;
					case EVENT_START:
					case EVENT_PROGRESS:
						mTask.mStatus = STATE_DOWNLOADING;
						break;
					case EVENT_COMPLETE:
						mTask.mStatus = STATE_COMPLETE;
						mTask.mDoneTime = System.currentTimeMillis();
						mTask.mDownloader = null;
						break;
					case EVENT_CANCEL:
					case EVENT_ERROR:
						mTask.mStatus = STATE_PAUSED;
						mTask.mDownloader = null;
						break;
					default:
				}
				// posted under the lock, so no older run's event follows a newer run's
				dispatchEvent(type, mId, mTask.mTotal, current, errorCode);
			}
			if (type != EVENT_PROGRESS) {
				mDb.update(mTask);
			}
		}
	}

	/** The task table. The SimpleFile is kept serialized, so subclasses keep their own type. */
	private static class TaskDb extends SQLiteOpenHelper {
		private static final String TABLE = "download_task";

		TaskDb(Context context) {
			super(context, "zhol_download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, status INTEGER,"
					+ " total INTEGER, add_time INTEGER, done_time INTEGER, file BLOB)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		synchronized long insert(FileDownloadTask task) {
			return getWritableDatabase().insert(TABLE, null, values(task));
		}

		synchronized void update(FileDownloadTask task) {
			getWritableDatabase().update(TABLE, values(task), "_id = ?", new String[]{String.valueOf(task.getTaskId())});
		}

		synchronized void delete(long taskId) {
			getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(taskId)});
		}

		synchronized void load(Map<Long, FileDownloadTask> tasks) {
			Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
			try {
				while (c.moveToNext()) {
					SimpleFile file = toFile(c.getBlob(c.getColumnIndexOrThrow("file")));
					if (file == null) {
						continue;
					}
					FileDownloadTask task = new FileDownloadTask(file);
					task.mTaskId = c.getLong(c.getColumnIndexOrThrow("_id"));
					task.mStatus = c.getInt(c.getColumnIndexOrThrow("status"));
					task.mTotal = c.getLong(c.getColumnIndexOrThrow("total"));
					task.mAddTime = c.getLong(c.getColumnIndexOrThrow("add_time"));
					task.mDoneTime = c.getLong(c.getColumnIndexOrThrow("done_time"));
					if (task.mStatus == STATE_COMPLETE) {
						task.mCurrentPos = task.mTotal;
					} else {
						// nothing runs yet in this process
						task.mStatus = STATE_PAUSED;
						File temp = SimpleFileDownloader.getTempFile(file.getFileSavePath());
						task.mCurrentPos = temp.exists() ? temp.length() : 0;
					}
					tasks.put(task.mTaskId, task);
				}
			} finally {
				c.close();
			}
		}

		private static ContentValues values(FileDownloadTask task) {
			ContentValues v = new ContentValues();
			v.put("status", task.getStatus());
			v.put("total", task.getTotal());
			v.put("add_time", task.getAddTime());
			v.put("done_time", task.getDoneTime());
			v.put("file", toBytes(task.getSimpeFile()));
			return v;
		}

		private static byte[] toBytes(SimpleFile file) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(file);
				out.close();
				return bytes.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		private static SimpleFile toFile(byte[] data) {
			try {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
				try {
					return (SimpleFile) in.readObject();
				} finally {
					in.close();
				}
			} catch (IOException e) {
				return null;
			} catch (ClassNotFoundException e) {
				return null;
			}
		}
	}
}

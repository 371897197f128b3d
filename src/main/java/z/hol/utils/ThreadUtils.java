package z.hol.utils;

import android.os.AsyncTask;

/**
 * AsyncTask helpers.
 */
public class ThreadUtils {

	/** True while the task is pending or running and not cancelled. */
	public static boolean isAsyncTaskRunning(AsyncTask<?, ?, ?> task) {
		return task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled();
	}

	/** Runs the task on the thread pool, so tasks run side by side. */
	public static <P> void compatAsyncTaskExecute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public static void cancelAsyncTask(AsyncTask<?, ?, ?> task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}
}

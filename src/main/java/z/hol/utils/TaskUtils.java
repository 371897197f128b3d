/*
 * Passes the task to ThreadUtils, which cancels it unless null or finished.
 */
package z.hol.utils;

import android.os.AsyncTask;

/**
 * Cancels AsyncTasks.
 */
public class TaskUtils {

	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		ThreadUtils.cancelAsyncTask(task);
	}
}

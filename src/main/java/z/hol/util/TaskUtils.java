package z.hol.util;

import android.os.AsyncTask;

/**
 * Older name of {@link z.hol.utils.TaskUtils}.
 */
public class TaskUtils {

	public static void cancel(AsyncTask<?, ?, ?> task) {
		z.hol.utils.TaskUtils.cancelTask(task);
	}
}

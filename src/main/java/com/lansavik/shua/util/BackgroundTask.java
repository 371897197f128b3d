package com.lansavik.shua.util;

import android.os.AsyncTask;

/**
 * The newer screens' name for {@link BaseTask}.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends BaseTask<Params, Progress, Result> {

	/**
	 * Starts the task without parameters. The screens hold it as a raw BackgroundTask, whose
	 * execute(Params...) would hand doInBackground an Object[] in place of its Params[].
	 */
	public final AsyncTask<Params, Progress, Result> execute() {
		return executeOnExecutor(SERIAL_EXECUTOR, (Params[]) null);
	}
}

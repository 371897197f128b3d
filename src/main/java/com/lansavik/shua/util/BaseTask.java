package com.lansavik.shua.util;

import android.os.AsyncTask;

/**
 * Base of the screens' background jobs (scan, backup): an AsyncTask they start with execute and
 * stop with cancel.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

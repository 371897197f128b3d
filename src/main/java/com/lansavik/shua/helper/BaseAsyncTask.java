package com.lansavik.shua.helper;

import android.os.AsyncTask;

/**
 * The base of the screens' background loads.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

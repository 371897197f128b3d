package com.lansavik.shua.util;

/**
 * The newer screens' name for {@link BaseTask}.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends BaseTask<Params, Progress, Result> {
}

/*
 * Receives the lifecycle events of a request, identified by an int task id: start and finish,
 * success or failure with status code, headers and a RespResult, retry counts, progress as current
 * of total, and cancellation.
 */
package com.lansavik.general.base.http.line;

import org.apache.http.Header;

public interface ResultCallback {
    public void onRequestStart(int taskId);
    public void onRequestFinish(int taskId);
    public void onRequestSuccess(int taskId, int statucCode, Header[] headers, RespResult result);
    public void onRequestFailure(int taskId, int statucCode, Header[] headers, RespResult result, Throwable error);
    public void onRequestRetry(int taskId, int retryTime);
    public void onRequestProgress(int taskId, int current, int total);
    public void onRequestCancel(int taskId);
}

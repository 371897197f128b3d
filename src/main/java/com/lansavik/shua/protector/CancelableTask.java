/*
 * Contract for a task that can be cancelled, reports its lifecycle status and notifies one
 * registered listener when cancelled.
 */
package com.lansavik.shua.protector;

public interface CancelableTask {

    public enum Status {
        NORMAL, RUNNING, FINISHED, CANCELING, CANCELED
    }

    public void cancel();

    public boolean isCanceled();

    public Status getCurrentStatus();

    public void setOnCancelListener(OnCancelListener onCancelListener);
    
    public interface OnCancelListener {
        public void onCancel(CancelableTask cancelableTask);
    }
    
}

/*
 * Base for cancelable tasks. It keeps a shared canceler flag and a status field that subclasses
 * move through NORMAL, RUNNING and FINISHED. Cancelling takes two steps: cancel() raises the flag
 * and marks CANCELING, then the subclass, once it has stopped, calls invokeOnCancel to mark
 * CANCELED and notify the listener.
 */
package com.lansavik.shua.protector;

import z.hol.general.ConcurrentCanceler;

public abstract class AbsCancelableTask implements CancelableTask {

    protected ConcurrentCanceler mCanceler = new ConcurrentCanceler();

    protected Status mStatus = Status.NORMAL;

    private OnCancelListener mOnCancelListener;

    @Override
    public void cancel() {
        mCanceler.cancel();
        // Status is only CANCELING here; CANCELED is set later by invokeOnCancel.
        mStatus = Status.CANCELING;
    }

    @Override
    public boolean isCanceled() {
        return mCanceler.isCanceled();
    }

    @Override
    public Status getCurrentStatus() {
        return this.mStatus;
    }

    protected void setCurrentStatus(Status status) {
        this.mStatus = status;
    }

    protected void statusRunning() {
        this.mStatus = Status.RUNNING;
    }

    protected void statusFinised() {
        this.mStatus = Status.FINISHED;
    }

    /**
     * 为操作设置一个取消时的回调
     */
    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    /**
     * 调用取消时的回调
     */
    protected void invokeOnCancel() {
        mStatus = Status.CANCELED;
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
    }

}

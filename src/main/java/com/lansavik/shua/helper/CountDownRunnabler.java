package com.lansavik.shua.helper;

import android.os.Handler;

/**
 * Counts down once per second on the given Handler and reports each new count to an optional
 * listener. start posts at once, so the first tick comes right away, and each run schedules the
 * next one a second later until the count reaches zero. For example, with a maximum of 3 the
 * listener gets 2, 1, 0 over about two seconds. restore stops the countdown and resets the count;
 * setMaxCount takes effect only at the next restore.
 */
public class CountDownRunnabler implements Runnable, CountDown {

    private int mMaxCount;
    private int mCurrentCount;

    private Handler mHandler;

    private AbsCountDownHandler.OnCountDownListener mListener;

    public CountDownRunnabler(Handler handler) {
        this(handler, DEFAULT_COUNT);
    }

    public CountDownRunnabler(Handler handler, int maxCount) {
        if (handler == null) {
            throw new NullPointerException("handler is null");
        }
        mHandler = handler;
        mMaxCount = maxCount;
        mCurrentCount = mMaxCount;
    }

    public void setCountDownListener(AbsCountDownHandler.OnCountDownListener listener) {
        mListener = listener;
    }

    private void startDely() {
        mHandler.postDelayed(this, 1000);
    }

    @Override
    public void start() {
        mHandler.post(this);
    }

    @Override
    public void stop() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void restore() {
        stop();
        mCurrentCount = mMaxCount;
    }

    @Override
    public void setMaxCount(int count) {
        mMaxCount = count;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    private void countDown() {
        mCurrentCount--;
        if (mListener != null) {
            mListener.onCountDown(mCurrentCount);
        }
    }

    @Override
    public void run() {
        countDown();
        // Stops after the tick that reaches zero (or passes it); otherwise the next tick is
        // scheduled a second later.
        if (mCurrentCount <= 0) {
            stop();
        } else {
            startDely();
        }
    }
}

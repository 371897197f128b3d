/*
 * A Handler that counts down once per second on its looper. start posts one message at once; each
 * delivery decrements mCurrentCount, reports it through onCountDown and posts the next message one
 * second later, until the count reaches 0. restore and setMaxCount remove pending ticks before
 * resetting the count. restore is needed before starting again after a finished run, because only
 * an exact 0 ends the chain.
 */
package com.lansavik.shua.helper;

import android.os.Handler;
import android.os.Message;

public abstract class AbsCountDownHandler extends Handler implements CountDown {
    private static final int MSG_COUNT_DOWN = 1;

    private int mMaxCount;
    private int mCurrentCount;

    public AbsCountDownHandler() {
        this(DEFAULT_COUNT);
    }

    public AbsCountDownHandler(int max) {
        mMaxCount = max;
        mCurrentCount = mMaxCount;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_COUNT_DOWN:
                countDown();
                // The next tick is queued before the zero check so that stop can remove it. With
                // max 3 the ticks report 2, 1 and 0, the last about two seconds after start.
                startDely();
                if (mCurrentCount == 0)
                    stop();
        }
    }

    /**
     * 倒计时
     */
    private void countDown() {
        mCurrentCount--;
        onCountDown(mCurrentCount);
    }

    private void startDely() {
        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000L);
    }

    @Override
    public void start() {
        sendEmptyMessage(MSG_COUNT_DOWN);
    }

    @Override
    public void stop() {
        removeMessages(MSG_COUNT_DOWN);
    }

    @Override
    public void restore() {
        stop();
        mCurrentCount = mMaxCount;
    }

    @Override
    public void setMaxCount(int max) {
        stop();
        mMaxCount = max;
        mCurrentCount = mMaxCount;
    }

    @Override
    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * 通知每次倒计时
     *
     * @param currentCount 当前计数，倒数到0时时停止
     */
    public abstract void onCountDown(int currentCount);

    public interface OnCountDownListener {
        void onCountDown(int currentCount);
    }

    /**
     * 一个简单实现，不需要内部类，直接配置即可使用
     */
    public static class SimpleCountDownHandler extends AbsCountDownHandler {
        private OnCountDownListener mListener;

        @Override
        public void onCountDown(int currentCount) {
            if (mListener != null) {
                mListener.onCountDown(currentCount);
            }
        }

        public void setOnCountDownListener(OnCountDownListener listener) {
            mListener = listener;
        }
    }
}

/*
 * Implements press-back-twice-to-exit by posting each back press to a Handler bound to the looper
 * of the thread that built the helper. The handler counts presses. The first press shows a toast
 * and schedules a timeout message two seconds later that resets the count. A second press before
 * that timeout cancels the timeout, resets the count and finishes the activity.
 */
package com.lansavik.baseui.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lansavik.baseui.view.CustomToast;
import com.lansavik.module.base.R;

public class DoubleExitHelper {
    private Activity mActivity;
    private Handler mHandler;

    public DoubleExitHelper(Activity activity) {
        mActivity = activity;
        mHandler = new DoubleExitHandler();
    }

    public void backPressToExit() {
        // Going through the handler means presses and the timeout are handled one at a time, in
        // order, on the same thread.
        mHandler.sendEmptyMessage(DoubleExitHandler.MSG_BACK_PRESS);
    }

    private void doExit() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }
    
    private class DoubleExitHandler extends Handler {
        public static final int MSG_BACK_PRESS = 1;
        public static final int MSG_BACK_PRESS_TIMEOUT = 2;

        /**
         * Press count within the current two-second window; it is read and written only inside
         * handleMessage.
         */
        private int mPressedCount = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MSG_BACK_PRESS: {
                // remove TIMEOUT msg from back press
                removeMessages(MSG_BACK_PRESS_TIMEOUT);
                
                mPressedCount++;
                // Example: a press at t=0 sets the count to 1 and schedules the reset for t=2000
                // ms. A press at t=1500 ms cancels it, the count becomes 2, and the activity
                // finishes. A press at t=2500 ms would instead find the count already reset to 0
                // and start over.
                if (mPressedCount > 1) {
                    // perform exit
                    restorePress();
                    doExit();
                } else {
                    if (mActivity != null) {
                        CustomToast.makeText(mActivity,
                                R.string.tip_double_click_exit, Toast.LENGTH_SHORT)
                                .show();
                    }
                    sendEmptyMessageDelayed(MSG_BACK_PRESS_TIMEOUT, 2000);
                }
                break;
            }
            case MSG_BACK_PRESS_TIMEOUT:
                restorePress();
                break;
            default:
                break;
            }
        }
        
        private void restorePress() {
            mPressedCount = 0;
        }
    }
}

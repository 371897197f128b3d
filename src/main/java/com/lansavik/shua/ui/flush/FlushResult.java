/*
 * Records whether a flush succeeded and, if not, its failure message.
 */
package com.lansavik.shua.ui.flush;

import android.content.Context;
import android.text.TextUtils;

public class FlushResult {
    private boolean mSuccess = false;
    private String mFailureMsg = null;

    public void fail(String msg) {
        mSuccess = false;
        mFailureMsg = msg;
    }

    public void success() {
        mSuccess = true;
    }

    /**
     * A failure recorded without a message gets user_cancel_flushing; a success or an existing
     * message is left as is.
     */
    public void st(Context context) {
        if (!mSuccess && TextUtils.isEmpty(mFailureMsg)) {
            mFailureMsg = "user_cancel_flushing";
        }
    }
}

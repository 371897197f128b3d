/*
 * Keeps a cancel flag and reason, and cancel fills in a default reason string only while no reason
 * has been set.
 */
package com.lansavik.shua.ui.flush;

import android.content.Context;
import android.text.TextUtils;

public class FlushCancelState {

    private boolean cancelled = false;
    private String cancelReason = null;

    public void cancel(Context contex) {
        if (!cancelled) {
            if (TextUtils.isEmpty(cancelReason))
                cancelReason = "user_cancel_flushing";
        }
    }

}

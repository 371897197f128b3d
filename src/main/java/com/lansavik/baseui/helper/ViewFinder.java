/*
 * Static helpers that cast findViewById results to the view type the caller assigns them to.
 */
package com.lansavik.baseui.helper;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    private ViewFinder() {
    };

    public static <T extends View> T find(View parent, int viewId) {
        // The cast is unchecked, so a wrong type fails at the caller's assignment; an unknown id
        // gives null.
        @SuppressWarnings("unchecked")
        T view = (T) parent.findViewById(viewId);
        return view;
    }

    public static <T extends View> T find(Activity parent, int viewId) {
        @SuppressWarnings("unchecked")
        T view = (T) parent.findViewById(viewId);
        return view;
    }
}

/*
 * Builds toasts whose view is a white, centred 14sp TextView sized in dp, in place of the
 * platform's default toast layout. Both makeText overloads return the toast without showing it.
 */
package com.lansavik.baseui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {
    public static final int HEIGHT = 40;
    public static final int PADDING = 5;

    public CustomToast(Context context) {
        super(context);
    }

    @SuppressLint("RtlHardcoded")
    public static CustomToast makeText(Context context, CharSequence text,
            int duration) {
        Resources r = context.getResources();
        final float scale = r.getDisplayMetrics().density;

        CustomToast result = new CustomToast(context);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0x70000000);

        // HEIGHT and PADDING are in dp and are scaled by density. At density 2.0 the minimum
        // height is 80 px and the padding is 10 px vertical and 20 px horizontal, since the shift
        // left by one doubles it.
        int height = (int) (HEIGHT * scale);
        tv.setMinHeight(height);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (PADDING * scale);
        tv.setPadding(padding << 1, padding, padding << 1, padding);

        result.setView(tv);
        result.setDuration(duration);
        return result;
    }

    public static CustomToast makeText(Context context, int id, int duration) {
        return makeText(context, context.getResources().getText(id), duration);
    }
}

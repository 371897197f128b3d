/*
 * Button that styles itself with white 12 sp text and a background and label picked from two
 * parallel arrays by the state index.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.lansavik.shua.R;

public class SimpleToggleButton extends Button {

    /**
     * Indexes both arrays below, so they must keep the same length; starting at 0 it selects the
     * first background and the unbind label.
     */
    private int state = 0;

    public static final int[] backgroundResIds = {
    		R.drawable.store_bind_foreground,
            R.drawable.store_bind_foreground
    };
    public static final int[] textResIds = {
            R.string.unbind,
            R.string.not_installed
    };

    public SimpleToggleButton(Context context) {
        super(context);
        // Each constructor applies the state after super, so these values replace any text, color
        // or background set from XML.
        applyState();
    }

    public SimpleToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyState();
    }

    public SimpleToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyState();
    }

    private void applyState() {
        setTextColor(Color.WHITE);
        setTextSize(12);
        this.setBackgroundResource(backgroundResIds[state]);
        setText(textResIds[state]);
    }
}

/*
 * Contract for types that accept a Typeface and apply it as their font.
 */
package com.lansavik.baseui.view.theme;

import android.graphics.Typeface;

public interface FontSetable {
    void applyFont(Typeface font);
}

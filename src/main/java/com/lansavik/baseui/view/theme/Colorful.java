/*
 * Contract for types that take one int colour and apply it.
 */
package com.lansavik.baseui.view.theme;

public interface Colorful {
    void applyColor(int color);
}

/*
 * Contract for types that apply a theme given as an int resource id.
 */
package com.lansavik.baseui.view.theme;

public interface Themed {
    void applyTheme(int resid);
}

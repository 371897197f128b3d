/*
 * Routes all three setContentView overloads into addToContainer. Repeated calls therefore append
 * views to one vertical container instead of replacing the window content. Because each view gets
 * weight 1 and height 0, two added views split the available height in half.
 */
package com.lansavik.shua.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseRootActivity extends BaseActivity
{
    private LinearLayout contentContainer;

    /**
     * Every content view goes into contentContainer with full width, height 0 and weight 1, so it
     * takes the container's remaining height. The container, a vertical LinearLayout, becomes the
     * window's content on first use.
     */
    private void addToContainer(View view, ViewGroup.LayoutParams params)
    {
        // A null view fails at once with this message, before any container is created.
        if (view == null)
            throw new NullPointerException("the view is null");

        LinearLayout.LayoutParams lparam;
        // LinearLayout params from the caller are reused so their other settings, such as margins,
        // are kept, but their size and weight are overwritten. Params of any other type are
        // dropped.
        if (params instanceof LinearLayout.LayoutParams) {
            lparam = (LinearLayout.LayoutParams) params;
            lparam.width = ViewGroup.LayoutParams.FILL_PARENT;
            lparam.height = 0;
            lparam.weight = 1.0f;
        }
        else {
            lparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    0,
                    1.0f
                    );
        }
        if (contentContainer == null) {
            contentContainer = new LinearLayout(this);
            contentContainer.setOrientation(LinearLayout.VERTICAL);
            // Calling super avoids re-entering this class's override, which would recurse into
            // addToContainer.
            super.setContentView(contentContainer);
        }
        contentContainer.addView(view, lparam);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflated with a null parent, so the layout's root size attributes are not applied;
        // sizing comes from addToContainer.
        addToContainer(LayoutInflater.from(this).inflate(layoutResID, null),
                null);
    }

    @Override
    public void setContentView(View view)
    {
        addToContainer(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        addToContainer(view, params);
    }

}

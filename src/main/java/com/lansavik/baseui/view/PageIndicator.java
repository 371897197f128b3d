package com.lansavik.baseui.view;

import android.support.v4.view.ViewPager;

/**
 * Implementations are page change listeners themselves, so they get the bound pager's events and
 * can pass them on to the listener given to setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * 
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     * 
     * @param item
     */
    void setCurrentItem(int item);
    
    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     */
    void setViewPager(ViewPager view);
    
    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * <p>Set a page change listener which will receive forwarded events.</p>
     * 
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * <p>Notify the indicator that the fragment list has changed.</p>
     */
    void notifyDataSetChanged();
}

/*
 * Attaches a BottomSlideView to the activity window's decor view and drives its show and dismiss.
 * show lazily creates the slide view, registers this object as its animation listener, adds it to
 * the decor only once, makes it visible and starts showing. dismiss asks the slide view to hide,
 * then sets it GONE either at once when not animating or from onDismissEnd after the animation.
 * setContentView must be called first, since show does nothing while no content view is set.
 */
package com.lansavik.baseui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BottomSlideAttacher implements BottomSlideView.SlideAnimationListener {
    private Activity mActivity;
    private ViewGroup mDecor;
    private View mContentView;
    private boolean mIsSliderAdded = false;
    
    private BottomSlideView mSlideView;

    public BottomSlideAttacher(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        mDecor = (ViewGroup) mActivity.getWindow().getDecorView();
    }

    public void setContentView(View view) {
        mContentView = view;
    }
    
    public int getState() {
        // Returns 0 while no slide view exists yet; isShowing treats state 1 as shown.
        return mSlideView != null ? mSlideView.getState() : 0; 
    }
    
    public boolean isShowing() {
        return getState() == 1;
    }
    
    public void show() {
        show(true);
    }

    public void show(boolean animator) {
        if (isShowing() || mContentView == null) return;
        
        create();
        
        // The flag keeps addView from running twice for the same view, which would throw because
        // the view already has a parent.
        if (!mIsSliderAdded) {
            mDecor.addView(mSlideView);
            mIsSliderAdded = true;
        }
        mSlideView.setVisibility(View.VISIBLE);
        
        mSlideView.show(animator);
    }
    
    public void dismiss() {
        dismiss(true);
    }
    
    public void dismiss(boolean animator) {
        if (mSlideView != null) {
            mSlideView.dismiss(animator);
            
            if (!animator) internalDismiss();
        }
    }
    
    private void internalDismiss() {
        mSlideView.setVisibility(View.GONE);
    }
    
    private BottomSlideAttacher create() {
        if (mSlideView == null) {
            mSlideView = new BottomSlideView(mActivity);
            mSlideView.setSlideAnimationListener(this);
        }

        mSlideView.setContentView(mContentView);

        return this;
    }

    @Override
    public void onShowStart(BottomSlideView slideView) {
    }

    @Override
    public void onShowEnd(BottomSlideView slideView) {
    }

    @Override
    public void onDismissStart(BottomSlideView slideView) {
    }

    @Override
    public void onDismissEnd(BottomSlideView slideView) {
        internalDismiss();
    }
}

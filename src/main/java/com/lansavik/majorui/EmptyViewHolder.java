/*
 * Handles state changes and reload requests of a LoadingStateLayout for its empty page. On the
 * EMPTY state it shows or hides the tip text according to mShowSubTip. When automatic
 * network-error handling is on and no network is connected, it also switches the layout to its
 * error state. Every state change is then passed on to an optional outer listener. Reloading from
 * the error page opens the network settings, and reloading from the empty page lets an
 * OnSubTipActionListener handle a tap on the tip.
 */
package com.lansavik.majorui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.general.utils.NetworkUtils;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * 加载信息页面切换时的辅助事件。
 * 
 */
public class EmptyViewHolder implements LoadingStateLayout.OnStateChangeListener, LoadingStateLayout.ReloadingListener {

    private TextView mTipText;
    private ImageView mImageView;
    private Activity mActivity;
    private LoadingStateLayout.OnStateChangeListener mListener;
    private boolean mAutoNetworkErrorForEmpty = true;
    private OnSubTipActionListener mTipActionListener;
    private boolean mShowSubTip = true;

    /**
     * The empty view must contain empty_tip and empty_icon. The activity is used for the network
     * check and the settings screen.
     */
    public EmptyViewHolder(Activity activity, View emptyView) {
        mTipText = (TextView) emptyView.findViewById(R.id.empty_tip);
        mActivity = activity;
        mImageView = (ImageView) emptyView.findViewById(R.id.empty_icon);
    }

    public void setOnStateChangedListener(LoadingStateLayout.OnStateChangeListener listener) {
        this.mListener = listener;
    }

    public void setOnSubTipActionListener(OnSubTipActionListener listener) {
        this.mTipActionListener = listener;
    }

    public void setTipText(CharSequence text) {
        mTipText.setText(text);
    }

    public void setAutoNetworkError(boolean pAuto) {
        mAutoNetworkErrorForEmpty = pAuto;
    }
    
    public void setShowSubTip(boolean pShowSubTip) {
        mShowSubTip = pShowSubTip;
    }
    
    public boolean isShowSubTip() {
        return mShowSubTip;
    }

    public void showSubTip() {
        mTipText.setVisibility(View.VISIBLE);
        if (mTipActionListener != null) {
            mTipActionListener.onSubTipShowed(mTipText);
        }
    }

    public void hideSubTip() {
        mTipText.setVisibility(View.GONE);
        if (mTipActionListener != null) {
            mTipActionListener.onSubTipHidden(mTipText);
        }
    }

    /**
     * 切换状态，在切换成error或empty状态后触发相应的操作
     */
    @Override
    public void onStateChanged(LoadingStateLayout<?> layout, LoadingStateLayout.State state) {
        // Only EMPTY gets extra handling; other states are only forwarded.
        if (state == LoadingStateLayout.State.EMPTY) {
            if (mShowSubTip) {
                showSubTip();
            } else {
                hideSubTip();
            }
            // error changes the layout's state while EMPTY is still being handled, yet the outer
            // listener below still receives EMPTY.
            if (mAutoNetworkErrorForEmpty && !NetworkUtils.isNetworkConnected(mActivity)) {
                layout.error();
            }
        }

        if (mListener != null) {
            mListener.onStateChanged(layout, state);
        }
    }

    @Override
    public void onErrorReloading() {
        NetworkUtils.showNetworkSettings(mActivity);
    }

    @Override
    public void onEmptyReloading() {
        // While the tip is off, an empty-page reload does nothing.
        if (mShowSubTip) {
            // 查找是否存在需要跳转的页面
            if (mTipActionListener == null
                    || !mTipActionListener.onSubTipClicked(mTipText)) {
                showSubTipTarget();
            }
        }
    }

    private void showSubTipTarget() {
        
    }

    public void setErrorImage(int rid) {
        mImageView.setImageResource(rid);
    }

    /**
     * The show and hide callbacks fire on every EMPTY state, not only when visibility actually
     * changes.
     */
    public interface OnSubTipActionListener {
        void onSubTipShowed(TextView subTip);

        void onSubTipHidden(TextView subTip);

        /**
         * 触发对子提示点击事件
         * 
         * @return true 返回true表示不执行后续操作
         */
        boolean onSubTipClicked(TextView subTip);
    }
}

/*
 * Builds the content of a bottom sliding dialog from one layout and hands it to a
 * BottomSlideAttacher, which shows and dismisses it. The constructor inflates the view, adds a
 * bottom margin when it detects an on-screen navigation bar, and binds the child views in
 * initView. Callers set texts, checkbox states and button callbacks, then call show. One shared
 * click listener routes the OK, cancel and close views. The ignore checkbox forwards its changes
 * to a listener that can be supplied later.
 */
package com.lansavik.majorui;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.Html;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansavik.baseui.adapter.Holder;
import com.lansavik.baseui.helper.ViewFinder;
import com.lansavik.baseui.helper.ViewHelper;
import com.lansavik.baseui.view.BottomSlideAttacher;

public class BottomSlideDialogHolder implements Holder {

    private View mRootView;
    private TextView txtTitle;
    private TextView txtMessage;
    private TextView txtAssosiate;
    private Checkable chkAssosiate;
    private Checkable chkIgnore;
    private View mClose;
    private Button btnOk;
    private Button btnCancel;
    private View mCheckPanel;
    private View mIgnorePanel;

    private View.OnClickListener mPositiveClick;
    private View.OnClickListener mNegativeClick;
    private BottomSlideAttacher mSlideAttacher;

    /**
     * Checked after the OK or cancel callback runs; the close view dismisses whatever this holds.
     */
    private boolean mIsAutoDismissAfterAction = true;

    /**
     * Set by setCbIsNotifyThisVersionListener. mOnCheckedChange forwards to it, so it can be
     * supplied after initView has registered the checkbox listener.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = null;

    /**
     * 标识是否禁止其本次更新
     */
    private boolean mIsSelectNotifyThisVersion = false;

    public BottomSlideDialogHolder(Context context,
            BottomSlideAttacher slideAttacher) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.layout_bottom_slide_dialog, null);
        mSlideAttacher = slideAttacher;
        // From KitKat on, a device with neither a permanent menu key nor a hardware back key is
        // treated as having an on-screen navigation bar, and the view gets a 48dp bottom margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean hasMenuKey = ViewConfigurationCompat
                    .hasPermanentMenuKey(ViewConfiguration.get(context));
            boolean hasBackKey = KeyCharacterMap
                    .deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasnavigationBar = false;
            if (!hasMenuKey && !hasBackKey) {
                hasnavigationBar = true;
            }
            if (hasnavigationBar) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, ViewHelper.dip2px(context, 48));
                mRootView.setLayoutParams(params);
            }

        }
        // mButtonClick and mOnCheckedChange are field initializers, which Java runs before the
        // constructor body, so both are already set here although they are declared further down.
        initView(mRootView);
    }

    private View.OnClickListener mButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null callback is skipped, but the dialog still auto-dismisses afterwards.
            if (v == btnOk) {
                if (mPositiveClick != null) {
                    mPositiveClick.onClick(v);
                }
            } else if (v == btnCancel) {
                if (mNegativeClick != null) {
                    mNegativeClick.onClick(v);
                }
            } else if (v == mClose) {
                mSlideAttacher.dismiss();
                return;
            }

            if (mIsAutoDismissAfterAction) {
                mSlideAttacher.dismiss();
            }
        }

    };

    /**
     * Every id must exist in root, since listeners are set on the found views. The ignore check
     * must be a CompoundButton and the associate check a View, as the casts require.
     */
    @Override
    public void initView(View root) {
        txtTitle = (TextView) ViewFinder.find(root, R.id.title);
        txtMessage = (TextView) ViewFinder.find(root, R.id.message);
        txtAssosiate = (TextView) ViewFinder.find(root, R.id.assosiate_text);
        chkAssosiate = (Checkable) ViewFinder.find(root, R.id.check);
        chkIgnore = (Checkable) ViewFinder.find(root, R.id.ignore_check);
        mClose = ViewFinder.find(root, R.id.close);
        btnOk = (Button) ViewFinder.find(root, R.id.ok);
        btnCancel = (Button) ViewFinder.find(root, R.id.cancel);
        mCheckPanel = ViewFinder.find(root, R.id.check_panel);
        mIgnorePanel = ViewFinder.find(root, R.id.ignore_check_panel);

        btnOk.setOnClickListener(mButtonClick);
        btnCancel.setOnClickListener(mButtonClick);
        mClose.setOnClickListener(mButtonClick);
        ((CompoundButton) chkIgnore).setOnCheckedChangeListener(mOnCheckedChange);
    }

    public void setTitle(CharSequence pText) {
        txtTitle.setText(pText);
    }

    public void setMessage(CharSequence text) {
        txtMessage.setText(text);
    }

    public void setHTMLMessage(String pText) {
        // Null becomes an empty string, so the message is cleared rather than null being passed to
        // Html.fromHtml.
        if (pText == null) {
            pText = "";
        }
        txtMessage.setText(Html.fromHtml(pText));
    }

    public void setAssosiateText(CharSequence text) {
        txtAssosiate.setText(text);
    }

    /**
     * 设置关联Panel的显示与隐藏。
     * 
     * @param pShow
     *            为true时显示关想Panel，否则隐藏。
     */
    public void setAssosiatePanelDisplay(boolean pShow) {
        // Hides the checkbox itself as well as its panel.
        setCheckDisplay(pShow);
        mCheckPanel.setVisibility(pShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 忽略版本view
     */
    public void setIgnorePanelDisplay(boolean pShow) {
        mIgnorePanel.setVisibility(pShow ? View.VISIBLE : View.GONE);
    }

    public boolean isAssosiateChecked() {
        return chkAssosiate.isChecked();
    }

    public boolean isIgnoreChecked() {
        return chkIgnore.isChecked();
    }

    /**
     * 设置按钮的文本与侦听器。
     */
    public void setPositiveButton(CharSequence pText,
            View.OnClickListener pClick) {
        // The listener is only stored; mButtonClick calls it and then handles dismissing.
        btnOk.setText(pText);
        mPositiveClick = pClick;
    }

    public void setNegativeButton(CharSequence pText,
            View.OnClickListener pClick) {
        btnCancel.setText(pText);
        mNegativeClick = pClick;
    }

    public void setCheckDisplay(boolean pShow) {
        ((View) chkAssosiate).setVisibility(pShow ? View.VISIBLE : View.GONE);
    }

    public void setChecked(boolean pChecked) {
        chkAssosiate.setChecked(pChecked);
    }

    public void setIgnoreChecked(boolean pChecked) {
        // CompoundButton notifies its listener when the state changes in code, so this call can
        // reach the listener given to setCbIsNotifyThisVersionListener.
        chkIgnore.setChecked(pChecked);
    }

    public void attach() {
        mSlideAttacher.setContentView(mRootView);
    }

    public void show() {
        // The content must be attached before the attacher is shown.
        attach();
        mSlideAttacher.show();
    }

    public void dismiss() {
        mSlideAttacher.dismiss();
    }

    /**
     * 显示忽略版本Panel并设置勾选变化的侦听器。
     */
    public void setCbIsNotifyThisVersionListener(
            CompoundButton.OnCheckedChangeListener pOnCheckedChangeListener) {
        // Showing the ignore panel is a side effect of setting the listener.
        mIgnorePanel.setVisibility(View.VISIBLE);
        mOnCheckedChangeListener = pOnCheckedChangeListener;
    }

    /**
     * 判断选择本次不再提醒。
     */
    public boolean isSelectNotifyThisVersion() {
        return mIsSelectNotifyThisVersion;
    }

    /**
     * 设置选择不再提醒选项。
     */
    public void setIsSelectNotifyThisVersion(
            boolean pIsSelectNotNotifyThisVersion) {
        // Only stores the flag, which is not linked to chkIgnore; isIgnoreChecked reads the
        // checkbox instead.
        this.mIsSelectNotifyThisVersion = pIsSelectNotNotifyThisVersion;
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            // Forwarding through this fixed listener lets the target change or stay null without
            // registering again on the checkbox.
            if (null != mOnCheckedChangeListener) {
                mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }

        }
    };

}

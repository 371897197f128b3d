/*
 * Adapts an AppInfo into a ToolBean for tool lists and adds an optional local icon resource and
 * tip text. Its picture is loaded with Picasso, either from that resource or from the app's image
 * URL.
 */
package com.velbenix.recommend.model;

import android.text.TextUtils;
import android.widget.ImageView;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.modules.recommend.ToolBean;
import com.velbenix.recommend.R;
import com.squareup.picasso.Picasso;

public class ToolInfo implements ToolBean {
    private AppInfo mAppInfo;
    private int mIconRes = 0;
    private String mTip;

    public ToolInfo(AppInfo app) {
        this.mAppInfo = app;
    }

    @Override
    public String getName() {
        return mAppInfo.getEditTitle();
    }

    public int getType() {
        return mAppInfo.getType();
    }

    @Override
    public String getImage() {
        // Prefers the large cover and falls back to the icon URL when the cover is null or empty.
        String url = mAppInfo.getBigCover();
        if (TextUtils.isEmpty(url)) {
            url = mAppInfo.getIcon();
        }
        return url;
    }

    /**
     * Only the icon is checked, so an app with a cover but no icon gets no picture loaded.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(mAppInfo.getIcon());
    }

    @Override
    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(int iconRes) {
        this.mIconRes = iconRes;
    }

    @Override
    public void loadImage(ImageView view, Picasso picasso) {
        // A nonzero resource wins over any URL; when there is neither, the view is left as it is.
        if (mIconRes != 0) {
            picasso.load(mIconRes).into(view);
        } else if (hasImage()) {
            picasso.load(getImage())
                    .placeholder(R.drawable.pic_default_app)
                    .into(view);
        }
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    @Override
    public String getTip() {
        return mTip;
    }

    public AppInfo getApp() {
        return mAppInfo;
    }
}

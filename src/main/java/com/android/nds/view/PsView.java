/*
 * A paster-style ad wrapper around an IPView obtained from InstanceLoader, with four constructors.
 * Two take a position plan and a maximum count, two take an ad count and a PasterType, and each
 * pair differs only by a trailing CustomCallBack. Enum arguments are converted to int flags before
 * the call. The other methods forward to the IPView; when creation failed they do nothing, or
 * return false or null.
 */
package com.android.nds.view;

import android.content.Context;
import android.view.View;

import com.android.it.CustomCallBack;
import com.android.it.IPView;
import com.android.it.IShowListener;
import com.android.nds.StringDecoder;
import com.android.nds.loader.InstanceLoader;

public class PsView {
    private IPView view;
    /**
     * Set only by the constructor that takes a tag; the other constructors leave it null.
     */
    private String name;

    public PsView(Context context, String adId, int posPlan, int maxCount,
            ShowType showType) {
        // SINGLE_IMAGE and any unlisted constant map to 0, and IMAGE_TXT maps to 1; a null
        // showType throws NullPointerException at the switch.
        int showTypeFlag = 0;
        switch (showType) {
            case SINGLE_IMAGE:
                showTypeFlag = 0;
                break;
            case IMAGE_TXT:
                showTypeFlag = 1;
                break;
            default:
                showTypeFlag = 0;
                break;
        }
        // Context, String and three ints is the same signature the tag constructor uses. The
        // created class receives posPlan, maxCount and showTypeFlag here, but adsCount,
        // pasterTypeFlag and showTypeFlag there, through one constructor, and cannot tell them
        // apart by type.
        Class[] className = new Class[] { Context.class, String.class,
                int.class, int.class, int.class };
        Object[] object = new Object[] { context, adId, posPlan, maxCount,
                showTypeFlag };
        view = (IPView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    public PsView(Context context, String adId, int posPlan, int maxCount,
            ShowType showType, CustomCallBack callBack) {
        int showTypeFlag = 0;
        switch (showType) {
            case SINGLE_IMAGE:
                showTypeFlag = 0;
                break;
            case IMAGE_TXT:
                showTypeFlag = 1;
                break;
            default:
                showTypeFlag = 0;
                break;
        }
        // Adds CustomCallBack as the sixth type, which gives the same signature as the last
        // constructor.
        Class[] className = new Class[] { Context.class, String.class,
                int.class, int.class, int.class, CustomCallBack.class };
        Object[] object = new Object[] { context, adId, posPlan, maxCount,
                showTypeFlag, callBack };
        view = (IPView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    public PsView(Context context, String tag, int adsCount,
            PasterType pasterType, ShowType showType) {
        this.name = tag;
        int pasterTypeFlag = 1;
        // Size flag: SMALL is 1, MIDDLE is 2, BIG is 3, and anything else is 1. For example,
        // PASTER_TYPE_BIG with IMAGE_TXT sends pasterTypeFlag 3 and showTypeFlag 1.
        switch (pasterType) {
            case PASTER_TYPE_SMALL:
                pasterTypeFlag = 1;
                break;
            case PASTER_TYPE_MIDDLE:
                pasterTypeFlag = 2;
                break;
            case PASTER_TYPE_BIG:
                pasterTypeFlag = 3;
                break;
            default:
                pasterTypeFlag = 1;
                break;
        }
        int showTypeFlag = 0;
        switch (showType) {
            case SINGLE_IMAGE:
                showTypeFlag = 0;
                break;
            case IMAGE_TXT:
                showTypeFlag = 1;
                break;
            default:
                showTypeFlag = 0;
                break;
        }
        Class[] className = new Class[] { Context.class, String.class,
                int.class, int.class, int.class };
        // The tag takes the place of the ad id in the second argument slot.
        Object[] object = new Object[] { context, tag, adsCount,
                pasterTypeFlag, showTypeFlag };
        view = (IPView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    public PsView(Context context, String adId, int adsCount,
            PasterType pasterType, ShowType showType, CustomCallBack callBack) {
        int pasterTypeFlag = 1;
        switch (pasterType) {
            case PASTER_TYPE_SMALL:
                pasterTypeFlag = 1;
                break;
            case PASTER_TYPE_MIDDLE:
                pasterTypeFlag = 2;
                break;
            case PASTER_TYPE_BIG:
                pasterTypeFlag = 3;
                break;
            default:
                pasterTypeFlag = 1;
                break;
        }
        int showTypeFlag = 0;
        switch (showType) {
            case SINGLE_IMAGE:
                showTypeFlag = 0;
                break;
            case IMAGE_TXT:
                showTypeFlag = 1;
                break;
            default:
                showTypeFlag = 0;
                break;
        }
        Class[] className = new Class[] { Context.class, String.class,
                int.class, int.class, int.class, CustomCallBack.class };
        Object[] object = new Object[] { context, adId, adsCount,
                pasterTypeFlag, showTypeFlag, callBack };
        view = (IPView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    protected String getClsName() {
        return StringDecoder.decode("");
    }

    public void load() {
        if (view != null) {
            view.load();
        }
    }

    public boolean isLoadSuccess() {
        // Returns false, not an error, when no IPView exists.
        return view != null ? view.isLoadSuccess() : false;
    }

    public void show() {
        // show needs a View from the IPView; before one exists, the call does nothing.
        if (view != null && view.getView() != null) {
            view.show();
        }
    }

    public void setCloseVisible(int close_visible_or_gone) {
        if (view != null) {
            // The integer is passed through unchanged; this method does no range check.
            view.setCloseVisible(close_visible_or_gone);
        }
    }

    public View getView() {
        return view != null ? view.getView() : null;
    }

    public void setShowListener(IShowListener showListener) {
        // A null listener is not forwarded.
        if (view != null && showListener != null) {
            view.setShowListener(showListener);
        }
    }

    public void close() {
        // close is forwarded only when a View exists, the same guard that show uses.
        if (view != null && view.getView() != null) {
            view.close();
        }
    }
}

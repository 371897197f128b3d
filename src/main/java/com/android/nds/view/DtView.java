/*
 * Wraps a dynamically created IView. The ViewType and LoadType enums are turned into int flags
 * before being passed to InstanceLoader, optionally with a CustomCallBack. getView exposes the
 * created View, or null.
 */
package com.android.nds.view;

import android.content.Context;
import android.view.View;

import com.android.it.CustomCallBack;
import com.android.it.IView;
import com.android.nds.StringDecoder;
import com.android.nds.loader.InstanceLoader;

public class DtView extends BaseView {
    public DtView(Context context, String adId, ViewType showType,
            LoadType loadMode) {
        // FULLSCREEN becomes 1 and every other value, including null, becomes 0; in the same way
        // ASYNCHRONOUS gives a loadModeFlag of 1 and anything else gives 0.
        int showTypeFlag = showType == ViewType.FULLSCREEN ? 1 : 0;
        int loadModeFlag = loadMode == LoadType.ASYNCHRONOUS ? 1 : 0;
        Class[] className = new Class[] { Context.class, String.class,
                int.class, int.class };
        Object[] object = new Object[] { context, adId, showTypeFlag,
                loadModeFlag };
        view = (IView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    public DtView(Context context, String adId, ViewType showType,
            LoadType loadMode, CustomCallBack callBack) {
        int showTypeFlag = showType == ViewType.FULLSCREEN ? 1 : 0;
        int loadModeFlag = loadMode == LoadType.ASYNCHRONOUS ? 1 : 0;
        Class[] className = new Class[] { Context.class, String.class,
                int.class, int.class, CustomCallBack.class };
        Object[] object = new Object[] { context, adId, showTypeFlag,
                loadModeFlag, callBack };
        view = (IView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    @Override
    protected String getClsName() {
        return StringDecoder.decode("");
    }

    /**
     * Returns null when InstanceLoader produced nothing, so callers must check the result before
     * adding it to a layout.
     */
    public View getView() {
        return view != null ? view.getView() : null;
    }
}

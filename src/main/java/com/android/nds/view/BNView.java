/*
 * A banner-style wrapper that gets its IView from InstanceLoader, either with three constructor
 * arguments or with those three plus a CustomCallBack. The result is stored in the view field
 * inherited from BaseView, and a failed creation leaves that field null.
 */
package com.android.nds.view;

import android.content.Context;

import com.android.it.CustomCallBack;
import com.android.it.IView;
import com.android.nds.StringDecoder;
import com.android.nds.loader.InstanceLoader;

public class BNView extends BaseView {
    public BNView(Context context, String adId, int showType) {
        Class[] className = new Class[] { Context.class, String.class,
                int.class };
        Object[] object = new Object[] { context, adId, showType };
        view = (IView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    public BNView(Context context, String adId, int showType, CustomCallBack callBack) {
        Class[] className = new Class[] { Context.class, String.class,
                int.class, CustomCallBack.class};
        Object[] object = new Object[] { context, adId, showType, callBack};
        view = (IView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    @Override
    protected String getClsName() {
        return StringDecoder.decode("");
    }
}

/*
 * A notification-ad wrapper around an INView created through InstanceLoader. load, setShowListener
 * and isShowNotification forward to the INView and do nothing when creation failed.
 */
package com.android.nds.view;

import android.app.Notification;
import android.content.Context;

import com.android.it.INView;
import com.android.it.IShowListener;
import com.android.nds.StringDecoder;
import com.android.nds.loader.InstanceLoader;

public class NotifyView {
    /**
     * Null when InstanceLoader could not create the class; every forwarding method checks for
     * this.
     */
    private INView view;
    private Notification notification;
    
    public NotifyView(Context context, String adId) {
        Class[] className = new Class[] { Context.class, String.class };
        Object[] object = new Object[] { context, adId };
        view = (INView) InstanceLoader.getInstance().create(className, object, getClsName());
    }

    protected String getClsName() {
        return StringDecoder.decode("");
    }

    /**
     * Builds one empty Notification on the first call and returns that same instance afterward;
     * this class does not pass it to the view.
     */
    public Notification getNotification() {
        if (notification == null) {
            notification = new Notification();
        }
        return notification;
    }

    public void isShowNotification(boolean showAllNotify){
    	if (view != null) {
    		view.isShowNotification(showAllNotify);
        }
    }
    
    public void load() {
        if (view != null) {
            view.load();
        }
    }

    public void setShowListener(IShowListener listener) {
        if (view != null) {
            view.setShowListener(listener);
        }
    }
}

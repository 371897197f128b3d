/*
 * Holds the notification icon, sound and tag as a lazily created singleton. init must be called
 * first; getInstance throws IllegalStateException until then. setTag returns the instance so it
 * can be chained after init.
 */
package com.lansavik.umeng.pushutil;

import android.support.annotation.DrawableRes;

/**
 * 通知栏配置信息
 */
public class PushNotificationConfig {

    private static PushNotificationConfig ourInstance;

    @DrawableRes
    private int mDrawableRes;               //通知栏图标id
    private int mRawSound;                  //通知声音 rawid
    /**
     * This default is used until setTag replaces it.
     */
    private String mTag = "com.lansavik.umeng.notification_tag";


    /**
     * The object is created only on the first call. Later calls keep it and its tag but overwrite
     * icon and sound, so init(a, b) then init(c, d) leaves c and d.
     */
    public static PushNotificationConfig init(@DrawableRes int drawableRes ,int rawSound) {
        if (ourInstance == null) {
            ourInstance = new PushNotificationConfig();
        }
        ourInstance.mDrawableRes = drawableRes;
        ourInstance.mRawSound = rawSound;
        return ourInstance;
    }

    public static PushNotificationConfig getInstance () {
        if (ourInstance == null) {
            throw new IllegalStateException("init method not called yet");
        }
        return ourInstance;
    }

    /**
     * Private, so instances come only from init.
     */
    private PushNotificationConfig() {

    }

    /**
     * 返回通知tag
     * @return 通知tag
     */
    public String getTag() {
        return mTag;
    }

    /**
     * 设置通知tag
     * @param tag 通知tag
     */
    public PushNotificationConfig setTag(String tag) {
        this.mTag = tag;
        return this;
    }

    /**
     * 获得通知图标
     *
     * @return 通知图标id
     */
    @DrawableRes
    public int getDrawableRes() {
        return mDrawableRes;
    }

    /**
     * 获得通知声音
     *
     * @return 通知声音rawId
     */
    public int getRawSound() {
        return mRawSound;
    }
}

package com.lansavik.umeng.pushutil;

import android.content.Context;

/**
 * 提醒者基类
 */
public abstract class PushDisposer {

    /**
     * 提醒者实现方法
     * @param context 上下文
     * @param message 提醒消息内容
     */
    public abstract void dispose(Context context, PushMessage message);
}

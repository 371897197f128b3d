package com.lansavik.umeng.pushutil;

import android.content.Context;
import android.widget.Toast;

/**
 * 配置推送处理者
 */
public final class PushConfig {

    public static final String TYPE_INSTALL_TEST = "type_install_test";
    public static final String TYPE_ACTIVITY = "activity";

    /**
     * 配置推送处理者
     */
    public static void configPushDisposer() {
        // The factory keys by type, so registering a type again replaces its earlier disposer.
        PushDisposerFactory.addDisposer(TYPE_INSTALL_TEST, new PreInstall());
        PushDisposerFactory.addDisposer(TYPE_ACTIVITY, new ActivityDisposer());
    }


    /**
     * Activity messages are accepted and ignored, so a lookup for this type succeeds and does
     * nothing.
     */
    public static class ActivityDisposer extends PushDisposer{
        @Override
        public void dispose(Context context, PushMessage message) {
        }
    }

    public static class PreInstall extends PushDisposer {
        @Override
        public void dispose(Context context, PushMessage message) {
            Toast.makeText(context,TYPE_INSTALL_TEST,Toast.LENGTH_LONG).show();
        }
    }
}

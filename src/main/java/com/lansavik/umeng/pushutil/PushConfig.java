/*
 * Registers the two built-in disposers with PushDisposerFactory under their type keys.
 * configPushDisposer must run before messages of those types are looked up, or getDisposer throws
 * PushDisposerNoFoundException.
 */
package com.lansavik.umeng.pushutil;

import android.content.Context;
import android.content.Intent;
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
        // Calling this again replaces the earlier entries, since the factory stores them in a map
        // keyed by type.
        PushDisposerFactory.addDisposer(TYPE_INSTALL_TEST, new PreInstall());
        PushDisposerFactory.addDisposer(TYPE_ACTIVITY, new ActivityDisposer());
    }


    /**
     * Activity messages open the activity named by their "activity" extra.
     */
    public static class ActivityDisposer extends PushDisposer{
        @Override
        public void dispose(Context context, PushMessage message) {
            // The "activity" extra must hold a class name that setClassName can resolve in this
            // package. Without it, nothing is started.
            String activity = message.getExtra(TYPE_ACTIVITY);
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClassName(context, activity);
                // NEW_TASK is required when starting an activity from a non-Activity context such
                // as a service.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static class PreInstall extends PushDisposer {
        @Override
        public void dispose(Context context, PushMessage message) {
            // The toast shows the type string itself.
            Toast.makeText(context,TYPE_INSTALL_TEST,Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Routes each incoming push message. A message that carries a type goes to the disposer the
 * factory returns for that type. A message with no type, or with a type that has no disposer, is
 * shown as a plain notification instead.
 */
package com.lansavik.umeng.pushutil;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

/**
 * Hands a push message to the disposer registered for its type; a message of no known type is
 * shown as a notification.
 */
public class PushUmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        PushMessage message = new PushMessage(msg);
        if (message.getType() != null) {
            try {
                PushDisposerFactory.getDisposer(message.getType()).dispose(context, message);
                // Returning here keeps a message that was handled from also being shown as a
                // notification.
                return;
            } catch (PushDisposerNoFoundException e) {
                e.printStackTrace();
            }
        }
        notify(context, message);
    }

    private void notify(Context context, PushMessage message) {
        // Nothing is shown when the title and the text are both null or empty.
        if (TextUtils.isEmpty(message.getTitle()) && TextUtils.isEmpty(message.getText())) {
            return;
        }
        PushNotificationConfig config = PushNotificationConfig.getInstance();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(config.getDrawableRes());
        builder.setContentTitle(message.getTitle());
        builder.setContentText(message.getText());
        builder.setAutoCancel(true);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The same tag and id 0 are used every time, so a new fallback notification replaces the
        // one before it.
        nm.notify(config.getTag(), 0, builder.build());
    }
}

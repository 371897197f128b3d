/*
 * Starts an update check and turns a found update into one system notification per version. check
 * registers this object as the listener, and onUpdateAlert is the only callback with a body. A
 * settings flag keyed "version_" plus the version code records that a notification was shown, so
 * each version is announced once. Tapping the notification opens MainActivity with
 * ACTION_CHECK_UPDATE as its action.
 */
package com.lansavik.shua.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lansavik.general.helper.Logger;
import com.lansavik.shua.R;
import com.lansavik.shua.model.UpdateResult;
import com.lansavik.shua.service.MyApplication;
import com.lansavik.shua.ui.MainActivity;
import com.lansavik.shua.util.AutoUpdateControler;
import com.lansavik.shua.util.SettingManager;

/**
 * 后台更新检测并提示更新
 */
public class NotifyUpdateChecker implements AutoUpdateControler.UpdateListener {

    private Context mContext;

    public static final String ACTION_CHECK_UPDATE = "com.lansavik.shua.notify.update";

    public NotifyUpdateChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    public void check() {
        Logger.get().d("start check update ");
        AutoUpdateControler updateControler = new AutoUpdateControler(mContext, false, false);
        updateControler.setUpdateListener(this);
        updateControler.checkUpdate();
    }

    @Override
    public void onUpdateProgress(int total, long fileSize, long current) {

    }

    @Override
    public boolean onUpdateAlert(final UpdateResult update) {
        if (!update.needUpdate()) {
            return true;
        }
        // The flag is set before the notification is posted, so a second alert for, say, version
        // code 42 finds "version_42" set and returns early.
        if (SettingManager.getInstance(mContext).isUpdateNotifyed("version_" + update.versionCode)) {
            return true;
        }
        SettingManager.getInstance(mContext).setUpdateNotify("version_" + update.versionCode, true);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.dw__ic_download);
        builder.setContentTitle(mContext.getString(R.string.notify_update, mContext.getString(R.string.app_name)));
        builder.setContentText(mContext.getString(R.string.notify_update_sub, update.versionName));
        builder.setAutoCancel(true);
        final Intent it = new Intent(mContext, MainActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP removes
        // activities above an existing MainActivity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.setAction(ACTION_CHECK_UPDATE);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and updates its extras instead of
        // creating another one.
        PendingIntent pit = PendingIntent.getActivity(mContext, 0x03ff, it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pit);
        final Notification notification = builder.build();
        final NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's tag and id both come from the action string, so a later update
        // notification replaces the earlier one instead of adding a second.
        MyApplication.getInstance().getGeneralHandler().post(new Runnable() {

            @Override
            public void run() {
                nm.notify(ACTION_CHECK_UPDATE, ACTION_CHECK_UPDATE.hashCode(), notification);
            }
        });
        return true;
    }

    @Override
    public void onInstallUpdate() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onAlertCancel() {
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    public void onError() {
    }
}

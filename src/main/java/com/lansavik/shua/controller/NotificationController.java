/*
 * Posts and cancels download notifications through one instance tied to the application context.
 * Construction creates the Android 8+ channel, builds the shared PendingIntents and registers a
 * DownloadNotifier with FileDownloadManager. Download events then flow from the manager through
 * notifyDownloading, notifyDownloadCancelled or notifyDownloadCompleted to the system notification
 * manager. Each download is identified by its subId and type pair. DownloadNotifyIdCache turns
 * that pair into a stable notification id posted under tag "down", and mProgressWhenMap keeps each
 * progress notification's first timestamp until it pauses or completes.
 */
package com.lansavik.shua.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseArray;

import com.lansavik.general.utils.Formatter;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.DownloadUIHandlerAdapter;
import com.lansavik.shua.service.WorkService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import z.hol.model.SimpleFile;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

public class NotificationController {

    private Context mContext;
    private NotificationManagerCompat mNm;
    /**
     * Keyed by notification id; holds the `when` of the first progress post for that id so later
     * updates reuse it. Entries are removed on pause and completion.
     */
    private SparseArrayCompat<Long> mProgressWhenMap;
    private DownloadNotifyIdCache mIdCache;

    private static NotificationController sInstance;
    public static NotificationController getInstance(Context context) {
        // Compares against the application context, so any context from the same app reuses the
        // instance; a new one is built only on the first call or when the application context
        // differs.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new NotificationController(context.getApplicationContext());
        }
        return sInstance;
    }

    private NotificationController(Context context) {
        mContext = context;
        mNm = NotificationManagerCompat.from(mContext);
        mIdCache = new DownloadNotifyIdCache();
        mProgressWhenMap = new SparseArrayCompat<Long>();
        createChannel();
        initIntents();
        // From here on DownloadNotifier receives the manager's task events and posts them through
        // this instance.
        FileDownloadManager.getInstance(mContext).registUIHandler(new DownloadNotifier());
    }

    private PendingIntent mDownloadManageIntent;

    private void initIntents() {
        // the download manager screen (ui.tools.DownloadManagerActivity), on its downloading tab
        Intent manage = new Intent().setClassName(mContext, "com.lansavik.shua.ui.tools.DownloadManagerActivity");
        // NEW_TASK is required to start an activity from a non-activity context; SINGLE_TOP reuses
        // the screen if it is already on top.
        manage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        manage.putExtra("fromNotify", 1);
        // Request code 0 with FLAG_UPDATE_CURRENT means every caller of getDownloadManageIntent
        // shares this one PendingIntent.
        mDownloadManageIntent = PendingIntent.getActivity(mContext, 0, manage,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A broadcast rather than an activity intent, for callers that need a content intent that
        // opens no screen.
        mEmptyPending = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_EMPTY_NOTIFY),
                PendingIntent.FLAG_IMMUTABLE);
    }

    public static final String ACTION_EMPTY_NOTIFY = "com.lansavik.notify.empty";

    private PendingIntent mEmptyPending;

    public PendingIntent getEmptyPending() {
        return mEmptyPending;
    }

    public PendingIntent getDownloadManageIntent() {
        return mDownloadManageIntent;
    }

    public void showNotification(String tag, int notifyId,
            CharSequence title, CharSequence content, PendingIntent pendingIntent,
            boolean ongoing) {
        // Non-ongoing notifications are auto-cancelled when tapped; ongoing ones stay until
        // cancelled in code.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.dw__ic_download);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setOngoing(ongoing);
        if (!ongoing)
            builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        mNm.notify(tag, notifyId, withChannel(builder.build()));
    }

    public void showDownloadNotification(long subId, int type,
            CharSequence title, CharSequence content, PendingIntent pi, boolean ongoing) {
        // The same subId and type always give the same id, so a later post replaces the earlier
        // notification for that download.
        int notifyId = mIdCache.get(subId, type);
        showNotification(DownloadNotifyIdCache.TAG_DOWN, notifyId, title, content, pi, ongoing);
    }

    public void showDownloadProgress(long subId, int type,
            CharSequence title, CharSequence content, int progress, PendingIntent pi, boolean ongoing) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.dw__ic_download);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setOngoing(ongoing);
        if (!ongoing)
            builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        // The bar's maximum is 100, so progress is expected as a percent from 0 to 100.
        builder.setProgress(100, progress, false);
        int notifyId = mIdCache.get(subId, type);
        // keep the first post time so the notification does not jump around while updating
        Long when = mProgressWhenMap.get(notifyId);
        // withChannel may return a new Notification, so `when` is set on its result and not on the
        // builder's output.
        Notification notification = withChannel(builder.build());
        // Example: the first post at time T stores T for this id; a post a second later gets its
        // own time but is overwritten with T.
        if (when == null) {
            when = notification.when;
            mProgressWhenMap.put(notifyId, when);
        } else {
            notification.when = when;
        }
        mNm.notify(DownloadNotifyIdCache.TAG_DOWN, notifyId, notification);
    }

    // 下载中
    public void notifyDownloading(long subId, int type, CharSequence title, long current, long total) {
        // The content reads as the formatted downloaded size, a slash, then the formatted total
        // size.
        int progress = FileDownloadManager.computePercent(total, current);
        String content = Formatter.formatFileSize(current, true, null)
                + "/"
                + Formatter.formatFileSize(total, true, null);
        showDownloadProgress(subId, type, title,
                content, progress, mDownloadManageIntent, true);
    }

    // 下载暂停
    public void notifyDownloadCancelled(long subId, int type, CharSequence title, int userProgress) {
        String content = mContext.getString(R.string.download_state_paused);
        // Posted as not ongoing, so the paused notice can be dismissed or auto-cancels on tap.
        showDownloadProgress(subId, type, title, content,
                userProgress, mDownloadManageIntent, false);
        int notifyId = mIdCache.get(subId, type);
        // Dropping the stored time lets a resumed download start with a fresh timestamp.
        mProgressWhenMap.remove(notifyId);
    }

    public void notifyDownloadCompleted(long subId, int type, CharSequence title,
            String completePath, String apkPackage, int versionCode) {
        // An explicit service intent; WorkService handles ACTION_INSTALL_APK_NOTIFY using these
        // three extras.
        Intent installIntent = new Intent(mContext, WorkService.class);
        installIntent.setAction(WorkService.ACTION_INSTALL_APK_NOTIFY);
        installIntent.putExtra("filePath", completePath);
        installIntent.putExtra("apkPkg", apkPackage);
        installIntent.putExtra("apkVersion", versionCode);
        // The request code is the download's notification id, so each completed-download
        // notification keeps its own file, package and version extras.
        PendingIntent pi = PendingIntent.getService(mContext, mIdCache.get(subId, type), installIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String content = mContext.getString(R.string.notify_download_completed_intsall);
        // Uses the same id as the progress notification, so the completed notice replaces it.
        showDownloadNotification(subId, type, title, content, pi, false);
    }

    public void cancelDownloadNotify(long subId, int type) {
        int notifyId = mIdCache.get(subId, type);
        mNm.cancel(DownloadNotifyIdCache.TAG_DOWN, notifyId);
    }

    public void cancelNotify(int notifyId) {
        // Without a tag this only matches notifications posted with no tag, not the download ones
        // posted under "down".
        mNm.cancel(notifyId);
    }

    public void cancelNotify(String tag, int notifyId) {
        mNm.cancel(tag, notifyId);
    }

    /**
     * Walks every cached type and subId pair and cancels the notification of each pair whose task
     * the manager no longer returns. The cache entries themselves stay, so a returning task gets
     * the same id again.
     */
    public void removeAllNotExistNotify() {
        FileDownloadManager dm = FileDownloadManager.getInstance(mContext);
        SparseArray<HashMap<Long, Integer>> typeCache = mIdCache.mTypeIdCache;
        int ts = typeCache.size();
        for (int i = 0; i < ts; i++) {
            int type = typeCache.keyAt(i);
            HashMap<Long, Integer> subIdCache = typeCache.valueAt(i);
            Set<Map.Entry<Long, Integer>> es = subIdCache.entrySet();
            Iterator<Map.Entry<Long, Integer>> iter = es.iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, Integer> e = iter.next();
                long subId = e.getKey();
                // Entries with subId -1024 are skipped and never cancelled here.
                if (subId == -1024L) {
                    continue;
                }
                int nofityId = e.getValue();
                // The task is looked up by the subId and type pair, the same key the notification
                // ids are built from.
                FileDownloadTask task = (FileDownloadTask) dm.getTask(subId, type);
                if (task == null) {
                    cancelNotify(DownloadNotifyIdCache.TAG_DOWN, nofityId);
                }
            }
        }
    }

    /**
     * Maps a download's subId and type to its notification id, one HashMap of subId to id per
     * type.
     */
    private static class DownloadNotifyIdCache {
        static final String TAG_DOWN = "down";

        SparseArray<HashMap<Long, Integer>> mTypeIdCache = new SparseArray<HashMap<Long, Integer>>();

        /**
         * Returns the cached id, or generates one on first use and stores it, so later calls for
         * the same pair skip rebuilding the string.
         */
        public int get(long subId, int type) {
            HashMap<Long, Integer> cache = getIdCache(type);
            Integer cachedId = cache.get(subId);
            int notifyId;
            if (cachedId != null) {
                notifyId = cachedId;
            } else {
                notifyId = genNotifyId(subId, type);
                cache.put(subId, notifyId);
            }
            return notifyId;
        }

        public int genNotifyId(long subId, int type) {
            StringBuilder sb = new StringBuilder(TAG_DOWN.length() + 16);
            sb.append(TAG_DOWN).append(subId).append(":").append(type);
            // The id is the hash of "down", the subId, a colon and the type; for example, subId 42
            // and type 3 hash "down42:3". The id depends only on the pair, so it is the same
            // across process restarts.
            return sb.toString().hashCode();
        }

        private HashMap<Long, Integer> getIdCache(int type) {
            HashMap<Long, Integer> map = mTypeIdCache.get(type);
            if (map == null) {
                map = new HashMap<Long, Integer>();
            }
            // Storing the map on every call makes sure a newly created map is kept; re-storing an
            // existing one changes nothing.
            mTypeIdCache.put(type, map);
            return map;
        }
    }


    private static final String CHANNEL_DOWNLOAD = "download";

    /** From Android 8 a notification needs a channel: creates the downloads channel once. */
    private void createChannel() {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_LOW shows download notices without sound.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_DOWNLOAD,
                mContext.getString(R.string.dl_manager), NotificationManager.IMPORTANCE_LOW));
    }

    /** Puts the notification on the downloads channel (Android 8 and later). */
    private Notification withChannel(Notification notification) {
        if (Build.VERSION.SDK_INT < 26) {
            return notification;
        }
        // Rebuilds the finished notification through the platform builder to attach the channel
        // id; callers must use the returned object.
        return Notification.Builder.recoverBuilder(mContext, notification)
                .setChannelId(CHANNEL_DOWNLOAD).build();
    }

    /**
     * Posts the download manager's events as notifications: progress while a task runs (a new
     * percent at a time), paused when it stops, and when it finishes a tap-to-install
     * notification for an APK or a plain one otherwise. A removed task's notification goes.
     */
    private class DownloadNotifier extends DownloadUIHandlerAdapter {
        /**
         * Last posted percent per task id, so progress is re-posted only when the whole percent
         * changes. It is cleared on start, pause, completion and removal.
         */
        private final Map<Long, Integer> mPercents = new HashMap<Long, Integer>();

        private FileDownloadTask task(long id) {
            return (FileDownloadTask) FileDownloadManager.getInstance(mContext).getTask(id);
        }

        @Override
        public void onStart(long id, long totalLen, long doneLen) {
            super.onStart(id, totalLen, doneLen);
            // Clearing the stored percent first makes the onProgress call below always post, even
            // if the percent matches the last run.
            mPercents.remove(id);
            onProgress(id, totalLen, doneLen);
        }

        @Override
        public void onProgress(long id, long totalLen, long doneLen) {
            FileDownloadTask task = task(id);
            int percent = FileDownloadManager.computePercent(totalLen, doneLen);
            // put returns the previous percent; for example, 41 followed by 41 posts nothing,
            // while 41 followed by 42 posts once.
            Integer last = mPercents.put(id, percent);
            // The percent is recorded even when the task is not found, but nothing is posted then.
            if (task != null && (last == null || last != percent)) {
                SimpleFile f = task.getSimpeFile();
                notifyDownloading(f.getSubId(), f.getType(), f.getName(), doneLen, totalLen);
            }
        }

        @Override
        public void onCancel(long id) {
            super.onCancel(id);
            paused(id);
        }

        @Override
        public void onError(long id, int errCode) {
            super.onError(id, errCode);
            paused(id);
        }

        private void paused(long id) {
            // Clearing here makes the next progress event after a restart post right away.
            mPercents.remove(id);
            FileDownloadTask task = task(id);
            // a paused connection's late cancel leaves a later run's notice alone
            if (task != null && task.getStatus() == FileDownloadManager.STATE_PAUSED) {
                SimpleFile f = task.getSimpeFile();
                // The paused notice shows the task's own percent rather than the last event's
                // value.
                notifyDownloadCancelled(f.getSubId(), f.getType(), f.getName(), task.getPercent());
            }
        }

        @Override
        public void onComplete(long id) {
            super.onComplete(id);
            mPercents.remove(id);
            FileDownloadTask task = task(id);
            if (task == null) {
                return;
            }
            SimpleFile f = task.getSimpeFile();
            // Completion bypasses notifyDownloadCancelled, so the stored progress time is dropped
            // here directly.
            mProgressWhenMap.remove(mIdCache.get(f.getSubId(), f.getType()));
            String path = task.getFileSavePath();
            // The check is case-sensitive: "app.apk" gets the install notice, while "app.APK" gets
            // the plain completed one.
            if (path != null && path.endsWith(".apk")) {
                // The file's data2 and int1 fields are passed as the package name and version code
                // of the install intent.
                notifyDownloadCompleted(f.getSubId(), f.getType(), f.getName(), path, f.getData2(), f.getInt1());
            } else {
                showDownloadNotification(f.getSubId(), f.getType(), f.getName(),
                        mContext.getString(R.string.notify_download_completed), mDownloadManageIntent, false);
            }
        }

        @Override
        public void onRemove(long id) {
            super.onRemove(id);
            mPercents.remove(id);
            // Instead of cancelling just this id, this sweeps every cached notification whose task
            // the manager no longer returns.
            removeAllNotExistNotify();
        }
    }
}

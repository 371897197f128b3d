/*
 * Helpers around FileDownloadManager, where tasks are looked up by an item's subId and type. They
 * choose where an app's APK is saved under DOWNLOAD_DIR and clear old output before a new task.
 * They also map a task's manager state onto the ADD_STATE_* codes or booleans. addDownload is the
 * central step: it resumes a stopped task or registers a new one, and startDownload and
 * restartDownload build on it and on redownload. AppInfo values are passed wherever a SimpleFile
 * is expected, so every SimpleFile lookup also serves apps.
 */
package com.lansavik.shua.util;

import android.os.Environment;

import com.fenvazo.android.model.AppInfo;

import java.io.File;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

public class DownloadUtils {

    public static final int TYPE_APP = 1024;
    public static final int TYPE_GAME = 1025;

    /**
     * Result codes returned by addDownload.
     */
    public static final int ADD_STATE_ADD = 1;
    public static final int ADD_STATE_CONTINUE = 2;
    public static final int ADD_STATE_COMPLETE = 3;
    public static final int ADD_STATE_RUNNING = 4;

    /**
     * Read once when the class loads.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DOWNLOAD_DIR = SDCARD + "/lansavik/rom/app/";

    public static boolean isEnoughSd(SimpleFile simpleFile) {
        long size = simpleFile.getSize();
        // A non-positive size falls back to parsing the formatted size text. If that throws, 50 MB
        // (52428800 bytes) is assumed.
        if (size <= 0) {
            size = 50 * 1024 * 1024;
            try {
                size = Utils.formateSizeToSize(simpleFile.getFormattedSize());
            } catch (Exception e) {
            }
        }
        return Utils.isEnoughSD(size);
    }

    // 在直接下载的时候,获取到下载的路径
    public static String getDownloadSavePath(AppInfo appInfo) {
        String packageName = appInfo.getPackageName();
        int versionCode = appInfo.getVersionCode();
        String appId = String.valueOf(appInfo.getAppId());
        // For example, package com.a.b at version 12 with app id 34 is saved as DOWNLOAD_DIR +
        // "com.a.b_12_34.apk".
        String fileName = packageName + "_" + versionCode + "_"+appId;
        return DOWNLOAD_DIR + fileName + ".apk";
    }

    // 准备下载: 创建目录, 删除旧文件和临时文件
    public static boolean prepareDownload(AppInfo appInfo) {
        String savePath = getDownloadSavePath(appInfo);
        File apkFile = new File(savePath);
        File parentFile = apkFile.getParentFile();
        if (!parentFile.exists()) parentFile.mkdirs();
        if (apkFile.exists())
            apkFile.delete();
        // The companion savePath + ".zdt" file is deleted too. The method returns true whatever
        // the delete calls return.
        File temp = new File(savePath + ".zdt");
        if (temp.exists())
            temp.delete();
        return true;
    }

    /**
     * Same cleanup as prepareDownload, for an explicit path.
     */
    public static boolean prepareDownloadFile(String savePath) {
        File apkFile = new File(savePath);
        File parentFile = apkFile.getParentFile();
        if (!parentFile.exists()) parentFile.mkdirs();
        if (apkFile.exists())
            apkFile.delete();
        File temp = new File(savePath + ".zdt");
        if (temp.exists())
            temp.delete();
        return true;
    }

    /**
     * 传入的参数即使已经有相同的下载了, 如果stop, 则会继续下载, 状态为{@link #ADD_STATE_CONTINUE}
     *
     * @param appInfo
     * @param downloadManager
     * @return 已有任务时为对应的状态, 否则为{@link #ADD_STATE_ADD}
     */
    public static int addDownload(AppInfo appInfo, FileDownloadManager downloadManager) {
        return addDownload(appInfo, downloadManager, true);
    }

    /**
     * @param appInfo
     * @param downloadManager
     * @param auto                 是否检查并自动开始执行任务
     * @return
     */
    // 已经存在的下载任务，将直接返回任务状态, 否则添加并开始下载任务
    public static int addDownload(AppInfo appInfo, FileDownloadManager downloadManager, boolean auto) {
        // status starts at COMPLETE, so a task state matched by no case also returns
        // ADD_STATE_COMPLETE.
        int status = ADD_STATE_COMPLETE;
        AbsDownloadManager.Task task = downloadManager.getTask(appInfo.getSubId(), appInfo.getType());
        if (task != null) {
            long taskId = task.getTaskId();
            int state = downloadManager.getTaskState(taskId);
            switch (state) {
                case AbsDownloadManager.STATE_NONE:
                case AbsDownloadManager.STATE_PAUSED:
                    // With auto false, a stopped task is not started but ADD_STATE_CONTINUE is
                    // still returned.
                    if (auto) {
                        downloadManager.startTask(taskId);
                    }
                    status = ADD_STATE_CONTINUE;
                    break;
                case AbsDownloadManager.STATE_PREPARE:
                case AbsDownloadManager.STATE_DOWNLOADING:
                case AbsDownloadManager.STATE_WAIT:
                    status = ADD_STATE_RUNNING;
                    break;
                case AbsDownloadManager.STATE_COMPLETE:
                    status = ADD_STATE_COMPLETE;
                    break;
            }
        } else {
            // The save path is stored on appInfo before the old file and .zdt at that path are
            // deleted. addTask then registers the task and starts it when auto is true.
            String savePath = getDownloadSavePath(appInfo);
            appInfo.setFileSavePath(savePath);
            prepareDownload(appInfo);
            downloadManager.addTask(appInfo, auto);
            status = ADD_STATE_ADD;
        }
        return status;
    }

    public static boolean isAppDownloadCompleted(SimpleFile simpleFile, FileDownloadManager downloadManager) {
        AbsDownloadManager.Task task = downloadManager.getTask(simpleFile.getSubId(), simpleFile.getType());
        if (task != null) {
            long taskId = task.getTaskId();
            int state = downloadManager.getTaskState(taskId);
            if (state == AbsDownloadManager.STATE_COMPLETE) return true;
            else return false;
        } else return false;
    }

    public static boolean isAppDownloadExist(SimpleFile simpleFile, FileDownloadManager downloadManager) {
        AbsDownloadManager.Task task = downloadManager.getTask(simpleFile.getSubId(), simpleFile.getType());
        if (task != null) {
            return true;
        } else return false;
    }

    /**
     * 传入的参数即使已经有相同的下载了, 如果stop, 则会继续下载, 状态为成功
     *
     * @param simpleFile
     * @param downloadManager
     * @return 任务不存在或已完成为false, 否则为true
     */
    public static boolean startAppDownloadTask(SimpleFile simpleFile, FileDownloadManager downloadManager) {
        // Returns true for a stopped task, which is now started, and for a running or unmatched
        // state. Returns false when there is no task or it has completed.
        boolean rtn = true;
        AbsDownloadManager.Task task = downloadManager.getTask(simpleFile.getSubId(), simpleFile.getType());
        if (task != null) {
            long taskId = task.getTaskId();
            int state = downloadManager.getTaskState(taskId);
            switch (state) {
                case AbsDownloadManager.STATE_NONE:
                case AbsDownloadManager.STATE_PAUSED:
                    downloadManager.startTask(taskId);
                    break;
                case AbsDownloadManager.STATE_COMPLETE:
                    rtn = false;
                    break;
            }
        } else rtn = false;
        return rtn;
    }

    /**
     * Unlike the other helpers this is an instance method, so it needs a DownloadUtils object.
     */
    public FileDownloadTask getSimpleFileTask(SimpleFile simpleFile, FileDownloadManager downloadManager) {
        return (FileDownloadTask) downloadManager.getTask(simpleFile.getSubId(), simpleFile.getType());
    }

    public static String getTaskSavePath(SimpleFile simpleFile, FileDownloadManager downloadManager) {
        FileDownloadTask fileDownloadTask = (FileDownloadTask) downloadManager.getTask(simpleFile.getSubId(), simpleFile.getType());
        if (fileDownloadTask != null) {
            return fileDownloadTask.getFileSavePath();
        } else
            return null;
    }

    public static boolean redownload(SimpleFile simpleFile, FileDownloadManager downloadManager) {
        FileDownloadTask fileDownloadTask = (FileDownloadTask) downloadManager.getTask(simpleFile.getSubId(), simpleFile.getType());
        // Restarts an existing task; the result is false both when a task was restarted and when
        // none existed.
        if (fileDownloadTask != null)
            downloadManager.redownload(fileDownloadTask.getTaskId());
        return false;
    }

    public static boolean isDownloadCompleted(SimpleFile simpleFile, FileDownloadManager downloadManager) {
        return isAppDownloadCompleted(simpleFile, downloadManager);
    }

    /** The app's task save path, or where a new download of it would be saved. */
    public static String getDownloadPath(AppInfo appInfo, FileDownloadManager downloadManager) {
        String path = getTaskSavePath(appInfo, downloadManager);
        return path != null ? path : getDownloadSavePath(appInfo);
    }

    /** True when the app has no download task yet. */
    public static boolean shouldStartDownload(AppInfo appInfo, FileDownloadManager downloadManager) {
        return !isAppDownloadExist(appInfo, downloadManager);
    }

    public static void startDownload(AppInfo appInfo, FileDownloadManager downloadManager) {
        // Starts the task automatically and discards the ADD_STATE_* result.
        addDownload(appInfo, downloadManager);
    }

    /** Fetches the app again from the start, adding its task if it has none. */
    public static void restartDownload(AppInfo appInfo, FileDownloadManager downloadManager) {
        if (isAppDownloadExist(appInfo, downloadManager)) {
            redownload(appInfo, downloadManager);
        } else {
            addDownload(appInfo, downloadManager);
        }
    }
}

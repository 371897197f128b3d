/*
 * Maps an app record to a fixed apk path on external storage and wraps FileDownloadManager calls
 * that find a task by the record's sub id and type. addDownload reuses an existing task and picks
 * a result from its state. With no task, it stores the save path, deletes leftover files there and
 * adds a new task. The other helpers reuse the same lookup to check, start, locate or restart a
 * task.
 */
package com.velbenix.download.utils;

import android.os.Environment;

import com.fenvazo.android.model.AppInfo;

import java.io.File;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

public class DownloadUtils {

    /**
     * TYPE_APP is the type ToolsAdapter's UI handler accepts when deciding which download events
     * refresh its list.
     */
    public static final int TYPE_APP = 1024;
    public static final int TYPE_GAME = 1025;

    /**
     * Results of addDownload: new task added, idle or paused task found, finished task found, or
     * task already preparing, waiting or downloading.
     */
    public static final int ADD_STATE_ADD = 1;
    public static final int ADD_STATE_CONTINUE = 2;
    public static final int ADD_STATE_COMPLETE = 3;
    public static final int ADD_STATE_RUNNING = 4;

    /**
     * Read once when the class is initialised, so the paths built from it stay fixed while the
     * class is loaded.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String DOWNLOAD_DIR = SDCARD+"/lansavik/rootsu/app/";

    /**
     * Joins package name, version code and app id with underscores, e.g. package com.a, version 3,
     * id 42 gives DOWNLOAD_DIR + com.a_3_42.apk.
     */
    public static String getDownloadSavePath(AppInfo oInfo) {
        String path = oInfo.getPackageName() + "_" + oInfo.getVersionCode() + "_" + oInfo.getAppId();
        return DOWNLOAD_DIR + path + ".apk";
    }

    /**
     * Deletes any file at the apk path and at that path plus .zdt so a new task starts without
     * either file; directory creation and deletion results are not checked and true is always
     * returned.
     */
    public static boolean prepareDownload(AppInfo oInfo) {
        String path = getDownloadSavePath(oInfo);
        File file = new File(path);
        File parent = file.getParentFile();
        if(!parent.exists()) {
            parent.mkdirs();
        }
        if(file.exists()) {
            file.delete();
        }
        file = new File(path + ".zdt");
        if(file.exists()) {
            file.delete();
        }
        return true;
    }

    public static int addDownload(AppInfo appInfo, FileDownloadManager manager) {
        return addDownload(appInfo, manager, true);
    }

    /**
     * With isAutoStatTask false a new or resumable task is only registered, not started.
     */
    public static int addDownload(AppInfo appInfo, FileDownloadManager manager, boolean isAutoStatTask) {
        AbsDownloadManager.Task task = manager.getTask(appInfo.getSubId(), appInfo.getType());

        int iState;
        if(task != null) {
            long id = task.getTaskId();

            iState = manager.getTaskState(id);
            switch (iState) {
                // An idle or paused task is resumed rather than re-added, so this method never
                // adds a second task for the same sub id and type.
                case AbsDownloadManager.STATE_NONE:
                case AbsDownloadManager.STATE_PAUSED: {
                    if(isAutoStatTask) {
                        manager.startTask(id);
                    }
                    return ADD_STATE_CONTINUE;
                }

                case AbsDownloadManager.STATE_COMPLETE: {            //任务已经下载完成
                    return ADD_STATE_COMPLETE;
                }

                case AbsDownloadManager.STATE_PREPARE:
                case AbsDownloadManager.STATE_DOWNLOADING:
                case AbsDownloadManager.STATE_WAIT: {

                    return ADD_STATE_RUNNING;
                }
            }
        } else {
            String path = getDownloadSavePath(appInfo);
            // The path is stored on the record before addTask so the manager gets the same path
            // prepareDownload just cleaned.
            appInfo.setFileSavePath(path);

            DownloadUtils.prepareDownload(appInfo);

            manager.addTask(appInfo, isAutoStatTask);
            return DownloadUtils.ADD_STATE_ADD;
        }
        // Any state the switch does not list ends here and is reported as ADD_STATE_COMPLETE.
        return ADD_STATE_COMPLETE;
    }

    public static boolean isAppDownloadCompleted(SimpleFile oInfo, FileDownloadManager manager) {
        AbsDownloadManager.Task task = manager.getTask(oInfo.getSubId(), oInfo.getType());

        int downloadState;
        if(task == null) {
            return false;
        }
        downloadState = manager.getTaskState(task.getTaskId());
        if(downloadState == AbsDownloadManager.STATE_COMPLETE) {
            return true;
        }
        return false;
    }

    public static boolean isAppDownloadExist(SimpleFile oInfo, FileDownloadManager manager) {
        AbsDownloadManager.Task task = manager.getTask(oInfo.getSubId(), oInfo.getType());

        return task != null;
    }

    /**
     * 继续下载
     */
    public static boolean startAppDownloadTask(SimpleFile oInfo, FileDownloadManager manager)
    {
        // Returns false when there is no task or it is complete; only idle or paused tasks are
        // started, and any other state is left alone but still returns true.
        AbsDownloadManager.Task task = manager.getTask(oInfo.getSubId(), oInfo.getType());

        int downloadState;
        long id;
        if(task == null) {
            return false;
        }
        id = task.getTaskId();
        downloadState = manager.getTaskState(id);
        switch (downloadState) {
            case AbsDownloadManager.STATE_NONE:
            case AbsDownloadManager.STATE_PAUSED: {
                manager.startTask(id);
                return true;
            }
            case AbsDownloadManager.STATE_COMPLETE: {
                return false;
            }
        }
        return true;
    }

    public FileDownloadTask getSimpleFileTask(SimpleFile oInfo, FileDownloadManager manager) {
        return (FileDownloadTask)manager.getTask(oInfo.getSubId(), oInfo.getType());
    }

    /**
     * 获取存放下载文件的路径
     */
    public static String getTaskSavePath(SimpleFile oInfo,  FileDownloadManager manager) {
        FileDownloadTask task = (FileDownloadTask)manager.getTask(oInfo.getSubId(), oInfo.getType());
        if(task!=null) {
            return task.getFileSavePath();
        }
        return null;
    }

    /**
     * 重新下载
     */
    public static boolean redownload(SimpleFile info,  FileDownloadManager manager) {
        FileDownloadTask task = (FileDownloadTask)manager.getTask(info.getSubId(), info.getType());

        // With no matching task nothing is restarted.
        if(task != null) {
            manager.redownload(task.getTaskId());
        }
        return false;
    }
}

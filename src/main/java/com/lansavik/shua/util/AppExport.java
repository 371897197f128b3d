/*
 * Copies each listed app's apk into backupDir as <package>.apk and returns how many copies
 * succeeded. When a log file path was given, each successful copy adds an entry to a JSON array
 * holding the apk path, package name and app label. That array is written to the log file once,
 * after the loop. Missing sources are skipped, and copy or JSON errors are printed and skipped.
 */
package com.lansavik.shua.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lansavik.shua.model.BackupAppInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppExport {

    private String mLogFile;
    private PackageManager mPackageManager = null;

    public AppExport(String logFile, Context context) {
        this.mLogFile = logFile;
        mPackageManager = context.getPackageManager();
    }

    public AppExport(Context context) {
        this(null, context);
    }

    /**
     * @param backupDir 导出目录
     * @return 导出应用数量
     */
    public int export(List<BackupAppInfo> appInfos, String backupDir,
            ProgressListener listener) {
        BackupAppUtils.markDirs(new File(backupDir));
        // Skipped entries (missing source or failed copy) are left out of the returned count.
        int count = appInfos.size();
        int exported = 0;
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(mLogFile)) {
            jsonArray = new JSONArray();
        }

        // Announces the total with 0 done before any copy starts.
        listener.onProgress(ProgressListener.TYPE_APPS, count, 0, null);

        for (int i = 0; i < count; i++) {
            BackupAppInfo appInfo = appInfos.get(i);
            File src = new File(appInfo.getSourcePath());
            if (!src.exists()) {
                continue;
            }
            File destFile = getDestFile(appInfo, backupDir);
            try {
                BackupAppUtils.copyFile(src, destFile);
                writeLog(jsonArray, appInfo, destFile);
                exported++;
                // Progress reports i + 1, the position in the list, so a skipped entry makes the
                // reported value jump by two.
                listener.onProgress(ProgressListener.TYPE_APPS, count, i + 1, null);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray != null) {
            writeToFile(jsonArray);
        }
        return exported;
    }

    /**
     * backupDir is joined without a separator, so it must end with one: "/sdcard/bk/" with
     * com.example gives /sdcard/bk/com.example.apk.
     */
    public File getDestFile(BackupAppInfo appInfo, String backupDir) {
         String name = appInfo.getPackageName() + ".apk";
        return new File(backupDir + name);
    }

    /**
     * Entries are collected only when a log file was configured and the array exists.
     */
    private void writeLog(JSONArray jsonArray, BackupAppInfo appInfo,
            File destFile) throws JSONException {
        if (TextUtils.isEmpty(mLogFile) || jsonArray == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("apk", destFile.getAbsolutePath());
        object.put("package_name", appInfo.getPackageName());
        object.put("app_name", appInfo.getName(mPackageManager));
        jsonArray.put(object);
    }

    private void writeToFile(JSONArray jsonArray) {
        writeToFile(jsonArray.toString());
    }

    /**
     * FileWriter truncates the file, so each export replaces the previous log.
     */
    private void writeToFile(String str) {
        if (TextUtils.isEmpty(mLogFile)) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(mLogFile);
            writer.write(str);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

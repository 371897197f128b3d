/*
 * Backs up and restores a phone's contacts, call log, SMS and installed apps through files in the
 * backup directory that SettingManager reports. A backup writes one file per chosen item, then
 * appends a JSON record holding the item counts to the array in config.dat, keyed by the backup's
 * millisecond time. Listing, checking and deleting backups read that same array and the files
 * named by BackupBean. Two asynchronous classes wrap this work: a loader counts what can be backed
 * up, and a task runs startBackup on a worker thread and turns the listener's progress calls into
 * percentages on the UI side. Restores read the CSV and contact files back through the import
 * classes and report progress to a ProgressListener.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lansavik.shua.R;
import com.lansavik.shua.exception.PackageManagerDiedException;
import com.lansavik.shua.model.BackupAppInfo;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.opencsv.ExportCalllogCsv;
import com.lansavik.shua.opencsv.ExportSmsCsv;
import com.lansavik.shua.opencsv.ImportCalllogCsv;
import com.lansavik.shua.opencsv.ImportSmsCsv;
import com.lansavik.shua.service.MyApplication;
import com.lansavik.shua.util.AppExport;
import com.lansavik.shua.util.BackgroundTask;
import com.lansavik.shua.util.BackupAppUtils;
import com.lansavik.shua.util.CallsUtils;
import com.lansavik.shua.util.ContactUtil;
import com.lansavik.shua.util.ProgressListener;
import com.lansavik.shua.util.SMSUtils;
import com.lansavik.shua.util.SettingManager;
import com.lansavik.shua.util.Utils;
import com.brivetec.tools.Logger;
import com.brivetec.tools.MachineUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless static helpers apart from the package-visible appCanBackup flag; every path is
 * resolved against the configured backup directory at call time.
 */
public class BackupHelper {


    /**
     * 当前手机默认的备份目录
     */
    public final static String DEFAULT_BACKUP_DIR = MachineUtil.getSDPath()
            + File.separator + "sampleco/backup";

    /**
     * Counts what a backup would cover, on a worker thread, and reports each count as soon as it
     * is known through a (type, count) progress pair; subclasses supply the five callbacks.
     */
    static public abstract class BackupInfomationLoader extends
            BackgroundTask<Void, Integer, Void> {

        private Context mContext;
        private boolean needAppsCount = true;
        private boolean needPersonalInfoCount = true;
        /**
         * Set only when app counting throws; it is read in onPostExecute so the error is reported
         * after the worker finishes.
         */
        private Exception mError = null;

        public BackupInfomationLoader(Context context) {
            // Asks for both the personal data counts and the app count.
            this(context, true, true);
        }

        public BackupInfomationLoader(Context context, boolean needAppsCount,
                                      boolean needPersonalInfoCount) {
            this.mContext = context;
            this.needAppsCount = needAppsCount;
            this.needPersonalInfoCount = needPersonalInfoCount;
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            // values[0] is the type code and values[1] the count, as published by doInBackground:
            // 0 contacts, 1 call log, 2 SMS, 3 apps.
            int type = values[0];
            int count = values[1];

            switch (type) {
                case 1:
                    onCallsCount(count);
                    break;
                case 2:
                    onSmsCount(count);
                    break;
                case 0:
                    onContactCount(count);
                    break;
                case 3:
                    onAppsCount(count);
                    break;
                // Any other code is ignored, so a stray progress value calls no callback.
                default:
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cancellation is checked only between counts; a count that has started runs to the
            // end.
            if (isCancelled()) {
                return null;
            }
            // When personal counts are off, types 0, 1 and 2 are never published, so those
            // callbacks are not called at all.
            if (needPersonalInfoCount) {
                int contactCount = ContactUtil.GetCount(mContext);
                publishProgress(0, contactCount);

                if (isCancelled()) {
                    return null;
                }

                int callCount = CallsUtils.getCount(mContext);
                publishProgress(1, callCount);
                if (isCancelled()) {
                    return null;
                }

                int smsCount = SMSUtils.getCount(mContext);
                publishProgress(2, smsCount);
            }
            // The app count runs last, so contact, call and SMS counts are already delivered even
            // if it fails.
            if (needAppsCount) {
                if (isCancelled()) {
                    return null;
                }
                int appCount;
                try {
                    appCount = BackupAppUtils.getAppCount(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    mError = e;
                    return null;
                }

                publishProgress(3, appCount);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Errors are delivered only here, after the background work, never from inside
            // doInBackground.
            if (mError != null) {
                onErrorCatched(mError);
            }
        }

        public abstract void onErrorCatched(Exception e);

        /**
         * Each count callback is called at most once per run, because each type is published at
         * most once.
         */
        public abstract void onContactCount(int count);

        public abstract void onCallsCount(int count);

        public abstract void onSmsCount(int count);

        public abstract void onAppsCount(int count);
    }

    /**
     * 异步备份
     */
    static public abstract class BackupTask extends
            AsyncTask<Boolean, Integer, BackupBean> implements ProgressListener {

        /**
         * Checked items are indexed as in startBackup (0 contacts, 1 call log, 2 SMS, 3 apps); the
         * array needs at least four entries because doInBackground reads indexes 0 to 3.
         */
        private Context mContext;
        private boolean[] mCheckedItems;
        /**
         * The backup being modified, or null to create a new one; it is passed straight to
         * startBackup.
         */
        private BackupBean mBackupBean;
        private int appCount = 0;

        public BackupTask(Context context, boolean[] checkedItems,
                          BackupBean backupbean) {
            // The array reference is stored as given, so getCheckedItems returns the caller's own
            // array.
            mContext = context;
            mCheckedItems = checkedItems;
            mBackupBean = backupbean;
        }

        /**
         * 获取选中的项目
         *
         * @return
         */
        public boolean[] getCheckedItems() {
            return mCheckedItems;
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            // Type codes here are 0 contacts, 1 call log, 2 apps and 3 SMS, the same codes
            // startRestore passes to the listener but not the ones BackupInfomationLoader uses
            // (there 2 is SMS and 3 is apps). values[1] is the percentage sent by onProgress.
            int type = values[0];
            int percent = values[1];

            switch (type) {
                case ProgressListener.TYPE_CALLS:
                    onCallsProgress(percent);
                    break;
                case ProgressListener.TYPE_SMS:
                    onSMSProgress(percent);
                    break;
                case ProgressListener.TYPE_CONTACT:
                    onContactProgress(percent);
                    break;
                case ProgressListener.TYPE_APPS:
                    onAppsProgress(percent);
                    break;
            }
        }

        @Override
        protected BackupBean doInBackground(Boolean... params) {
            // Returns null when nothing is checked, when config.dat cannot be parsed as JSON, or
            // when the task was cancelled, even though files already written stay on disk.
            BackupBean backupbean = null;
            try {
                if (mCheckedItems[0] || mCheckedItems[1] || mCheckedItems[2]
                        || mCheckedItems[3]) {
                    // The task is passed as both the progress listener and the cancellation
                    // source, so the exporters' progress comes back through onProgress below.
                    backupbean = startBackup(mContext, mCheckedItems, this,
                            mBackupBean, this);
                }
            } catch (JSONException e) {
                // A JSONException is only printed; the null result is how the caller sees the
                // failure.
                e.printStackTrace();
            }
            if (isCancelled()) {
                backupbean = null;
            }
            return backupbean;
        }

        public abstract void onSMSProgress(int percent);

        public abstract void onCallsProgress(int percent);

        public abstract void onAppsProgress(int percent);

        public abstract void onContactProgress(int percent);

        @Override
        public void onProgress(int type, int total, int current, Object userData) {

            // Called on the worker thread by each exporter; the percent is computed from total and
            // current, and publishProgress hands it to onProgressUpdate on the UI side.
            int percent = Utils.computePercent(total, current);
            // Publishes three values (type, percent, total); onProgressUpdate reads only the first
            // two.
            publishProgress(type, percent, total);
        }

        @Override
        public void onError(int type, int flag, Object userData) {
        }
    }

    /**
     * 调用此方法执行备份
     *
     * @param context     上下文
     * @param checkedItem 备份项目（checkbox选中的备份项）
     * @param listener    进度显示接口
     * @param oldbackup   修改备份 时传入要修改得备份bean，否则为null
     * @return
     * @throws JSONException 抛出异常时无法正常备份
     */
    public static BackupBean startBackup(Context context, boolean[] checkedItem,
                                         ProgressListener listener, BackupBean oldbackup,
                                         AsyncTask task) throws JSONException {
        // The directory is read from settings on each call, so a change in settings affects the
        // next backup.
        String backDir = SettingManager.getInstance(context).getBackupDir();

        File backDirFile = new File(backDir);
        if (!backDirFile.exists()) {
            // The result of mkdirs is not checked; if the directory cannot be made, each export
            // below fails with an IOException and its count is set to 0.
            backDirFile.mkdirs();
        }
        // A missing or empty config.dat gives an empty array; a file with malformed JSON makes the
        // constructor below throw, and startBackup exits before exporting anything.
        String strAppJson = Utils.file2String(new File(backDir + "/config.dat"),
                null);
        JSONArray jsonData;
        if (TextUtils.isEmpty(strAppJson)) {
            jsonData = new JSONArray();
        } else {
            jsonData = new JSONArray(strAppJson);
        }

        long curTime;
        BackupBean backupbean;
        // Editing reuses the old bean and its time, so its record replaces the one with that time
        // in config.dat instead of adding a second record.
        if (oldbackup != null) {
            backupbean = oldbackup;
            curTime = backupbean.time;

        } else {
            // The millisecond time becomes the record key that removeExistRecord, deleteRecord and
            // deleteRecordFile match on.
            curTime = System.currentTimeMillis();
            backupbean = new BackupBean();
            backupbean.time = curTime;

        }
        // Index 0 is contacts, 1 call log, 2 SMS and 3 apps, the screens' order. Cancellation is only checked between
        // items. Items already exported stay on disk, and config.dat can still be written for them
        // below.
        for (int i = 0; i < checkedItem.length && !task.isCancelled(); i++) {
            if (!checkedItem[i]) {
                continue;
            }

            if (i == 0) {

                // 备份名片
                ContactUtil conUtil = new ContactUtil(context);

                try {

                    // The returned value is stored as the contact count; an IOException records 0
                    // for this item, and the loop goes on to the others.
                    backupbean.contact = conUtil.exportContactsV2(false,
                            backDir + File.separator
                                    + backupbean.getContactFileName(), ProgressListener.TYPE_CONTACT, null,
                            listener);

                } catch (IOException e) {
                    e.printStackTrace();
                    backupbean.contact = 0;
                }

            } else if (i == 2) {
                // 备份 短信

                ExportSmsCsv smsUtil = new ExportSmsCsv(context);

                FileWriter writer = null;
                try {
                    File file = new File(backDir, backupbean.getSmsFileName());
                    // FileWriter truncates any existing SMS file of the same name, so an edited
                    // backup overwrites its earlier export.
                    writer = new FileWriter(file);
                    backupbean.sms = smsUtil.export(writer,
                            ProgressListener.TYPE_SMS, null, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                    backupbean.sms = 0;
                } finally {
                    try {
                        // The writer is closed in finally so the file handle is released whether
                        // or not the export throws.
                        if (writer != null)
                            writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else if (i == 1) {

                // 备份通话记录
                ExportCalllogCsv exUtil = new ExportCalllogCsv(context);

                FileWriter writer = null;
                try {
                    File file = new File(backDir, backupbean.getCallLogFileName());
                    // Same pattern as SMS: the file is truncated, the export's return value is the
                    // count, and an IOException records 0.
                    writer = new FileWriter(file);
                    backupbean.calls = exUtil.export(writer, ProgressListener.TYPE_CALLS, null, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                    backupbean.calls = 0;
                } finally {
                    try {
                        if (writer != null)
                            writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (i == 3) {

                // 备份软件
                List<BackupAppInfo> appsList = Collections.emptyList();
                // A PackageManagerDiedException from the given context triggers one retry with the
                // application context; if that fails too, the list stays empty.
                try {
                    appsList = BackupAppUtils.getAppList(context);
                } catch (PackageManagerDiedException e) {
                    Context ctx = context.getApplicationContext();
                    try {
                        appsList = BackupAppUtils.getAppList(ctx);
                    } catch (PackageManagerDiedException e1) {
                        e1.printStackTrace();
                    }
                }finally {
                    // APK files go into an apk subdirectory shared by all backups, while the list
                    // of apps is written to the file the bean names.
                    String binPath = backDir + File.separator + "apk/";
                    AppExport appExport = new AppExport(backDir + File.separator + backupbean.getAppFileName(),
                            context);
                    // Running in finally means the export happens even after both list attempts
                    // fail, so app gets whatever count the export returns for an empty list.
                    backupbean.app = appExport.export(appsList, binPath, listener);
                }

            }
        }

        // The record is written only when the bean says it holds a backup; otherwise config.dat is
        // left as it was.
        if (backupbean.hasBackup()) {
            if (oldbackup != null) {
                // When editing, every entry with this time is dropped first, so the array keeps
                // one record for the time after the new one is appended.
                jsonData = removeExistRecord(jsonData, curTime);
            }
            JSONObject temp = new JSONObject();
            try {
                temp.put("time", curTime);
                // Keys calllog and apk are the names getRestoreRecordList reads back; key holds
                // the device name and is not read anywhere in this class.
                temp.put("key", Build.DEVICE);
                temp.put("sms", backupbean.sms);
                temp.put("contact", backupbean.contact);
                temp.put("calllog", backupbean.calls);
                temp.put("apk", backupbean.app);
                jsonData.put(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole array is rewritten each time, not appended to the file.
            Utils.string2File(jsonData.toString(), backDir + "/config.dat");
        }

        return backupbean;

    }

    /**
     * 从config中 移除某条 单条记录
     *
     * @param jsonArray
     * @param time
     * @return
     * @throws JSONException
     */
    private static JSONArray removeExistRecord(JSONArray jsonArray, long time)
            throws JSONException {

        // A null or empty array is returned as is, so the caller still gets a usable value.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return jsonArray;
        }
        int existRecordSize = jsonArray.length();
        JSONArray newJsonArray = new JSONArray();
        for (int i = 0; i < existRecordSize; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Entries without a time read as -1 and are kept unless -1 is the time asked for. For
            // example, times [100, 200, 100] with time 100 give [200].
            long currentTime = jsonObject.optLong("time", -1);
            if (currentTime != time) {
                newJsonArray.put(jsonObject);
            }
        }
        return newJsonArray;
    }

    /**
     * 调用此方法还原备份
     *
     * @param context       上下文
     * @param restoreRecord 要还原的备份记录
     * @param listener      进度显示接口
     */
    public static void startRestore(Context context, BackupBean restoreRecord,
                                    ProgressListener listener) {
        // This form restores contacts, then call log, then SMS, with no app restore, no
        // cancellation checks and no shortcut for zero counts.
        String backupDir = SettingManager.getInstance(context).getBackupDir();
        // 恢复联系人
        ContactUtil conUtil = new ContactUtil(context);
        String filename = backupDir + File.separator
                + restoreRecord.getContactFileName();
        // The contact import is not wrapped in a try block here, so anything it throws stops the
        // call log and SMS restores from running.
        conUtil.importContactV2(filename, ProgressListener.TYPE_CONTACT, null, restoreRecord.contact, listener);

        // 导入通话记录
        try {
            ImportCalllogCsv imUtil = new ImportCalllogCsv(context);
            File file = new File(backupDir, restoreRecord.getCallLogFileName());

            // A missing file throws FileNotFoundException from this constructor; the outer catch
            // prints it and the SMS restore still runs.
            FileReader reader = new FileReader(file);
            try {
                imUtil.importCalllog(reader, restoreRecord.calls,
                        ProgressListener.TYPE_CALLS, null, listener);
            } finally {
                // Closing in finally releases the file even when the import throws; the outer
                // catch then handles that IOException.
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 导入短信
        try {
            ImportSmsCsv imUtil = new ImportSmsCsv(context);
            File file = new File(backupDir, restoreRecord.getSmsFileName());
            FileReader reader = new FileReader(file);
            try {
                // The recorded SMS count is passed to the importer alongside the reader.
                imUtil.importSms(reader, ProgressListener.TYPE_SMS, null, restoreRecord.sms,
                        listener);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重载一下还原
     *
     * @param context
     * @param restoreRecord
     * @param restoreItems
     * @param listener
     */
    public static void startRestore(Context context, BackupBean restoreRecord,
                                    boolean[] restoreItems, ProgressListener listener) {
        // restoreItems must have at least four entries: 0 contacts, 1 call log, 2 SMS, 3 apps.
        // Items run in this order: contacts, SMS, call log, apps. Cancellation is checked only before SMS and before call log. An item
        // whose recorded count is 0 is reported complete (1 of 1) without reading its file; the
        // listener must be non-null in that case.
        String backupDir = SettingManager.getInstance(context).getBackupDir();

        if (restoreItems[0]) {
            // 恢复联系人
            if (restoreRecord != null && restoreRecord.contact == 0) {
                listener.onProgress(ProgressListener.TYPE_CONTACT, 1, 1, null);
            } else {
                // The recorded contact count is passed to importContactV2, as in the other
                // startRestore form.
                ContactUtil conUtil = new ContactUtil(context);
                String filename = null;
                if (restoreRecord != null) {
                    filename = backupDir + File.separator
                            + restoreRecord.getContactFileName();
                }
                conUtil.importContactV2(filename, ProgressListener.TYPE_CONTACT, null, restoreRecord.contact,
                        listener);
            }
        }

        // Cancellation is asked of the listener; with a null listener the restore always
        // continues.
        if (listener != null && listener.isCancelled()) {
            return;
        }

        if (restoreItems[2]) {
            if (restoreRecord != null && restoreRecord.sms == 0) {
                listener.onProgress(ProgressListener.TYPE_SMS, 1, 1, null);
            } else {
                try {
                    ImportSmsCsv imUtil = new ImportSmsCsv(context);
                    // A missing SMS file fails with FileNotFoundException, which is printed, and
                    // the restore moves on to the call log.
                    File file = new File(backupDir, restoreRecord.getSmsFileName());
                    FileReader reader = new FileReader(file);
                    try {
                        imUtil.importSms(reader, ProgressListener.TYPE_SMS, null,
                                restoreRecord.sms, listener);
                    } finally {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Reaching here with sms at or below 0 means the count is negative, since 0
                    // took the branch above; the listener then gets -1, -1 with the count as
                    // userData, whether or not the import threw.
                    if (restoreRecord.sms <= 0 && listener != null) {
                        listener.onProgress(ProgressListener.TYPE_SMS, -1, -1,
                                restoreRecord.sms);
                    }
                }
            }
        }

        if (listener != null && listener.isCancelled()) {
            return;
        }
        if (restoreItems[1]) {// 导入通话记录
            if (restoreRecord != null && restoreRecord.calls == 0) {
                listener.onProgress(ProgressListener.TYPE_CALLS, 1, 1, null);
            } else {
                try {
                    ImportCalllogCsv imUtil = new ImportCalllogCsv(context);
                    // The call log follows the same steps as SMS: open the file, import with the
                    // recorded count, and close it in finally.
                    File file = new File(backupDir, restoreRecord.getCallLogFileName());
                    FileReader reader = new FileReader(file);

                    try {
                        imUtil.importCalllog(reader, restoreRecord.calls,
                                ProgressListener.TYPE_CALLS, null, listener);
                    } finally {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // As for SMS, only a negative recorded count reaches this report of -1, -1
                    // with the count as userData.
                    if (restoreRecord.calls <= 0 && listener != null) {
                        listener.onProgress(ProgressListener.TYPE_CALLS, -1, -1,
                                restoreRecord.calls);
                    }
                }
            }
        }

        // No cancellation check comes before the app restore, so it starts once the call log step
        // returns.
        if (restoreItems[3]) {
            if (restoreRecord != null && restoreRecord.app == 0) {
                listener.onProgress(ProgressListener.TYPE_APPS, 1, 1, null);
            } else {
                File file = new File(backupDir, restoreRecord.getAppFileName());
                // The app list is read from the backup's app file, and installApks installs from
                // it, reporting progress to the listener.
                List<BackupAppInfo> backedupAppList = BackupAppUtils
                        .getBackedupAppList(file, context);
                try {
                    BackupAppUtils.installApks(context, backedupAppList,
                            listener);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (PackageManagerDiedException e) {
                    // Only a dead package manager is passed to the listener, as an error on the
                    // apps type with flag 0; IO and interrupt errors are only printed.
                    listener.onError(ProgressListener.TYPE_APPS, 0, null);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取备份列表
     *
     * @param context
     * @return
     */
    public static List<BackupBean> getRestoreRecordList(Context context) {
        String backupDir = SettingManager.getInstance(context).getBackupDir();

        // Records come back in the order they appear in config.dat; a missing or empty file yields
        // an empty list.
        String strAppJson = Utils.file2String(
                new File(backupDir, "config.dat"), null);
        List<BackupBean> restores = new ArrayList<BackupBean>();

        if (!TextUtils.isEmpty(strAppJson)) {
            try {
                JSONArray jsonData = new JSONArray(strAppJson);

                if (jsonData != null) {
                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject temp = jsonData.getJSONObject(i);
                        BackupBean restoreBean = new BackupBean();

                        // The title and time both come from the stored time, so a record with no
                        // time throws and ends the loop.
                        restoreBean.title = "SAMPLECO_BACKUP_" + temp.getLong("time");
                        restoreBean.time = temp.getLong("time");
                        // contact, calllog and sms are required: a missing key throws
                        // JSONException, caught below, which ends the loop while beans already
                        // added stay in the list.
                        restoreBean.contact = temp.getInt("contact");
                        restoreBean.calls = temp.getInt("calllog");
                        restoreBean.sms = temp.getInt("sms");
                        try {
                            // apk is optional; without it the bean keeps whatever default value it
                            // had.
                            restoreBean.app = temp.getInt("apk");
                        } catch (JSONException e) {

                        }
                        // This zeroes the counts of items whose files are missing and deletes
                        // zero-length files, so listing changes the backup directory.
                        checkBackupBean(backupDir, restoreBean);

                        if (restoreBean.hasBackup()) {
                            // The summary joins localized labels with each count, in the order
                            // contacts, calls, SMS, apps.
                            restoreBean.detail = MyApplication.getInstance().getString(R.string.text_content)
                                    + restoreBean.contact + MyApplication.getInstance().getString(R.string.text_contacts)
                                    + restoreBean.calls +  MyApplication.getInstance().getString(R.string.text_call_records)
                                    + restoreBean.sms + MyApplication.getInstance().getString(R.string.text_short_message)
                                    + restoreBean.app + MyApplication.getInstance().getString(R.string.text_software);


                        } else {
                            restoreBean.detail = MyApplication.getInstance().getString(R.string.backup_files_may_have_been_deleted);
                        }

                        restores.add(restoreBean);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error is both printed and logged; the method still returns what it had
                // built.
                Logger.L.e(e);
            }
        }
        return restores;
    }

    /**
     * 备份时按照备份文件 判断是否备份成功
     *
     * @param backDir
     * @param backup
     */
    public static int checkBackupBean(String backDir, BackupBean backup) {
        // 缺失标志位：1 联系人，2 通话记录，4 短信
        int code = 0;
        // Existence is tested before deleteEmptyFile, so an empty file counts as present on this
        // call but is gone, and reported missing, on the next one.
        File contactFile = new File(backDir, backup.getContactFileName());
        if (!contactFile.exists()) {
            backup.contact = 0;
            code |= 1;
        }
        // Only zero-length files are removed; a partly written file stays.
        deleteEmptyFile(contactFile);


        File callLogFile = new File(backDir, backup.getCallLogFileName());
        if (!callLogFile.exists()) {
            backup.calls = 0;
            // For example, a missing call log and SMS file with a contact file present give code
            // 6.
            code |= 2;
        }
        deleteEmptyFile(callLogFile);

        File smsFile = new File(backDir, backup.getSmsFileName());
        if (!smsFile.exists()) {
            backup.sms = 0;
            code |= 4;
        }
        deleteEmptyFile(smsFile);

        // The app file is not checked, and the bean's app count is left as it was.
        return code;
    }

    private static void deleteEmptyFile(File file) {
        // The result of delete is ignored, so a file that cannot be removed stays without any
        // report.
        if (file.exists() && file.length() == 0) {
            file.delete();
        }
    }

    /**
     * Package-private, so classes in this package can change it; nothing in this class assigns it
     * after it is set to true here.
     */
    static boolean appCanBackup = true;

    /**
     * 检查备份完成状态
     *
     * @param context      ;
     * @param checkedItems ;
     * @param backup
     * @return
     */
    public static boolean[] checkBackupResult(Context context,
                                              boolean[] checkedItems, BackupBean backup) {
        // All four results start true, and a null backup returns them unchanged. Bit i of the code
        // maps to checkedItems[i] (1 contacts, 2 call log, 4 SMS). Only the first selected item
        // that is missing is set false; for example, code 6 with every item checked gives {true,
        // false, true, appCanBackup}.
        boolean[] backupresult = {true, true, true, true};
        if (backup != null) {
            String backupDir = SettingManager.getInstance(context)
                    .getBackupDir();
            // This call also zeroes counts in the caller's bean and deletes empty files, as in
            // checkBackupBean.
            int code = checkBackupBean(backupDir, backup);
            boolean ok = true;
            int mask = 1;
            for (int i = 0; i < checkedItems.length; i++) {
                // Apps have no bit in the code, so the loop stops at index 3; a shorter
                // checkedItems array ends the loop earlier.
                if (i == 3) {// 跳过app
                    break;
                }

                int result = code & (mask << i);
                // A set bit means that item's file is missing; the ok flag then keeps later
                // missing items true.
                boolean bool = result == 0 ? false : true;

                if (bool && ok && checkedItems[i]) {

                    backupresult[i] = false;
                    ok = false;
                }
            }
            backupresult[3] = appCanBackup;
        }
        return backupresult;
    }

    /**
     * 删除备份记录
     *
     * @param context
     * @param time
     */
    public static void deleteRecord(Context context, long time) {
        // Every record with the given time is removed, not just the first, before the files are
        // deleted.
        String backupDir = SettingManager.getInstance(context).getBackupDir();
        File file = new File(backupDir, "config.dat");
        String strAppJson = Utils.file2String(file, null);

        // With a missing or empty config.dat nothing is changed and the record's files stay on
        // disk.
        if (!TextUtils.isEmpty(strAppJson)) {
            try {
                final JSONArray jsonArray = new JSONArray(strAppJson);
                final JSONArray newJsonArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A record with no time throws JSONException here, which leaves config.dat
                    // untouched and skips the file deletion.
                    long objTimestamp = jsonObject.getLong("time");
                    if (objTimestamp != time) {
                        newJsonArray.put(jsonObject);
                    }
                }
                // The config is rewritten before the files are deleted, so a failed delete still
                // leaves the record gone from the list.
                Utils.string2File(newJsonArray.toString(), file.getAbsolutePath());
                // 删除记录对应的文件
                deleteRecordFile(backupDir, time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The file names are built straight from the time with fixed patterns; they must match the
     * names BackupBean's getters return, or those files are left behind.
     */
    public static void deleteRecordFile(String backupDir, long time) {
        // The apk directory, which every backup shares, is not removed.
        String[] filePathArray = {
                backupDir + "/contact_backup_" + time + ".vcf",
                backupDir + "/sms_backup_" + time + ".csv",
                backupDir + "/calllog_backup_" + time + ".csv",
                backupDir + "/app_backup_" + time + ".txt"
        };
        for (int i = 0; i < filePathArray.length; i++) {
            deleteFile(filePathArray[i]);
        }
    }

    public static void deleteFile(String fullPath) {
        File file = new File(fullPath);
        // The result of delete is not checked.
        if (file.exists())
            file.delete();
    }

    public static int getSMSCount(Context context) {
        int result = 0;
        // The query passes no projection, filter or sort, so the count covers every row the SMS
        // provider returns to this app.
        Uri uri = Uri.parse("content://sms/");
        Cursor c = context.getContentResolver().query(uri, null, null, null,
                null);
        // A null cursor gives 0; the cursor is closed as soon as the count is read.
        if (c != null) {
            result = c.getCount();
            c.close();
        }
        return result;
    }

    public static int exportCalls(ExportCalllogCsv exporter, Context context,
                                  OutputStream out, int type, Object userData, ProgressListener listener) {

        // A null exporter is replaced by a new one for this context, so callers may pass one to
        // reuse or null.
        if (exporter == null) {
            exporter = new ExportCalllogCsv(context);
        }

        int count = 0;
        try {

            // The writer uses the platform's default charset; closing it also closes the given
            // stream.
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(out));
            count = exporter.export(writer, type, userData, listener);
            writer.close();
        } catch (IOException e) {
            // An IOException is printed and the count returned is 0.
            e.printStackTrace();
        }

        return count;
    }

    public static int exportCalls(Context context, String filePath, int type,
                                  Object userData, ProgressListener listener) {
        FileOutputStream out = null;
        int result = 0;
        try {
            // FileOutputStream creates or truncates the file; if it cannot be opened, the method
            // returns 0 without exporting.
            out = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out != null) {
            result = exportCalls(null, context, out, type, userData, listener);
        }
        return result;
    }

    public static void importCalls(Context context, InputStream in, int type,
                                   Object userData, ProgressListener listener) {

        ImportCalllogCsv imUtil;
        try {
            imUtil = new ImportCalllogCsv(context);

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(in));

                // The count argument is fixed at 0 here, where restores pass the recorded call
                // count.
                imUtil.importCalllog(reader, 0, type, userData, listener);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the reader in finally also closes the given input stream.
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * @param exporter
     * @param context
     * @param out      输出流
     * @param type
     * @param userData
     * @param listener
     * @return
     */
    public static int exportSMS(ExportSmsCsv exporter, Context context,
                                OutputStream out, int type, Object userData, ProgressListener listener) {
        int count = 0;
        // Same steps as the stream form of exportCalls: a new exporter when none is given, a
        // default-charset writer, and 0 on IOException.
        if (exporter == null) {
            exporter = new ExportSmsCsv(context);
        }

        try {

            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(out));
            count = exporter.export(writer, type, userData, listener);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 导出短信
     *
     * @param context
     * @param filePath
     * @param type
     * @param userData
     * @param listener
     * @return
     */
    public static int exportSMS(Context context, String filePath, int type,
                                Object userData, ProgressListener listener) {
        int result = 0;
        FileOutputStream out = null;
        try {
            // FileOutputStream creates or truncates the target; when it cannot be opened, 0 is
            // returned and no export runs.
            out = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (out != null) {
            result = exportSMS(null, context, out, type, userData, listener);
        }
        return result;

    }

    public static void importSMS(ImportSmsCsv importer, Context context,
                                 InputStream in, int type, Object userData, int times,
                                 ProgressListener listener) {
        try {
            ImportSmsCsv imUtil = new ImportSmsCsv(context);
            // A given importer is used in place of the one just created.
            if (importer == null) {
                imUtil = new ImportSmsCsv(context);
            } else {
                imUtil = importer;
            }
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(in));
            // times goes to importSms in the same place where restores pass the recorded SMS
            // count; the reader is closed only when importSms returns normally.
            imUtil.importSms(reader, type, userData, times, listener);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void importSMS(Context context, String filePath, int type,
                                 Object userData, int times, ProgressListener listener) {
        FileInputStream in = null;
        // A file that cannot be opened is printed and nothing is imported; the listener gets no
        // call.
        try {
            in = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (in != null) {

            importSMS(null, context, in, type, userData, times, listener);
        }
    }
}

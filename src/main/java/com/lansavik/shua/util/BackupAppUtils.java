/*
 * Static helpers that list installed apps without FLAG_SYSTEM, read backed-up APKs from a
 * directory or from a JSON list, and reinstall them. installApks walks a restore list and asks
 * isApkNeedInstall whether each package is absent, older or at the same version. With a root shell
 * it then runs pm install (with -r for updates); without root it opens the system installer
 * through an ACTION_VIEW intent. The remaining methods format sizes and dates, copy files and
 * delete an APK with its odex as root. The nested ApkInstaller queues apps and hands them one at a
 * time to that installer intent.
 */
package com.lansavik.shua.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lansavik.shell.SingleShellCompat;
import com.lansavik.shua.engine.ShuaString;
import com.lansavik.shua.exception.PackageManagerDiedException;
import com.lansavik.shua.model.BackupAppInfo;
import com.brivetec.tools.FileHelper;
import com.brivetec.tools.FileUtil;
import com.brivetec.tools.ShellUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.hol.shellandroid.Shell;

public class BackupAppUtils {


    /**
     * Binary size units used by formatFileSize, where B is one byte.
     */
    public static final long KB = 1024;

    public static final long MB = KB * 1024;

    public static final long GB = MB * 1024;

    public static final long B = 1;

    /**
     * Directory that installApkAsRootUseCopy copies an APK into, keeping the file name.
     */
    public static final String APP_PATH = "/data/app/";


    /**
     * 获取系统中安装应用的个数
     *
     * @param context
     * @return
     */
    public static int getAppCount(Context context) throws PackageManagerDiedException {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> apps;
        // If this first query throws, a new PackageManager is obtained through
        // PackageManagerDiedException.tryToGetPackageManger and the query is retried once. Only a
        // second failure is wrapped and thrown.
        try {
            apps = packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            packageManager = PackageManagerDiedException.tryToGetPackageManger(context);
            try {
                apps = packageManager.getInstalledPackages(0);
            } catch (Exception e2) {
                throw new PackageManagerDiedException(e2);
            }
        }

        int count = 0;
        for (int i = 0; i < apps.size(); i++) {
            PackageInfo pkg = apps.get(i);
            // Packages with FLAG_SYSTEM set are not counted. For example, 120 packages of which 90
            // are system give 30.
            if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                count++;
            }
        }

        return count;
    }

    /**
     * 获取系统中安装应用的列表
     *
     * @param context
     * @return
     */
    public static List<BackupAppInfo> getAppList(Context context) throws PackageManagerDiedException {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> apps;
        try {
            // Unlike getAppCount, there is no retry here: the first failure is thrown as
            // PackageManagerDiedException.
            apps = packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            throw new PackageManagerDiedException(e);
        }

        List<BackupAppInfo> installedAppList = new ArrayList<BackupAppInfo>();
        for (int i = 0; i < apps.size(); i++) {
            PackageInfo pkg = apps.get(i);
            // Uses the same FLAG_SYSTEM filter as getAppCount, so for the same package set the
            // list length equals that count.
            if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                BackupAppInfo appInfo = new BackupAppInfo(pkg);
                installedAppList.add(appInfo);
            }
        }

        return installedAppList;
    }

    /**
     * Default directory scanned by the one-argument getBackedupAppListInDir.
     */
    public static final String BACKUP_APP_PATH = "/sdcard/lansavik/backup/apk/";
    public static final String BACKUP_APP_PATH_RELATIVE = "apk/";

    /**
     * 获取备份目录下文件列表
     * 这里要通过遍历文件的方式来获取
     *
     * @param context
     * @return
     */
    public static List<BackupAppInfo> getBackedupAppListInDir(Context context) {
        return getBackedupAppListInDir(context, BACKUP_APP_PATH);
    }

    public static List<BackupAppInfo> getBackedupAppListInDir(Context context, String path) {
        File backupPath = new File(path);
        File[] backedupApps = backupPath.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // The extension is compared in lower case, so "a.APK" is listed as well as
                // "a.apk".
                return filename.toLowerCase().endsWith(".apk");
            }
        });

        List<BackupAppInfo> appList;
        // listFiles returns null when the path is not a readable directory; that case yields an
        // empty list rather than null.
        if (backedupApps != null) {
            int count = backedupApps.length;
            appList = new ArrayList<BackupAppInfo>(count);

            PackageManager pm = context.getPackageManager();
            for (int i = 0; i < count; i++) {
                // Archives the package manager cannot parse give null and are dropped, so the list
                // can be shorter than the number of .apk files.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(backedupApps[i].getAbsolutePath(), 0);
                if (packageInfo != null) {
                    BackupAppInfo appInfo = new BackupAppInfo(packageInfo);
                    // The source path points at the archive so that installApks can later install
                    // from it.
                    appInfo.setSourcePath(backedupApps[i].getAbsolutePath());
                    appList.add(appInfo);
                }
            }
        } else {
            appList = new ArrayList<BackupAppInfo>();
        }

        return appList;
    }

    /**
     * 获取备份目录下文件列表
     * 这里通过查看备份JSON列表文件的方式来获取列表
     * 失败则返回空列表
     *
     * @param backupListJsonFile 包含有当前已备份应用列表的文件
     * @param context            调用索引信息的Context
     * @return 列表, 错误则为一空列表
     */
    public static List<BackupAppInfo> getBackedupAppList(File backupListJsonFile, Context context) {
        try {
            JSONArray appJsonList = getJsonArrayFromFile(backupListJsonFile);
            // Read and parse failures are printed and swallowed, and the caller gets an empty list
            // instead of an exception.
            return getBackedupAppList(appJsonList, context);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new ArrayList<BackupAppInfo>();
    }

    /**
     * 获取备份目录下文件列表
     * 这里通过查看备份JSON列表文件的方式来获取列表
     *
     * @param appJsonList 包含有当前已备份应用列表的JSONArray对象
     * @param context     调用索引信息的Context
     * @return 列表
     */
    public static List<BackupAppInfo> getBackedupAppList(JSONArray appJsonList, Context context) {
        int size = appJsonList.length();
        //初始容量至少为16
        List<BackupAppInfo> appList = new ArrayList<BackupAppInfo>(size > 16 ? size : 16);

        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < size; i++) {
            // Array entries that are not JSON objects come back as null and are skipped.
            JSONObject appJson = appJsonList.optJSONObject(i);
            if (appJson != null) {
                try {
                    // Each entry needs both "apk" and "app_name". A missing key throws
                    // JSONException, which is printed and skips only this entry.
                    String apkPath = appJson.getString("apk");
                    String appName = appJson.getString("app_name");
                    // A missing or unparsable archive gives null, and its entry is left out.
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_INSTRUMENTATION);
                    if (packageInfo != null) {
                        BackupAppInfo appInfo = new BackupAppInfo(packageInfo);
                        appInfo.setSourcePath(apkPath);
                        // The name from the JSON replaces whatever BackupAppInfo took from the
                        // package.
                        appInfo.setName(appName);
                        appList.add(appInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return appList;
    }

    public static JSONArray getJsonArrayFromFile(File file) throws JSONException, IOException {
        FileReader readerUnbuffed = new FileReader(file);
        BufferedReader reader = new BufferedReader(readerUnbuffed);

        StringBuilder sb = new StringBuilder();
        String str;
        // Line breaks are dropped and the joined text must parse as one top-level JSON array; a
        // top-level object throws JSONException.
        while ((str = reader.readLine()) != null) {
            sb.append(str);
        }

        reader.close();
        readerUnbuffed.close();

        return new JSONArray(sb.toString());
    }

    /**
     * 安装软件
     *
     * @param restoreAppList 需要安装软件, 如果参数为null或者列表为空, 则不会进行安装
     * @param listener       安装进度提供
     * @throws IOException
     * @throws InterruptedException
     */    
    public static void installApks(Context context, List<BackupAppInfo> restoreAppList,
                                   ProgressListener listener) throws IOException, InterruptedException, PackageManagerDiedException {
        // A null or empty list reports progress once with total 0 and done 0, then returns without
        // touching the shell.
        if (restoreAppList == null || restoreAppList.isEmpty()) {
            if (listener != null)
                listener.onProgress(ProgressListener.TYPE_APPS, 0, 0, null);
            return;
        }
        Shell cmd = SingleShellCompat.getInstance();
        // checkRoot runs before hasRoot. The root result then decides the install path for every
        // app in this run.
        cmd.checkRoot();
        boolean root = cmd.hasRoot();
        // With root, /system is remounted writable and /data/app is given its usual mode (no
        // write for other apps) before any pm call.
        if (root) {
            cmd.exec(true, "mount -o remount,rw /system");
            cmd.exec(true, "chmod 771 /data/app");
        }

        int count = restoreAppList.size();

        if (listener != null) {
            // The first report gives the total with 0 done. After each app the loop reports its
            // index i, so 3 apps produce done values 0, 0, 1, 2.
            listener.onProgress(ProgressListener.TYPE_APPS, count, 0, null);
        }

        for (int i = 0; i < count; i++) {
            // Cancellation is checked before each app. With root, /system is remounted read-only
            // before returning, as on the normal exit.
            if (listener != null && listener.isCancelled()) {
                if (root) {
                    cmd.exec(true, "mount -o remount,ro /system");
                }
                return;
            }

            BackupAppInfo toInstallAppInfo = restoreAppList.get(i);
            String apkPath = toInstallAppInfo.getSourcePath();
            int installState = isApkNeedInstall(context, toInstallAppInfo, true);
            // Apps already at the same or a higher version are skipped. With root, absent apps get
            // a plain install and older ones an update. Without root, both cases go to the
            // installer intent.
            if (installState != FLAG_SAME_INSTALLED) {
                if (root) {
                    if (installState == FLAG_UNINSTALLED) {
                        Log.d("install_apk","uninstalled");
                        installApkAsRoot(cmd, apkPath);
                    } else if (installState == FLAG_LOW_VERSION_INSTALLED) {
                        Log.d("install_apk","low version");
                        updateApkAsRoot(cmd, apkPath);
                    }
                } else {
                    // installApk only starts the installer activity, so the loop moves on without
                    // waiting for the user.
                    installApk(context, apkPath);
                }
            } else {
                Log.d("install_apk","installed");
            }

            if (listener != null) {
                listener.onProgress(ProgressListener.TYPE_APPS, count, i, null);
            }
        }
        // /system goes back to read-only once the installs are done.
        if (root) {
            cmd.exec(true, "mount -o remount,ro /system");
        }
    }

    /**
     * Starts the system package installer on a file URI. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context, such as the application context from ApkInstaller, start it.
     */
    public static void installApk(Context context, String apkPath) {
        File installFile = new File(apkPath);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    public static void installApkAsRoot(Shell cmd, String apkPath) throws IOException {
        // shellQuote keeps a path with spaces or shell metacharacters as a single argument.
        String shellString = "pm install " + shellQuote(apkPath);
        cmd.exec(true, shellString);
    }

    public static void updateApkAsRoot(Shell cmd, String apkPath) throws IOException {
        // The -r option reinstalls over the existing package.
        String shellString = "pm install -r " + shellQuote(apkPath);
        cmd.exec(true, shellString);
    }

    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and turns each embedded quote into '\'' (close,
        // escaped quote, reopen). For example, a'b becomes 'a'\''b'.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * 在Root下安装软件的方法
     * 用复制的方式进行安装
     *
     * @param cmd
     * @param filePath
     * @throws IOException
     */
    public static void installApkAsRootUseCopy(Shell cmd, String filePath) throws IOException {
        File srcfile = new File(filePath);
        File destfile = new File(BackupAppUtils.APP_PATH + srcfile.getName());
        // The file is copied under APP_PATH, made readable by everyone with chmod 644, and then
        // the thread sleeps 5 seconds. An interruption is printed, not rethrown.
        FileHelper.copyFile(srcfile, destfile, true);
        cmd.exec(true, "chmod 644 " + shellQuote(destfile.getAbsolutePath()));
        try {
            Thread.currentThread().sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Return codes of both isApkNeedInstall overloads, compared in installApks.
     */
    public static final int FLAG_UNINSTALLED = 0;
    public static final int FLAG_LOW_VERSION_INSTALLED = 1;
    public static final int FLAG_SAME_INSTALLED = 2;

    /**
     * 是否需要安装
     *
     * @param context
     * @param appInfo
     * @param isDeleteSysOld 未使用
     * @return 0为还没安装,1为当前版本低于存储中的版本,2为版本一致
     */
    public static int isApkNeedInstall(Context context, BackupAppInfo appInfo, boolean isDeleteSysOld) throws PackageManagerDiedException {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // NameNotFoundException means the package is not installed. Any other exception is
            // treated as a dead package manager.
            packageInfo = pm.getPackageInfo(appInfo.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            //未查到, 要先安装, 返回0
            return FLAG_UNINSTALLED;
        } catch (Exception e) {
            throw new PackageManagerDiedException();
        }

        boolean result = false;
        if (packageInfo != null) {
            int installedVer = packageInfo.versionCode;
            int newVer = appInfo.getVersionCode();
            // Only a strictly higher backup versionCode counts as an upgrade, so downgrades are
            // never installed. Installed 5 with backup 7 gives 1; installed 7 with backup 5 gives
            // 2.
            if (installedVer < newVer) {
                result = true;
            } else result = false;
        }
        return result ? FLAG_LOW_VERSION_INSTALLED : FLAG_SAME_INSTALLED;
    }

    /**
     * 是否需要安装
     *
     * @param context
     * @param packageName
     * @param newVer
     * @param isDeleteSysOld 未使用
     * @return 0为还没安装,1为当前版本低于存储中的版本,2为版本一致
     */
    public static int isApkNeedInstall(Context context, String packageName, int newVer, boolean isDeleteSysOld) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Same decision as the BackupAppInfo overload, with the version passed in. Here,
            // exceptions other than NameNotFoundException are not caught.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            //未查到, 要先安装, 返回0
            return FLAG_UNINSTALLED;
        }

        boolean result = false;
        if (packageInfo != null) {
            int installedVer = packageInfo.versionCode;
            if (installedVer < newVer) {
                result = true;
            } else result = false;
        }
        return result ? FLAG_LOW_VERSION_INSTALLED : FLAG_SAME_INSTALLED;
    }

    public static boolean deleteApkAsRoot(Shell cmd, Context context, String filePath) {
        final FileUtil fileUtil = FileUtil.getInstance(context);
        boolean isRoot = false;
        try {
            // Root is probed through ShellUtil.isRoot. If that throws, isRoot stays false and the
            // method returns false without deleting anything.
            isRoot = ShellUtil.isRoot(Runtime.getRuntime(), 50L);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (isRoot) {
            if (cmd == null) {
                // A null shell is replaced by the shared SingleShellCompat instance.
                cmd = SingleShellCompat.getInstance();
            }
            // /system is remounted writable with the command prefix from
            // Utils.getString(ShuaString.strBusibox).
            cmd.exec(true, Utils.getString(ShuaString.strBusibox) + " mount -o remount,rw /system");
            // The odex path replaces every ".apk" in the path with ".odex"; for example
            // /data/app/a.apk becomes /data/app/a.odex.
            String deletePath = filePath;
            //多删除odex文件
            String deleteODexPath = filePath.replace(".apk", ".odex");
            //加执行权限
            Utils.getChmod(deletePath);
            Utils.getChmod(deleteODexPath);
            int count = 0;
            // Runs at most three rounds of rm while either file still exists according to
            // FileUtil. If neither exists, no round runs and count stays 0.
            while (count < 3 && (fileUtil.isFileExist(filePath) || fileUtil.isFileExist(deleteODexPath))) {
                cmd.exec(true, "rm " + shellQuote(deletePath));
                cmd.exec(true, "rm " + shellQuote(deleteODexPath));
                count++;
            }
            // Files gone after the first round give count 1 and true. If a third round runs, count
            // reaches 3 and the result is false even if that round removed them.
            if (count <= 2) return true;
        }
        return false;
    }

    /**
     * 以安装包文件的最后修改时间作为安装时间
     */
    public static long getAppInstallTime(ApplicationInfo appInfo) {
        File appFile = new File(appInfo.sourceDir);
        // File.lastModified gives 0 when sourceDir does not exist.
        return appFile.lastModified();
    }

    /**
     * 获取任意文件的最后修改时间
     *
     * @param file
     * @return -1为获取失败
     */
    public static long getFileLastModifiedTime(File file) {
        if (!file.exists())
            return -1;
        return file.lastModified();
    }

    /**
     * 获取任意文件的大小
     *
     * @param file
     * @return -1为获取失败
     */
    public static long getFileSize(File file) {
        if (!file.exists())
            return -1;
        return file.length();
    }

    /**
     * 获取任意文件的大小
     *
     * @param filePath
     * @return -1为获取失败
     */
    public static long getFileSize(String filePath) {
        return getFileSize(new File(filePath));
    }

    /**
     * 输出M/G/KB以及B等
     *
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        StringBuilder sb = new StringBuilder();
        // Sizes under 1024 print as whole bytes. Larger sizes are divided by the largest unit not
        // above them and shown with two decimals: 1536 gives 1.50KB and 5242880 gives 5.00MB.
        if (size < KB) {
            sb.append(size).append("B");
            return sb.toString();
        }
        double tmpSize;

        String postfix;
        if (size < MB) {
            tmpSize = getSize(size, KB);
            postfix = "KB";
        } else if (size < GB) {
            tmpSize = getSize(size, MB);
            postfix = "MB";
        } else {
            tmpSize = getSize(size, GB);
            postfix = "GB";
        }
        sb.append(twodot(tmpSize)).append(postfix);
        return sb.toString();
    }

    public static String twodot(double size) {
        // Formats in the default locale, so the decimal separator can be a comma on some devices.
        return String.format("%.2f", size);
    }

    public static double getSize(long size, long level) {
        return (double) size / (double) level;
    }


    /**
     * @param timestamp 时间的毫秒表示，long型
     * @return 时间的字符串显示
     */
    public static String getDate(long timestamp) {
        // Two-digit year with Locale.CHINA symbols, in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);

        return df.format(new Date(timestamp));
    }

    public static String getDateDetail(long timestamp) {
        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINA);

        return df.format(new Date(timestamp));
    }

    public static void markDirs(File file) {
        // mkdirs also creates missing parents; its result is ignored.
        if (!file.exists()) file.mkdirs();
    }

    /**
     * 复制文件
     */
    public static void copyFile(File src, File dst) throws IOException {
        // dst is created if missing. FileOutputStream truncates an existing dst, so it ends up
        // with exactly src's bytes.
        if (!dst.exists())
            dst.createNewFile();
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();

            long size = inChannel.size();
            long copied = 0;
            // transferFrom can move fewer bytes than requested, so the position advances by the
            // amount copied until size is reached. An empty source runs once with 0 bytes.
            do {
                copied += outChannel.transferFrom(inChannel, copied, size - copied);
            } while (copied < size);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    public static BackupAppInfo getBackupAppFromeFile(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        // Returns null when the file cannot be parsed as a package archive.
        return packageInfo == null ? null : new BackupAppInfo(packageInfo);
    }

    /**
     * Holds apps waiting for installation in a concurrent queue. Callers add entries, then call
     * installNext once per app to launch the installer for the head entry.
     */
    public static class ApkInstaller {

        private ConcurrentLinkedQueue<BackupAppInfo> mInstallQueue;

        private static ApkInstaller mInstaller;

        /**
         * Created on the first call and shared after that.
         */
        public static ApkInstaller getInstance() {
            if (mInstaller == null)
                mInstaller = new ApkInstaller();
            return mInstaller;
        }

        private ApkInstaller() {
            mInstallQueue = new ConcurrentLinkedQueue<BackupAppInfo>();
        }

        public void addApp(BackupAppInfo appInfo) {
            mInstallQueue.add(appInfo);
        }

        public boolean installNext(Context context) {
            if (mInstallQueue.isEmpty())
                return false;
            // Returns false only when the queue is empty. Otherwise the head is removed and the
            // installer is started with the application context.
            context = context.getApplicationContext();
            BackupAppInfo appInfo = mInstallQueue.poll();
            String sourcePath = appInfo.getSourcePath();
            BackupAppUtils.installApk(context, sourcePath);

            return true;
        }

        public void clear() {
            mInstallQueue.clear();
        }
    }
}

/*
 * Package helpers for installing, uninstalling, scanning and launching apps. The install and
 * uninstall paths run commands through a shared root Shell: they check for root, remount the
 * target's top-level partition read-write via getRootPartition and mountFile, then copy or delete
 * files with cat, rm, chown and chmod. Each path put into a root Shell command goes through
 * shellQuote. scanPackages and the version lookup use PackageManager only.
 */
package com.lansavik.shua.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lansavik.general.utils.ApkUtils;
import com.lansavik.shell.SingleShellCompat;
import com.brivetec.tools.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import z.hol.shellandroid.Shell;

public class AppUtils {

    public static final String SYSTEM_APP_BACKUP = "/sdcard/lansavik/sys";

    /**
     * Blocks the core framework and the platform and Google packages. Example: " Com.Android.Phone
     * " is lower-cased and trimmed to com.android.phone and refused, while com.example.app passes.
     */
    public static boolean isCanUninstallApp(String pkgname) {
        String pkg = pkgname.toLowerCase().trim();
        if (pkg.equals("android") || pkg.startsWith("com.android.")
                || pkg.startsWith("com.google.android")) {
            return false;
        }
        return true;
    }

    /**
     * 安装apk至/system/app
     *
     * @param context
     * @param srcPath apk源文件路径
     * @return 是否安装成功
     */
    public static boolean installSystemApp(Context context, String srcPath) {
        // Returns false only for an empty path, a missing file or no root after checkRoot; once
        // the commands are issued, the result is true.
        boolean installResult = false;
        if (TextUtils.isEmpty(srcPath)) {
            return installResult;
        }
        File sfile = new File(srcPath);
        if (!sfile.exists()) {
            return installResult;
        }
        Shell shell=SingleShellCompat.getInstance();

        if (!shell.hasRoot()) {
            shell.checkRoot();
            if (!shell.hasRoot()) {
                return installResult;
            }
        }
        // 获取分区路径
        String partition = "/system";
        // Remounts /system read-write so the copy can be written there;
        // getRootPartition("/system") returns /system itself.
        mountFile(shell, partition);
        String distPath=partition+"/app/"+sfile.getName();
        // push file etc.
        shell.exec(true, String.format("cat %s > %s", shellQuote(srcPath), shellQuote(distPath)));

        //修改权限
        shell.exec(true, String.format("chown root:root %s", shellQuote(distPath)));
        // With root ownership and mode 644, root may write the file and every user may read it.
        shell.exec(true, String.format("chmod 644 %s", shellQuote(distPath)));
        installResult = true;
        return installResult;
    }

	/**
	 * Needs root to be held already: unlike installSystemApp it never calls checkRoot, so without
	 * root it returns false.
	 */
	public static boolean installApp(Context context, File file) {
		boolean isInstall = false;
		if (file.exists()) {
			String apkPath = file.getPath();
			if (file.exists()) {
				Shell shell = SingleShellCompat.getInstance();
				if (shell.hasRoot()) {
					shell.exec(true, String.format("chmod 777 %s", shellQuote(apkPath)));
					shell.exec(true, "pm install " + shellQuote(apkPath));
					isInstall=true;
				}
			}
		}
		return isInstall;
	}

    /**
     * Runs chmod 666 on the path string cmd, then opens path with the package installer through an
     * ACTION_VIEW intent. NEW_TASK is set so that a non-Activity context can start it.
     */
    public static void install(Context context, File path, String cmd) {
        String[] cmds = {"chmod", "666", cmd};
        exec(cmds);
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(path);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    /**
     * Runs the command without a shell and returns stderr, a newline, then stdout as one string.
     * Example: no errors and output ok gives "\nok". Exceptions are printed and leave the result
     * empty, and the finally block closes the streams and destroys the process.
     */
    private static String exec(String[] args) {
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            errIs = process.getErrorStream();
            int read = -1;
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 卸载系统应用
     */
    public static boolean uninstallSystemApp(Context context, PackageInfo appInfo, String backupDir) {
        FileUtil fileUtil =FileUtil.getInstance(context);
        try {
            Shell shell = SingleShellCompat.getInstance();
            if (!shell.hasRoot()) {
                shell.checkRoot();
            }
            if (!shell.hasRoot()) {
                return false;
            }

            // 获取apk源文件路径
            String sourceDir = appInfo.applicationInfo.publicSourceDir;
            mountFile(shell, sourceDir);
            // 获取odex文件路径
            String exDir=sourceDir.replace(".apk",".odex");

            // Both files are set to mode 777 before the delete loop. exDir is the apk path with
            // .apk replaced by .odex, e.g. /system/app/Foo.odex.
            getChmod(shell,sourceDir);
            getChmod(shell,exDir);
            // 重复删除次数
            int icount = 0;
            while (icount < 3 && (fileUtil.isFileExist(sourceDir)
                    || fileUtil.isFileExist(exDir))) {
                // backup
                if(!TextUtils.isEmpty(backupDir)) {
                    File sourcefFile = new File(sourceDir);
                    // backupDir + "/" supplies the separator, so backupDir may be given without a
                    // trailing slash.
                    File backFolder = new File(backupDir + "/");
                    if (!backFolder.exists()) {
                        backFolder.mkdirs();
                    }
                    // push file etc.
                    shell.exec(false, String.format("cat %s > %s", shellQuote(sourceDir),
                            shellQuote(backupDir + "/" + sourcefFile.getName())));
                }
                shell.exec(true, "rm " + shellQuote(sourceDir));
                shell.exec(true, "rm " + shellQuote(exDir));
                shell.exec(true, "rm -rf " + shellQuote("/data/data/" + appInfo.packageName));
                shell.exec(true, "pm uninstall " + shellQuote(appInfo.packageName));
                icount++;
            }
            // icount reaches 3 only when all three passes ran, and that case is reported as
            // failure.
            if(icount>2) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

 /**
  * A null shell falls back to the shared instance.
  */
 public static void getChmod(Shell shell, String path){
        if(shell == null) {
            shell = SingleShellCompat.getInstance();
        }
        shell.exec(true, "chmod 777 " + shellQuote(path));
    }

    /**
     * Remounts the whole partition that holds sourceDir, e.g. /system/app/Foo.apk remounts
     * /system.
     */
    public static void mountFile(Shell shell, String sourceDir){
        shell.exec(true, "mount -o remount,rw " + shellQuote(getRootPartition(sourceDir)));
    }

    /**
     * POSIX single-quote escaping: each ' becomes '\'' so the text stays one literal argument,
     * e.g. it's becomes 'it'\''s'.
     */
    private static String shellQuote(String s) {
        return "'" + String.valueOf(s).replace("'", "'\\''") + "'";
    }

    /**
     * 获取分区路径
     */
    public static String getRootPartition(String path) {
        // Returns the first path segment with its leading slash: /system/app/a.apk gives /system,
        // /data gives /data, and a relative path or empty input gives null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int start = path.indexOf('/');
        if (start != 0) {
            return null;
        }
        int end = path.indexOf('/', start + 1);
        if (end == -1) {
            return path;
        }
        return path.substring(start, end);
    }
    public static boolean isInstalled(Context context, String pkg) {
        return ApkUtils.isPkgInstalled(context, pkg);
    }

    /**
     * The installed version code of the package, read with the given PackageManager flags; 0 when
     * it is not installed.
     */
    public static int getInstalledVersionCode(Context context, String pkg, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, flags).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Opens the package's launcher activity; nothing when it has none.
     */
    public static void launchApp(String pkg, Context context) {
        ApkUtils.launchNativeApp(pkg, context);
    }

    /**
     * The installed packages sorted by name into system apps, user apps and updated system apps
     * (in that order).
     */
    public static List<List<PackageInfo>> scanPackages(PackageManager pm) {
        // Each label is loaded once before sorting, so the comparator never calls loadLabel;
        // Collator orders the labels by the default locale's rules.
        List<PackageInfo> all = new ArrayList<PackageInfo>(pm.getInstalledPackages(0));
        final Collator collator = Collator.getInstance();
        final java.util.Map<String, String> labels = new java.util.HashMap<String, String>();
        for (PackageInfo info : all) {
            labels.put(info.packageName, String.valueOf(info.applicationInfo.loadLabel(pm)));
        }
        Collections.sort(all, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo a, PackageInfo b) {
                return collator.compare(labels.get(a.packageName), labels.get(b.packageName));
            }
        });
        List<PackageInfo> system = new ArrayList<PackageInfo>();
        List<PackageInfo> user = new ArrayList<PackageInfo>();
        List<PackageInfo> update = new ArrayList<PackageInfo>();
        for (PackageInfo info : all) {
            int flags = info.applicationInfo.flags;
            // Updated system apps also carry FLAG_SYSTEM, so this test must come first or they
            // would fall into the system list.
            if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                update.add(info);
            } else if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                system.add(info);
            } else {
                user.add(info);
            }
        }
        // Index 0 holds system apps, 1 user apps and 2 updated system apps, each list kept in
        // label order.
        List<List<PackageInfo>> result = new ArrayList<List<PackageInfo>>();
        result.add(system);
        result.add(user);
        result.add(update);
        return result;
    }
}

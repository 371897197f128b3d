/*
 * Decides, for an app package, whether to launch it, install an APK already on disk, or start
 * downloading it, and tells the user which through activity tips or a bottom slide dialog. Each
 * entry point checks installation through ApkUtils, then asks the ProductDownloader singleton for
 * the package's DownInfo and checks its download status and file. The entry points store that
 * DownInfo, the downloader and a file-exists flag in fields. popupDialog and the later onClick
 * read those fields, so a dialog's button acts on whichever package was looked up last. After the
 * positive button is handled, the optional listener is told.
 */
package com.lansavik.shua.helper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lansavik.general.helper.Logger;
import com.lansavik.general.utils.ApkUtils;
import com.lansavik.majorui.BottomSlideDialogHolder;
import com.lansavik.majorui.MajorActivity;
import com.lansavik.shell.SingleShellCompat;
import com.lansavik.shua.R;
import com.lansavik.shua.service.MyApplication;

import java.io.File;

import z.hol.net.download.AbsDownloadManager;
import z.hol.shellandroid.ShellAndroid;

public class DownloadOrOpen implements View.OnClickListener {

    MajorActivity activity;
    ProductDownloader productDownloader;
    /**
     * True when a file exists at the DownInfo file path; it picks the dialog's button label and
     * whether onClick installs or downloads.
     */
    boolean hasDownloaded;
    ProductDownloader.DownInfo downInfo;
    /**
     * Optional; it gets onPositiveClick after onClick has started the install or download.
     */
    private OnActionClickListener mListener;

    public interface OnActionClickListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }


    public DownloadOrOpen(MajorActivity activity) {
        this.activity = activity;
    }


    public void setOnActionListener(OnActionClickListener listener) {
        mListener = listener;
    }


    public void openClean(String title) {
        open(ProductDownloader.PKG_CLEANER, title);
    }

    /**
     * Acts without a dialog and without consulting getCheckStatus: it launches the cleaner if
     * installed, otherwise shows a tip while its download runs, installs a file already present,
     * or shows a tip and starts the download.
     */
    public void openClean() {
        boolean isCleanApkInstalled = ApkUtils
                .isPkgInstalled(activity, ProductDownloader.PKG_CLEANER);
        if (isCleanApkInstalled) {
            ApkUtils.launchNativeApp(ProductDownloader.PKG_CLEANER, activity);
        } else {
            productDownloader = ProductDownloader.getInstance();
            downInfo = productDownloader.getDownInfo(ProductDownloader.PKG_CLEANER);
            // 状态 1 表示正在下载
            if (downInfo.getStatus() == AbsDownloadManager.STATE_DOWNLOADING) {
                activity.tip(activity.getString(R.string.text_downloading_for_you)
                        + downInfo.title);
            } else {
                // Any file at the download target path is treated as a completed download and
                // installed.
                File tempFile = new File(downInfo.fileName);
                hasDownloaded = tempFile.exists();
                if (hasDownloaded) {
                    ShellAndroid sa = SingleShellCompat.getInstance();
                    // Sets mode 644 (owner read-write, others read) on the APK through the
                    // SingleShellCompat shell before the path goes to the installer.
                    SingleShellCompat.chmod(sa, downInfo.fileName, "644");
                    ApkUtils.installApk(activity, tempFile.getPath());
                } else {
                    activity.tip(activity.getString(R.string.text_downloading_for_you)
                            + downInfo.title);
                    if (Logger.isDebug()) {
                        Logger.get().d("begin");
                    }
                    productDownloader.beginDownload(downInfo);
                }
            }
        }
    }

    public void openRoot() {
        boolean isIrootInstalled = ApkUtils
                .isPkgInstalled(activity, ProductDownloader.PKG_ROOT);
        // Checks com.iroot first, then com.lansavik.shua.su. Only com.lansavik.shua.su is ever
        // downloaded when both are missing.
        if (isIrootInstalled) {
            ApkUtils.launchNativeApp(ProductDownloader.PKG_ROOT, activity);
        } else {
            boolean isRootApkInstalled = ApkUtils.isPkgInstalled(activity,
                    ProductDownloader.PKG_ROOT_MASTER);
            if (isRootApkInstalled) {
                ApkUtils.launchNativeApp(ProductDownloader.PKG_ROOT_MASTER, activity);
            } else {
                // Runs the same sequence as openClean, applied to PKG_ROOT_MASTER when neither
                // root package is installed.
                productDownloader = ProductDownloader.getInstance();
                downInfo = productDownloader.getDownInfo(ProductDownloader.PKG_ROOT_MASTER);
                if (downInfo.getStatus() == AbsDownloadManager.STATE_DOWNLOADING) {
                    activity.tip(activity.getString(R.string.text_downloading_for_you)
                            + downInfo.title);
                } else {
                    File tempFile = new File(downInfo.fileName);
                    hasDownloaded = tempFile.exists();
                    if (hasDownloaded) {
                        ShellAndroid sa = SingleShellCompat.getInstance();
                        SingleShellCompat.chmod(sa, downInfo.fileName, "644");
                        ApkUtils.installApk(activity, tempFile.getPath());
                    } else {
                        activity.tip(activity.getString(R.string.text_downloading_for_you)
                                + downInfo.title);
                        if (Logger.isDebug()) {
                            Logger.get().d("begin");
                        }
                        productDownloader.beginDownload(downInfo);
                    }
                }
            }
        }
    }

    public void openAppCool(String title) {
        open(ProductDownloader.PKG_APP_COOL, title);
    }
    /**
     * 专门为带礼包打开的功能设置的方法
     *
     * @param title  判断哪个界面调用
     * @param giftId 礼包id
     */
    public void openAppCoolGift(String title, long giftId) {
        // A check status of 0 stops here with only the network-checking tip; any other value lets
        // the flow continue.
        if (MyApplication.getInstance().getCheckStatus() == 0) {
            activity.tip(activity.getString(R.string.text_checking_network));
        } else {
            boolean isAppCoolInstalled = ApkUtils.isPkgInstalled(activity,
                    ProductDownloader.PKG_APP_COOL);
            if (isAppCoolInstalled) {
                launchAppCoolGift(giftId);
            } else {
                productDownloader = ProductDownloader.getInstance();
                downInfo = productDownloader.getDownInfo(ProductDownloader.PKG_APP_COOL);
                if (downInfo.getStatus() == AbsDownloadManager.STATE_DOWNLOADING) {
                    // While a download runs, the tip depends on which title the caller passed. The
                    // phone tester or accelerator titles give the superclean tip, the software
                    // manager or best recommend titles give the appcool tip, and any other title
                    // shows nothing.
                    if (title.equals(activity.getString(R.string.text_phone_tester))
                            || title.equals(activity.getString(R.string.text_phone_accelerator))) {
                        activity.tip(activity.getString(R.string.text_downloading_superclean));
                    } else if (title.equals(activity.getString(R.string.text_software_manager))
                            || title.equals(activity.getString(R.string.text_best_recommend))) {
                        activity.tip(activity.getString(R.string.text_downloading_appcool));
                    }
                } else {
                    File tempFile = new File(downInfo.fileName);
                    hasDownloaded = tempFile.exists();
                    // Nothing is downloaded yet at this point; the dialog shows, and onClick later
                    // installs or downloads depending on hasDownloaded. An empty title falls back
                    // to the DownInfo title.
                    popupDialog(TextUtils.isEmpty(title) ? downInfo.title : title);
                }
            }
        }
    }

    /**
     * 打开一键装机应用，并显示指定的礼包
     *
     * @param giftId 礼包id
     */

    private void launchAppCoolGift(long giftId) {
        // Starts an implicit intent that carries the gift id under the gameGiftId extra. If no
        // activity handles the action, the exception is caught and a toast asks the user to
        // install the app.
        Bundle bundle = new Bundle();
        bundle.putLong("gameGiftId", giftId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction("com.fenvazo.android.OPEN_GIFT");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.toast_please_install_appcool, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void open(String pkg) {
        open(pkg, null);
    }

    /**
     * General form of the flow: after the check-status gate, it launches an installed package.
     * Otherwise it looks up the package's DownInfo and either shows a tip during a running
     * download or shows the dialog.
     */
    public void open(String pkg, String title) {
        if (MyApplication.getInstance().getCheckStatus() == 0) {
            activity.tip(activity.getString(R.string.text_checking_network));
        } else {
            boolean isPkgInstalled = ApkUtils.isPkgInstalled(activity, pkg);
            if (isPkgInstalled) {
                ApkUtils.launchNativeApp(pkg, activity);
            } else {
                productDownloader = ProductDownloader.getInstance();
                downInfo = productDownloader.getDownInfo(pkg);
                // Filling the title here keeps the equals calls below from running on null;
                // open(pkg), for example, reaches this point with title null.
                if (title == null) {
                    title = downInfo.title;
                }
                if (downInfo.getStatus() == AbsDownloadManager.STATE_DOWNLOADING) {
                    if (title.equals(activity.getString(R.string.text_phone_tester))
                            || title.equals(activity.getString(R.string.text_phone_accelerator))) {
                        activity.tip(activity.getString(R.string.text_downloading_superclean));
                    } else if (title.equals(activity.getString(R.string.text_software_manager))
                            || title.equals(activity.getString(R.string.text_best_recommend))) {
                        activity.tip(activity.getString(R.string.text_downloading_appcool));
                    }
                } else {
                    File tempFile = new File(downInfo.fileName);
                    hasDownloaded = tempFile.exists();
                    popupDialog(TextUtils.isEmpty(title) ? downInfo.title : title);
                }
            }
        }
    }

    /**
     * Reads downInfo and hasDownloaded, so it must run after an entry point has set them. The
     * positive button calls this object's onClick, while the negative button gets no listener.
     */
    private void popupDialog(String title) {
        BottomSlideDialogHolder holder = new BottomSlideDialogHolder(activity,
                activity.getBottomSlideAttacher());
        holder.setTitle(title);
        holder.setMessage(downInfo.message);
        holder.setAssosiatePanelDisplay(true);
        if (!TextUtils.isEmpty(downInfo.associate)) {
            holder.setAssosiateText(downInfo.associate);
        }
        holder.setCheckDisplay(false);
        // The label reads install-now when the APK file exists and try-now when it still has to be
        // downloaded.
        if (hasDownloaded) {
            holder.setPositiveButton(activity.getString(R.string.text_install_now), this);
        } else {
            holder.setPositiveButton(activity.getString(R.string.text_try_now), this);
        }
        holder.setNegativeButton(activity.getString(R.string.text_try_next_time), null);
        holder.show();
    }

    /**
     * Repeats the install-or-download decision from the stored fields. When hasDownloaded is true
     * it installs downInfo's file after the same chmod; when false it shows a tip and starts the
     * download through productDownloader, which each dialog path set alongside downInfo.
     */
    @Override
    public void onClick(View v) {
        if (hasDownloaded) {
            File tempFile = new File(downInfo.fileName);
            ShellAndroid sa = SingleShellCompat.getInstance();
            SingleShellCompat.chmod(sa, downInfo.fileName, "644");
            ApkUtils.installApk(activity, tempFile.getPath());
        } else {
            Logger.get().d("begin");
            activity.tip(activity.getString(R.string.text_downloading_for_you)
                    + downInfo.title);
            productDownloader.beginDownload(downInfo);
        }
        // Notified only after the action has been started, whichever branch ran.
        if (mListener != null) {
            mListener.onPositiveClick();
        }
    }

}

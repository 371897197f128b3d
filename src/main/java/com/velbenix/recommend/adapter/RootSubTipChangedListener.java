/*
 * Drives an empty view's sub tip from root access: the tip is shown only while the shared shell
 * reports no root, and a click then opens a dialog offering a root tool. The dialog's button
 * launches the PKG_ROOTMASET package if either install check passes, or opens URL_ROOT_MASTER_SU
 * in a browser otherwise. With setFinishAfterTipClick(true), closing the dialog also finishes the
 * activity given to the constructor, which is also used to inflate views, check packages and
 * launch.
 */
package com.velbenix.recommend.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansavik.baseui.app.WebActivity;
import com.lansavik.baseui.view.dialog.CustomAlertDialog;
import com.lansavik.general.utils.ApkUtils;
import com.lansavik.majorui.EmptyViewHolder;
import com.lansavik.shell.SingleShellCompat;
import com.velbenix.recommend.IntentActions;
import com.velbenix.recommend.R;

import z.hol.shellandroid.ShellAndroid;

/**
 * Root Sub Tip Changed Listener
 */
public class RootSubTipChangedListener implements EmptyViewHolder.OnSubTipActionListener {

    private static final String PKG_ROOTMASET = "com.lansavik.shua.su";
    private static final String PKG_IROOT = "com.iroot";

    private static final int TYPE_IROOT = 1;
    private static final int TYPE_ROOTMASTER = 2;
    private boolean mFinishAfterTipClick = false;

    private Activity mActivity;
    private ShellAndroid mShell;

    /**
     * hasRoot asks this shell on every call instead of caching a result.
     */
    public RootSubTipChangedListener(Activity activity) {
        this.mShell = SingleShellCompat.getInstance();
        this.mActivity = activity;
    }

    public void setFinishAfterTipClick(boolean finishAfterTipClick) {
        this.mFinishAfterTipClick = finishAfterTipClick;
    }

    public boolean hasRoot() {
        return mShell.hasRoot();
    }

    @Override
    public void onSubTipShowed(TextView view) {
        view.setVisibility(hasRoot() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSubTipHidden(TextView view) {
    }

    @Override
    public boolean onSubTipClicked(TextView view) {
        // With root a click does nothing more; true is returned either way.
        if (!hasRoot()) {
            recommendDownloadRootmaster();
        }
        return true;
    }

    private void recommendDownloadRootmaster() {

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mActivity);

        // The layout's check box, when present, is hidden because this dialog never reads it.
        builder.setCancelable(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rec_layout_no_root_alert, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }

        builder.setTitle(R.string.dialog_title_no_root);
        builder.setView(view);

        int type = 0;
        if (isIRootInstalled()) {
            type = TYPE_IROOT;
        } else if (isRootMasterInstalled()) {
            type = TYPE_ROOTMASTER;
        }

        // Both checks run once while the dialog is built; the button label and click action use
        // these captured values even if packages change while it is open.
        final boolean hasRootMasterSu = isRootMasterSuInstalled();
        final boolean hasRootmaster = isRootMasterInstalled();

        builder.setPositiveButton(
                hasRootMasterSu || hasRootmaster ? R.string.launch : R.string.download,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (hasRootMasterSu) {
                            ApkUtils.launchNativeApp(PKG_ROOTMASET, mActivity);
                        } else if (hasRootmaster) {
                            ApkUtils.launchNativeApp(PKG_ROOTMASET, mActivity);
                        } else {

                            WebActivity.launchBrowser(mActivity, IntentActions.URL_ROOT_MASTER_SU);

                        }
                    }
                });
        // Cancel has an empty handler, so it takes no action of its own.
        builder.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // With finish-after-click set, the activity finishes once the dialog has closed.
        builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mFinishAfterTipClick) {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Each install check passes only when ApkUtils.isApkNeedInstall returns SAME_INSTALLED; this
     * check and isRootMasterInstalled query the same package and differ only in the number passed.
     */
    public boolean isRootMasterSuInstalled() {
        int ret = ApkUtils.isApkNeedInstall(mActivity, PKG_ROOTMASET, 0x00000001, false);
        return ret == ApkUtils.SAME_INSTALLED;
    }

    public boolean isIRootInstalled() {
        int ret = ApkUtils.isApkNeedInstall(mActivity, PKG_IROOT, 0x00000001, false);
        return ret == ApkUtils.SAME_INSTALLED;
    }

    public boolean isRootMasterInstalled() {
        int ret = ApkUtils.isApkNeedInstall(mActivity, PKG_ROOTMASET, 0x00000020, false);
        return ret == ApkUtils.SAME_INSTALLED;
    }
}

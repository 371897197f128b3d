/*
 * Implements the download module. init keeps the application context, and getDownloadManager needs
 * it before it will hand out the shared FileDownloadManager. The other methods only build or
 * launch intents for DownloadManagerActivity and do not depend on init. The notification intents
 * carry fromNotify 1 and the direct launch carries 0; the variants that take emptyIntent attach it
 * as an extra.
 */
package com.velbenix.download.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.lansavik.modules.download.DownloadException;
import com.lansavik.modules.download.DownloadModule;
import com.lansavik.shua.ui.tools.DownloadManagerActivity;

import z.hol.net.download.file.FileDownloadManager;

public class ModuleDownloadImpl implements DownloadModule {
    /**
     * Set only by init; stays null until then.
     */
    private Context mContext;

    @Override
    public boolean startModule(@NonNull Context context) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        // Any exception from startActivity is printed and reported as false instead of being
        // thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean init(Context context) throws DownloadException {
        // The application context is kept so the module does not hold on to an activity.
        mContext = context.getApplicationContext();
        return true;
    }

    @Override
    public FileDownloadManager getDownloadManager() throws DownloadException {
        if (mContext == null) {
            throw new DownloadException("download module never init, call init() first.");
        }
        return FileDownloadManager.getInstance(mContext);
    }

    @Override
    public Intent getDownloadIntent(@NonNull Context context) throws DownloadException {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        // NEW_TASK lets the intent start from a non-activity context; SINGLE_TOP reuses the
        // activity if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromNotify", 1);
        return intent;
    }

    @Override
    public Intent getDownloadIntent(@NonNull Context context, Intent emptyIntent) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromNotify", 1);
        intent.putExtra("emptyIntent", emptyIntent);
        return intent;
    }

    @Override
    public void startDownloadManagerActivity(@NonNull Context context, Intent emptyIntent) {
        // Unlike startModule, this method does not catch exceptions from startActivity.
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromNotify", 0);
        intent.putExtra("emptyIntent", emptyIntent);
        context.startActivity(intent);
    }

}

/*
 * Checks a server for a newer app build, asks the user through dialogs or a listener, downloads
 * the package to a fixed external-storage path and opens the system installer for it. checkUpdate
 * runs ConnectServerTask, whose onPostExecute picks a dialog, a listener hand-off or a direct
 * download. Each download runs in a FileDownloadTask, which verifies the file's MD5 against the
 * server hash before install is called. The mIsCompleted flag is shared by the download callbacks
 * and the task and decides whether install runs. Outcomes reach the caller only through the weakly
 * held UpdateListener.
 */
package com.lansavik.shua.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lansavik.baseui.view.dialog.CustomAlertDialog;
import com.lansavik.baseui.view.dialog.CustomProgressDialog;
import com.lansavik.general.helper.Logger;
import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.model.UpdateResult;
import com.lansavik.shua.net.http.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.SimpleFileDownloader;
import z.hol.utils.ThreadUtils;
import z.hol.utils.codec.DigestUtils;

public class AutoUpdateControler {

    /**
     * Built once when the class loads; every download, hash check and install uses this same file,
     * so a new download replaces the last one.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/lansavik/update/update.apk";
    private Context mContext;
    private ConnectServerTask mConnectServerTask;
    private CustomProgressDialog mCheckDialog;
    private FileDownloadTask mDownloadTask;
    private CustomProgressDialog mDownloadingDialog;
    private boolean mNeedShowUpdateAlert = false;
    private boolean mNeedShowCheckDialog = true;
    private boolean mNeedShowDownloadProgress = true;
    /**
     * Held weakly, so the caller must keep its own strong reference or the listener may be
     * collected and callbacks silently skipped.
     */
    private WeakReference<UpdateListener> mUpdataListener;
    private UpdateResult mLastUpdate = null;
    private CustomAlertDialog mUpdateAlertDialog;
    private CustomAlertDialog mUpdateMsgDialog;
    /**
     * Set true by the download callback or by a matching cached file, reset when each download
     * starts, and cleared again when the hash check fails; only a true value leads to install.
     */
    private boolean mIsCompleted = false;

    /**
     * Download callbacks: these drive the progress dialog and report errors and cancellation to
     * the listener, while completion is recorded only in mIsCompleted for FileDownloadTask to act
     * on.
     */
    private AbsDownloadManager.DownloadUIHandler mUIHandler = new AbsDownloadManager.DownloadUIHandler() {

		@Override
		public void onAdd(long taskId) {
		}

		@Override
		public void onStart(long taskId, long fileSize, long offset) {
		}

		@Override
		public void onWait(long taskId) {
		}

		@Override
		public void onProgress(long taskId, long total, long offset) {
			int progress = AbsDownloadManager.computePercent(total, offset);
			mDownloadingDialog.setProgress(progress);
		}

		@Override
		public void onPrepare(long taskId) {
			mDownloadingDialog.setProgress(0);
		}


		@Override
		public void onRemove(long taskId) {
		}

		@Override
		public void onError(long taskId, int errorCode) {
			invokeOnError();
		}

		@Override
		public void onComplete(long taskId) {
            mIsCompleted = true;
		}
		
		@Override
		public void onCancel(long taskId) {
			invokeOnAlertCancel();
		}
    };
    
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_EXIST = 1;
    /**
     * Divided by ten where it is used, giving the one-second pause after each download.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    public interface UpdateChecker {
        public UpdateResult checkUpdate();
    }

    public AutoUpdateControler(Context context, boolean needShowCheckDialog, boolean needShowUpdateAlert) {
        mContext = context;
        // Called for its side effect only; the returned instance is not kept.
        SettingManager.getInstance(mContext);
        mNeedShowUpdateAlert = needShowUpdateAlert;
        mNeedShowCheckDialog = needShowCheckDialog;
    }

    public AutoUpdateControler(Context context) {
        this(context, true, false);
    }

    /**
     * Any check still running is cancelled first, so only the newest check reaches onPostExecute
     * and its dialogs.
     */
    public void checkUpdate() {
        if (mConnectServerTask != null) {
            mConnectServerTask.cancel(true);
        }
        mConnectServerTask = new ConnectServerTask();
        mConnectServerTask.execute();
    }


    public interface UpdateListener {
        void onCancel();

        void onError();

        void onInstallUpdate();

        void onAlertCancel();

        void onUpdateProgress(int per, long size, long total);

        void onNoUpdate();

        boolean onUpdateAlert(UpdateResult result);
    }

    public void setUpdateListener(UpdateListener lisener) {
        // When no listener was ever set and null is passed, the else branch wraps null, which
        // getUpdateListener also reports as no listener.
        if (lisener == null && mUpdataListener != null) {
            mUpdataListener.clear();
            mUpdataListener = null;
        } else {
            if (mUpdataListener != null) {
                mUpdataListener.clear();
            }
            mUpdataListener = new WeakReference<UpdateListener>(lisener);
        }
    }

    public UpdateListener getUpdateListener() {
        return mUpdataListener != null ? mUpdataListener.get() : null;
    }

    public void cancel() {
        cancelTask(mConnectServerTask);
        cancelTask(mDownloadTask);
        // cancel(true) alone only interrupts the task thread; the downloader gets its own cancel
        // so a transfer in progress stops too.
        if (mDownloadTask != null) {
            mDownloadTask.cancelSimpleDownload();
        }
    }

    private void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    public class ConnectServerTask extends AsyncTask<Integer, Integer, UpdateResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mNeedShowCheckDialog) {
                showCheckDialog();
            }
        }

        @Override
        protected UpdateResult doInBackground(Integer... params) {
            // With the check dialog shown, waiting one second keeps the spinner up at least that
            // long even when the server answers at once.
            if (mNeedShowCheckDialog) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            UpdateChecker checker = HttpHelper.getInstance(mContext);
            return checker.checkUpdate();
        }

        @Override
        protected void onPostExecute(UpdateResult result) {
            // Kept so the public downloadFile() can start a download later without a new check.
            mLastUpdate = result;
            // Dismissed only if the dialog has a window.
            if (mCheckDialog != null && mCheckDialog.getWindow() != null) {
                mCheckDialog.dismiss();
            }
            if (result != null && result.needUpdate()) {
                UpdateListener listener = getUpdateListener();
                // A listener returning true from onUpdateAlert takes over the prompt entirely;
                // otherwise a normal update asks the user, while a forced one either asks through
                // the alert dialog or downloads at once when alerts are off.
                if (listener == null || !listener.onUpdateAlert(result)) {
                    if (!result.needForceUpdate()) {
                        showRefreshDialog(result);
                    } else {
                        if (mNeedShowUpdateAlert) {
                            showUpdateAlertDialog(result);
                        } else {
                            downloadFile(result);
                        }
                    }
                }
            } else {
                // A null result and a result without an update end up here alike; with the network
                // down the listener gets onError, otherwise onNoUpdate.
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    invokeOnError();
                } else {
                    invokeNoUpdate();
                }
            }
        }
    }

    private void showCheckDialog() {
        if (mCheckDialog == null) {
            mCheckDialog = new CustomProgressDialog(mContext, null);
            mCheckDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mCheckDialog.setMessage(mContext
                    .getString(R.string.dialog_message_check_update));
        }
        mCheckDialog.show();
    }

    private void showUpdateAlertDialog(final UpdateResult update) {
        // Built once and then reused, so a later call shows the same dialog, whose Update button
        // still downloads the result captured when it was first built.
        if (mUpdateAlertDialog != null) {
            mUpdateAlertDialog.show();
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
            builder.setTitle(R.string.dialog_title_need_update);
            builder.setMessage(R.string.dialog_message_need_update);
            builder.setPositiveButton(R.string.update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadFile(update);
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining this dialog reports onAlertCancel, while declining the
                            // refresh dialog reports onCancel.
                            invokeOnAlertCancel();
                        }
                    });
            mUpdateAlertDialog = builder.show();
        }
    }

    private void showRefreshDialog(final UpdateResult update) {
        // Built once and reused like the alert dialog, so its message and Update button keep the
        // first result's version.
        if (mUpdateMsgDialog != null) {
            mUpdateMsgDialog.show();
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
            String preFix = mContext
                    .getString(R.string.dialog_message_snippet_new_version);
            String version = update.versionName;
            String suffix = mContext
                    .getString(R.string.dialog_message_snippet_can_update);

            builder.setTitle(R.string.dialog_title_new_version_found);
            builder.setMessage(preFix + ":" + version + suffix);
            builder.setPositiveButton(R.string.update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadFile(update);
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            invokeOnCancel();
                        }
                    });
            mUpdateMsgDialog = builder.show();
        }
    }

    private void showDownloadDialog() {
        if (mDownloadingDialog == null) {
            mDownloadingDialog = new CustomProgressDialog(mContext,
                    ProgressDialog.STYLE_HORIZONTAL, mContext
                            .getString(R.string.dialog_title_update_download),
                    false, null);
            mDownloadingDialog.setMessage(mContext
                    .getString(R.string.dialog_message_update_download));
        }
        // Reset on every show because the dialog object is reused across downloads.
        mDownloadingDialog.setProgress(0);
        mDownloadingDialog.show();
    }

    public void downloadFile() {
        if (mLastUpdate != null && mLastUpdate.needUpdate()) {
            UpdateResult update = mLastUpdate;

            // Unlike the private overload, this one never cancels a download already running.
            if (!ThreadUtils.isAsyncTaskRunning(mDownloadTask)) {
                mDownloadTask = new FileDownloadTask(update);
                mDownloadTask.execute(update.url);
            }
        }
    }

    private void downloadFile(UpdateResult update) {
        // The previous task is cancelled both as an AsyncTask and at the downloader, which makes
        // the old task's onCancelled fire onAlertCancel before the new download begins.
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask.cancelSimpleDownload();
        }
        mDownloadTask = new FileDownloadTask(update);
        mDownloadTask.execute(update.url);
    }

    private class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {
        private SimpleFileDownloader mFileDownloader;
        private UpdateResult mUpdateResult;
        private boolean mHashMismatch = false;

        public FileDownloadTask(UpdateResult update) {
            mUpdateResult = update;
        }

        public void cancelSimpleDownload() {
            if (mFileDownloader != null) {
                mFileDownloader.cancel();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDownloadDialog();
            // Cleared here, on the UI thread before doInBackground starts, so a completion left
            // over from an earlier download cannot trigger install.
            mIsCompleted = false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int per = values[0];
            mDownloadingDialog.setProgress(per);
        }

        @Override
        protected Boolean doInBackground(String... args) {
            // When a file already at FILE_PATH matches the server hash, the download is skipped
            // and the bar is set straight to 100.
            boolean downloadSuccess = checkUpdateHash(mUpdateResult);
            if (!downloadSuccess) {
                String url = args[0];
                if (Logger.isDebug()) {
                    Logger.get().d("update url is " + url);
                }
                // Removed first so the downloader writes a fresh file.
                File file = new File(FILE_PATH);
                if (file.exists()) {
                    file.delete();
                }
                mFileDownloader = new SimpleFileDownloader(0, url, AutoUpdateControler.FILE_PATH, mUIHandler);
                // Runs on this background thread and returns when the transfer ends; completion,
                // errors and progress arrive through mUIHandler.
                mFileDownloader.run();
            }else{
                mIsCompleted = true;
                publishProgress(100);
            }

            try {
                // Pauses 10000 / 10 = 1000 ms before the final check.
                Thread.sleep(DEFAULT_CONNECT_TIMEOUT / 10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Verified only when the server sent a hash; with an empty hash a completed download
            // goes to install without a check. A mismatch deletes the file and marks the task for
            // an error report.
            if (mIsCompleted && !TextUtils.isEmpty(mUpdateResult.hash)
                    && !checkUpdateHash(mUpdateResult)) {
                mIsCompleted = false;
                mHashMismatch = true;
                File file = new File(FILE_PATH);
                if (file.exists()) {
                    file.delete();
                }
            }

            // The result is always false; onPostExecute decides from mIsCompleted and
            // mHashMismatch instead.
            return false;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task skips onPostExecute, so the listener hears of it only through
            // onAlertCancel here.
            invokeOnAlertCancel();
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mDownloadingDialog.dismiss();
            // If the download failed without a hash mismatch, nothing more happens here, because
            // mUIHandler.onError has already told the listener.
            if (mIsCompleted) {
                install();
            } else if (mHashMismatch) {
                invokeOnError();
            }
        }
    }

    private void install() {
        File file = new File(FILE_PATH);
        Intent intent = new Intent();
        // Needed because mContext may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // Reported as soon as the installer screen is requested, not when installation finishes.
        invokeOnInstallUpdate();
    }

    private void invokeOnCancel() {
        // Each invoke helper re-reads the weak reference, so a collected or missing listener just
        // skips the callback.
        UpdateListener listener = getUpdateListener();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void invokeOnAlertCancel() {
        UpdateListener listener = getUpdateListener();
        if (listener != null) {
            listener.onAlertCancel();
        }
    }

    private void invokeOnError() {
        UpdateListener listener = getUpdateListener();
        if (listener != null) {
            listener.onError();
        }
    }

    private void invokeNoUpdate() {
        UpdateListener listener = getUpdateListener();
        if (listener != null) {
            listener.onNoUpdate();
        }
    }

    private void invokeOnInstallUpdate() {
        UpdateListener listener = getUpdateListener();
        if (listener != null) {
            listener.onInstallUpdate();
        }
    }

    /**
     * Returns true only when the result is non-null, its hash is non-empty, the file exists and
     * its MD5 hex equals the hash ignoring case; for example an uppercase server hash still
     * matches the lowercase digest. Any other case, including a failed open, gives false.
     */
    public static boolean checkUpdateHash(UpdateResult updateResult) {
        boolean executeSuccess = false;

        File file = new File(FILE_PATH);
        if (updateResult != null && !TextUtils.isEmpty(updateResult.hash) && file.exists()) {
            FileInputStream in;
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return executeSuccess;
            }
            String md5Hex = DigestUtils.md5Hex(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            executeSuccess = updateResult.hash.equalsIgnoreCase(md5Hex);
        }

        return executeSuccess;
    }
}

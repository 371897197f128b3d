/*
 * Links list rows that show download actions to a FileDownloadManager. bindView looks up the task
 * for a row's SimpleFile and passes its state and percent to a DownloadActionViewHolder.
 * setViewListener and setViewPosition give the row's action and cancel views one shared click
 * listener that finds the adapter item by position. That listener acts on the task state: it
 * starts, cancels, resumes or removes a task, or opens a finished file in FlushActivity, after
 * storage checks and an optional network confirmation. registUiHandler adds an AdapterUIHandler
 * that refreshes the whole adapter on every download event.
 */
package com.lansavik.shua.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvazo.android.model.SimpleApp;
import com.lansavik.baseui.adapter.SimplePositionClickListener;
import com.lansavik.baseui.adapter.Variable;
import com.lansavik.shua.util.StorageUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.ui.FlushActivity;
import com.lansavik.shua.util.Utils;
import com.brivetec.tools.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;
import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

public class DownloadActionViewBinder {

    /**
     * When set, a click on a SimpleFile row goes first to onActionToSelect, and a true return ends
     * the click there.
     */
    private boolean mIsSelectOnly = false;
    /**
     * When true, checkNetWork shows a confirm dialog before the action; with the default false the
     * action runs at once.
     */
    private boolean mNeedCheckNet = false;

    private OnActionClickListener mOnActionClickListener;
    private View.OnClickListener mOnRestoreListener;

    private FileDownloadManager mDownloadManager;
    private Context mContext;
    private AbsDownloadManager.DownloadUIHandler mDownloadUIHandler;
    private BaseAdapter mAdapter;
    private ActionAttributeSetter mAttributeSetter;

    public static final SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DownloadActionViewBinder(Context context, FileDownloadManager downloadManager, BaseAdapter adapter) {
        mContext = context;
        mDownloadManager = downloadManager;
        mAdapter = adapter;
        // One UI handler per binder, tied to the adapter; it receives events only between
        // registUiHandler and unregistUiHandler.
        mDownloadUIHandler = new AdapterUIHandler(mAdapter);
    }

    public void setSelectOnly(boolean isSelectOnly) {
        mIsSelectOnly = isSelectOnly;
    }

    public void setOnRestoreListener(View.OnClickListener listener) {
        mOnRestoreListener = listener;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    public void setActionAttributeSetter(ActionAttributeSetter setter) {
        mAttributeSetter = setter;
    }

    public View.OnClickListener getOnRestoreListener() {
        return mOnRestoreListener;
    }

    private SimplePositionClickListener mActionListener = new SimplePositionClickListener() {
        // Both row views share this listener and are told apart by view id. Mode 1 means the item
        // is a SimpleFile and its task is found by sub id and type; mode 2 means the item is a
        // FileDownloadTask, whose id and file are used. A null item or one of any other type is
        // ignored.
        @Override
        public void onClick(View v, int pos) {
            Object listItem = mAdapter.getItem(pos);
            if (listItem != null) {
                SimpleFile sf = null;
                long taskId = -1;
                int clickMode = 0;
                if (listItem instanceof SimpleFile) {
                    clickMode = 1;
                    sf = (SimpleFile) mAdapter.getItem(pos);
                    if (mIsSelectOnly && mOnActionClickListener != null && mOnActionClickListener.onActionToSelect(sf)) {
                        return;
                    }
                    long id = sf.getSubId();
                    taskId = mDownloadManager.getTaskIdWithSubId(id, sf.getType());
                } else if (listItem instanceof FileDownloadTask){
                    clickMode = 2;
                    FileDownloadTask task = (FileDownloadTask) listItem;
                    taskId = task.getTaskId();
                    sf = task.getSimpeFile();
                } else {
                    return;
                }
                // The state is read for both views but used only for the action view.
                int downloadStatus = mDownloadManager.getTaskState(taskId);

                // The cancel view removes the task when there is one. For task rows it also
                // removes the row, which needs the adapter to implement Variable.
                if (v.getId() == R.id.cancel_action) {
                    if (taskId != -1) {
                        mDownloadManager.removeTask(taskId);
                    }
                    if (clickMode == 1) {
                        if (sf instanceof SimpleApp) {
                            // todo: 有历史的下载任务，可考虑在这里持久化
                        }
                    } else if (clickMode == 2) {
                        ((Variable)mAdapter).remove(pos);
                        if (sf instanceof SimpleApp) {
                            // todo: 有历史的下载任务，可考虑在这里取消持久化
                        }
                    }
                } else {
                    // NONE starts a new download; PREPARE, DOWNLOADING and WAIT cancel; PAUSED
                    // resumes after the network check; COMPLETE opens the saved file unless the
                    // attribute setter handles it.
                    switch (downloadStatus) {
                        case AbsDownloadManager.STATE_NONE:
                            firstDownload(sf);
                            break;
                        case AbsDownloadManager.STATE_PREPARE:
                            mDownloadManager.cancelTask(taskId);
                            break;
                        case AbsDownloadManager.STATE_DOWNLOADING:
                            mDownloadManager.cancelTask(taskId);
                            break;
                        case AbsDownloadManager.STATE_PAUSED:
                            final long finalId = taskId;
                            checkNetWork(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mDownloadManager.startTask(finalId);
                                }
                            });
                            break;
                        case AbsDownloadManager.STATE_COMPLETE:
                            boolean runImmediately = false;
                            FileDownloadTask task = (FileDownloadTask) mDownloadManager.getTask(taskId);

                            // A setter that returns true takes over the completed-item click, and
                            // FlushActivity is not started.
                            if (mAttributeSetter != null && mAttributeSetter.runOnCompleded(task)) {
                                runImmediately = true;
                            }
                            if (!runImmediately) {
                                FlushActivity.startOneKeyFlush(mContext, task.getFileSavePath());
                            }

                            break;
                        case AbsDownloadManager.STATE_WAIT:
                            mDownloadManager.cancelTask(taskId);
                            break;
                        default:
                    }
                }

            }
        }
    };

    public void setViewListener(DownloadActionViewHolder holder) {
        // The action view is required; the cancel view is optional. Both get the same listener.
        assert holder.action != null;
        holder.action.setOnClickListener(mActionListener);

        if (holder.cancelBtn != null) {
            holder.cancelBtn.setOnClickListener(mActionListener);
        }
    }

    public void setViewPosition(DownloadActionViewHolder holder, int posiotion) {
        // Stores the position on each view so the shared listener can fetch the adapter item; call
        // this on every bind with the current position.
        SimplePositionClickListener.setPosition(holder.action, posiotion);
        if (holder.cancelBtn != null) {
            SimplePositionClickListener.setPosition(holder.cancelBtn, posiotion);
        }
    }

    /**
     * Returns the task, or null when none exists, in which case state -1 goes to the holder. At
     * 100 percent the percent text, if the row has one, shows the task's add date as yyyy-MM-dd.
     */
    public FileDownloadTask bindView(DownloadActionViewHolder holder, SimpleFile sf) {
        FileDownloadTask task = (FileDownloadTask) mDownloadManager.getTask(sf.getSubId(), sf.getType());
        int downloadStatus;
        int percent = 0;
        if (task == null) {
            downloadStatus = AbsDownloadManager.STATE_NONE;
        } else {
            downloadStatus = task.getStatus();
            percent = task.getPercent();
            // The add date is shown, not the completion date; the completion date is only logged
            // in debug builds.
            if (percent == 100) {
                String date = sDataFormat.format(new Date(task.getAddTime())).toString();
                if (Logger.Debug()) {
                    String doneDate = sDataFormat.format(new Date(task.getDoneTime())).toString();
                    Logger.dd("long time:%S, done date:%S , add time:%S", task.getDoneTime(), date, doneDate);
                }

                if (holder.progressPercent != null) {
                    holder.progressPercent.setText(
                            mContext.getString(R.string.text_download_date) + date
                    );
                }
            }
        }
        // The holder decides the rendering; see internalBindView for the select-only path.
        holder.internalBindView(downloadStatus, percent, sf);
        return task;
    }

    /**
     * Needs a ready SD card and enough room before any network check. The task is added only after
     * that check passes, and the listener then gets its id.
     */
    private void firstDownload(final SimpleFile sf) {
        // Checks run in order: card mounted, enough space, then network. A failed storage check
        // shows a toast and adds nothing.
        if (StorageUtils.isSdCardMounted()) {
            if (isEnoughSd(sf)) {
                checkNetWork(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String file = sf.getFileSavePath();
                        // Deletes any earlier file at the save path and its ".zdt" companion
                        // before the task is added.
                        prepareDownloadFile(file);
                        long taskId = mDownloadManager.addTask(sf);
                        if(mOnActionClickListener != null) {
                            mOnActionClickListener.onActionToAdd(taskId);
                        }
                    }
                });
            } else {
                Toast.makeText(mContext, R.string.toast_sdcard_no_enough, Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast toast = Toast.makeText(mContext, R.string.toast_rom_download_no_sdcard, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * When no confirmation is needed, the listener runs at once with a null dialog and which set
     * to 1024, and the callbacks here use neither. When confirmation is needed, mContext must be
     * an Activity because of the cast.
     */
    private void checkNetWork(DialogInterface.OnClickListener listener) {
        if (isNeedCheckNet()) {
            StorageUtils.confirmDownload(listener, (Activity) mContext);
        } else {
            listener.onClick(null, 1024);
        }
    }

    /**
     * Uses the file's size when it is positive. Otherwise it parses the formatted size text, and
     * only when parsing throws does it keep the default of 52428800 bytes (50 × 1024 × 1024).
     */
    public static boolean isEnoughSd(SimpleFile sf) {
        long size = sf.getSize();
        if (size <= 0) {
            size = 52428800L;
            try {
                size = Utils.formateSizeToSize(sf.getFormattedSize());
            } catch (Exception e) {
            }
        }
        return Utils.isEnoughSD(size);
    }

    private void prepareDownloadFile(String file) {
        File f = new File(file);
        if (f.exists()) {
            f.delete();
        }
        f = new File(file + ".zdt");
        if (f.exists()) {
            f.delete();
        }
    }

    public void registUiHandler() {
        mDownloadManager.registUIHandler(mDownloadUIHandler);
    }

    public void unregistUiHandler() {
        mDownloadManager.unregistUIHandler(mDownloadUIHandler);
    }

    public boolean isNeedCheckNet() {
        return mNeedCheckNet;
    }

    public void setNeedCheckNet(boolean mNeedCheckNet) {
        this.mNeedCheckNet = mNeedCheckNet;
    }

    /**
     * Fields are filled from the row's root view by id in initView. A field stays null when the
     * layout lacks that view, which the setters below allow for.
     */
    public static class DownloadActionViewHolder {

        @BindId(android.R.id.progress)
        public ProgressBar progress;

        @BindId(R.id.action)
        public CheckedTextView action;
        @BindId(R.id.progress_percent)
        public TextView progressPercent;

        @BindId(R.id.cancel_action)
        public View cancelBtn;

        private boolean mIsSelectOnly = false;

        public void initView(View root) {
            ViewInject.inject(root, DownloadActionViewHolder.class, this);
        }

        public void setProgressVisiable (boolean visiable) {
            if (progress != null) {
                progress.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public void setCancelBtnVisiable (boolean visiable) {
            if (cancelBtn != null) {
                cancelBtn.setVisibility(visiable ? View.VISIBLE : View.GONE);
            }
        }

        public void setProgress(int percent) {
            // Progress updates are skipped while the bar is not visible.
            if (progress != null && progress.getVisibility() == View.VISIBLE) {
                progress.setProgress(percent);
            }
        }

        public void setSelectOnly(boolean mIsSelectOnly) {
            this.mIsSelectOnly = mIsSelectOnly;
        }

        public boolean isSecletOnly() {
            return mIsSelectOnly;
        }

        /**
         * Default rendering hides the cancel view and sets progress; subclasses override this to
         * show state-specific text.
         */
        protected void bindView(int state, int percent, SimpleFile sf) {
            setCancelBtnVisiable(false);
            setProgress(percent);
        }

        void internalBindView(int state, int percent, SimpleFile sf) {
            // In select-only mode, bindSelectOnlyView goes first and returns true to skip
            // bindView; the default returns false, so bindView still runs.
            if (!mIsSelectOnly || !bindSelectOnlyView(state, percent)) {
                bindView(state, percent, sf);
            }
        }

        protected boolean bindSelectOnlyView(int state, int percent) {
            return false;
        }
    }

    /**
     * Each download event, whatever task it is for, refreshes the whole adapter through
     * notifyDataSetChanged.
     */
    public static class AdapterUIHandler extends AbsDownloadManager.DownloadUIHandler {

        private BaseAdapter mAdapter;

        public AdapterUIHandler() {

        }

        public AdapterUIHandler(BaseAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        public void onStart(long id, long total, long current) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long id, long total, long current) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPrepare(long id) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(long id, int errorCode) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete(long id) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel(long id) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onWait(long id) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemove(long id) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAdd(long id) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the click listener: onActionToAdd with the id of the task firstDownload has just
     * added, and onActionToSelect only in select-only mode.
     */
    public interface OnActionClickListener {
        public void onActionToAdd(long taskId);

        /**
         * 在进行下载前进行拦截
         * @return true 所有下载操作
         */
        public boolean onActionToSelect(SimpleFile sf);
    }

    /**
     * Hooks for completed tasks; the click listener calls only runOnCompleded.
     */
    public interface ActionAttributeSetter {
        /**
         * 设置下载完成时对应的Text
         * @param action CheckedTextView
         * @return true 拦截所有设置
         */
        boolean setCompletedText(TextView action);

        /**
         * 下载完成的点击事件
         * @param task FileDownloadTask
         * @return true 拦截所有
         */
        boolean runOnCompleded(FileDownloadTask task);
    }
}

/*
 * List adapter that shows one row per FileDownloadTask, with its name, icon, progress bar, a state
 * label and an action button whose text is chosen from the state that FileDownloadManager reports
 * at bind time. All rows share two click listeners: the action listener again reads the live state
 * and cancels, starts, installs, opens or re-downloads the task, and the delete listener asks for
 * confirmation before cancelling and removing it. Each bind stamps the row position onto both
 * buttons so the shared listeners know which entry of data was clicked. A UI handler, once
 * registered, refreshes the list when the manager reports a removal.
 */
package com.velbenix.download.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvazo.android.model.SimpleApp;
import com.lansavik.baseui.adapter.Holder;
import com.lansavik.baseui.adapter.SimplePositionClickListener;
import com.lansavik.baseui.adapter.VariableAdapter;
import com.lansavik.baseui.helper.ViewFinder;
import com.lansavik.baseui.view.CustomToast;
import com.lansavik.baseui.view.dialog.CustomAlertDialog;
import com.lansavik.general.utils.ApkUtils;
import com.velbenix.download.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

/**
 * 已下载的apk，主题列表适配器
 */
public class DownloadedMangerAdapter extends VariableAdapter<FileDownloadTask> {

    /**
     * Picasso instance used to load every row's icon.
     */
    private Picasso mPicasso;
    /**
     * Shared manager instance; task states are always asked of it, not read from the row objects.
     */
    private FileDownloadManager mDownloadManager;

    /**
     * One listener for every row; pos is the index set on the button by
     * SimplePositionClickListener.setPosition in getView.
     */
    private SimplePositionClickListener mActionClick = new SimplePositionClickListener() {
        @Override
        public void onClick(View v, int pos) {
            FileDownloadTask task = data.get(pos);
            // The state is read again at click time, so it can differ from the label drawn at the
            // last bind.
            int state = mDownloadManager.getTaskState(task.getTaskId());
            // States not listed here make the click do nothing.
            switch (state){
                // prepare, downloading, wait
                case AbsDownloadManager.STATE_PREPARE:
                case AbsDownloadManager.STATE_DOWNLOADING:
                case AbsDownloadManager.STATE_WAIT:
                    // Active or queued tasks are cancelled.
                    mDownloadManager.cancelTask(task.getTaskId());
                    break;

                // none, paused
                case AbsDownloadManager.STATE_NONE:
                case AbsDownloadManager.STATE_PAUSED:
                    // Idle or paused tasks are started again.
                    mDownloadManager.startTask(task.getTaskId());
                    break;

                // finished
                case AbsDownloadManager.STATE_COMPLETE:
                    // Finished tasks are opened, installed or re-downloaded, depending on what is
                    // installed and on disk.
                    doCompleteAction(task);
                    break;
            }
        }
    };

    private SimplePositionClickListener mDeleteClick = new SimplePositionClickListener() {
        @Override
        public void onClick(View v, int pos) {
            FileDownloadTask task = data.get(pos);
            // Nothing is deleted until the dialog is confirmed.
            showDeleteConfim(task);
        }
    };

    /**
     * Only onRemove reacts; progress and state callbacks do nothing here, so rows only change when
     * the list is redrawn for other reasons. The handler has an effect only between
     * regisetUiHandler and unregiestUiHandler.
     */
    private AbsDownloadManager.DownloadUIHandler mUIHandler = new AbsDownloadManager.DownloadUIHandler() {
        @Override
        public void onAdd(long id) {
        }

        @Override
        public void onWait(long id) {
        }

        @Override
        public void onPrepare(long id) {
        }

        @Override
        public void onStart(long id, long offset, long size) {
        }

        @Override
        public void onProgress(long id, long size, long count) {
        }

        @Override
        public void onComplete(long id) {
        }

        @Override
        public void onError(long id, int errorCode) {
        }

        @Override
        public void onCancel(long id) {
        }

        @Override
        public void onRemove(long id) {
            // Redraws the rows after a task is removed through the delete dialog.
            notifyDataSetChanged();
        }

    };

    public DownloadedMangerAdapter(Context context, List<FileDownloadTask> data) {
        super(context, data);
        mPicasso = Picasso.with(context);
        mDownloadManager = FileDownloadManager.getInstance(context);
    }

    /**
     * Call this for onRemove refreshes; pair it with unregiestUiHandler.
     */
    public void regisetUiHandler() {
        mDownloadManager.registUIHandler(mUIHandler);
    }

    public void unregiestUiHandler() {
        mDownloadManager.unregistUIHandler(mUIHandler);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and wire the listeners once; recycled rows reuse the holder
        // stored in the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infl.inflate(R.layout.dw__item_download, null);
            holder.initView(convertView);
            holder.delete.setOnClickListener(mDeleteClick);
            holder.action.setOnClickListener(mActionClick);
            // The buttons are made non-focusable so the list row itself can still take focus and
            // item clicks.
            holder.delete.setFocusable(false);
            holder.delete.setFocusableInTouchMode(false);
            holder.action.setFocusable(false);
            holder.action.setFocusableInTouchMode(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind, since a recycled view still carries the index of the row it showed
        // before.
        SimplePositionClickListener.setPosition(holder.action, position);
        SimplePositionClickListener.setPosition(holder.delete, position);
        FileDownloadTask downloadTask = data.get(position);
        bindView(downloadTask, holder);
        return convertView;
    }

    private void bindView(FileDownloadTask task, ViewHolder holder) {
        SimpleFile simpleFile = task.getSimpeFile();

        holder.title.setText(simpleFile.getName());
        bindDownloadState(task, holder);
        
        // Theme entries get the theme placeholder, every other type the app placeholder.
        int iconRes = simpleFile.getType() == SimpleApp.TYPE_THEME_APP ? R.drawable.dw__pic_default_theme :
              R.drawable.pic_default_app;
        // getData5 is used as the icon source, resized to a square of image_icon_size.
        mPicasso.load(simpleFile.getData5())
              .resizeDimen(R.dimen.image_icon_size, R.dimen.image_icon_size)
              .placeholder(iconRes)
              .into(holder.icon);
    }

    /**
     * 绑定任务下载状态与按钮
     */
    private void bindDownloadState(FileDownloadTask task, ViewHolder holder) {
        long taskId = task.getTaskId();
        // The label comes from the manager's state for the task id; states not handled below leave
        // the previous text in place.
        int state = mDownloadManager.getTaskState(taskId);
        int percent = task.getPercent();
        switch (state) {
            case AbsDownloadManager.STATE_PREPARE:
                holder.state.setText(R.string.download_state_prepare);
                holder.action.setText(R.string.download_action_cancel);

                break;
            case AbsDownloadManager.STATE_DOWNLOADING:
                holder.state.setText(R.string.download_state_downloading);
                holder.action.setText(R.string.download_action_cancel);
                break;

            case AbsDownloadManager.STATE_WAIT:
                holder.state.setText(R.string.download_state_wait);
                holder.action.setText(R.string.download_action_cancel);
                break;

            case AbsDownloadManager.STATE_NONE:
                holder.state.setText(R.string.download_state_completed);
                holder.action.setText(R.string.download_action_download);
                break;

            case AbsDownloadManager.STATE_PAUSED:
                holder.state.setText(R.string.download_state_paused);
                holder.action.setText(R.string.download_action_continue);

                break;
            case AbsDownloadManager.STATE_COMPLETE:

                // For a finished task the choice is: open if the same version is installed,
                // otherwise install if the file exists, otherwise offer a re-download.
                String fileSavePath = task.getFileSavePath();
                // The installed check uses the manager's copy of the task, while the file check
                // uses the row's own save path.
                FileDownloadTask dbTask = (FileDownloadTask) mDownloadManager.getTask(taskId);
                if (!isSameApkInstall(dbTask)) {
                    if (new File(fileSavePath).exists()) {
                        holder.action.setText(R.string.download_action_install);
                        holder.state.setText(R.string.download_state_uninstall);
                    } else {
                        holder.state.setText(R.string.dw__download_file_not_exists);
                        holder.action.setText(R.string.dw__re_download);
                    }

                } else {
                    holder.action.setText(R.string.download_action_open);
                    holder.state.setText(R.string.download_state_installed);
                }
                break;
        }
        // The bar is set for every state but hidden once complete, e.g. percent 40 while
        // downloading shows a bar at 40.
        holder.progress.setProgress(percent);
        if (state == AbsDownloadManager.STATE_COMPLETE) {
            holder.progress.setVisibility(View.GONE);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 完成状态时候的操作，打开或者安装
     */
    private void doCompleteAction(FileDownloadTask task) {
        SimpleFile file = task.getSimpeFile();
        // getData2 serves as the package name and getInt1 as the version code.
        String pkg = file.getData2();
        int version = file.getInt1();
        String filePath = task.getFileSavePath();
        if (isSameApkInstall(pkg, version)) {
            // Same version installed: apps are launched, other types such as themes only show a
            // toast.
            if (file.getType() == SimpleApp.TYPE_APP) {
                ApkUtils.launchNativeApp(pkg, context);
            } else {
                CustomToast.makeText(context,
                        R.string.dw__tip_theme_installed, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The downloaded file is gone, so the task is queued again and its row leaves this
            // list.
            if (!new File(filePath).exists()) {
                long taskId = task.getTaskId();
                mDownloadManager.redownload(taskId);
                // Drops the first row whose task id matches and stops; the list is redrawn even if
                // no row matched.
                Iterator<FileDownloadTask> iterator = data.iterator();
                while (iterator.hasNext()) {
                    FileDownloadTask fileDownloadTask = iterator.next();
                    if (fileDownloadTask.getTaskId() == taskId) {
                        iterator.remove();
                        break;
                    }
                }
                notifyDataSetChanged();
                return;
            }
            // Not installed and the file is present: hand it to the installer.
            ApkUtils.installApk(context, filePath);
        }
    }

    /**
     * 任务下载的包是否已经安装了
     */
    private boolean isSameApkInstall(FileDownloadTask task) {
        SimpleFile file = task.getSimpeFile();
        String pkg = file.getData2();
        int version = file.getInt1();
        // True only for SAME_INSTALLED; any other result from isApkNeedInstall counts as not
        // installed.
        return ApkUtils.isApkNeedInstall(context, pkg, version, false) == ApkUtils.SAME_INSTALLED;
    }

    /**
     * 任务下载的包是否已经安装了
     */
    private boolean isSameApkInstall(String pkg, int version){
        // Same check as the task overload, for callers that already hold the package and version.
        return ApkUtils.isApkNeedInstall(context, pkg, version, false) == ApkUtils.SAME_INSTALLED;
    }

    /**
     * 弹出删除确定dialog
     */
    private void showDeleteConfim(final FileDownloadTask task) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(R.string.dw__dialog_title_notice);
        builder.setMessage(R.string.dw_msg_delete_download);
        builder.setPositiveButton(R.string.global_delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel comes before remove so a running or queued task is stopped before
                        // its record goes.
                        mDownloadManager.cancelTask(task.getTaskId());
                        mDownloadManager.removeTask(task.getTaskId());
                    }
                });
        // The negative button has no listener of its own.
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.show();
    }

    /**
     * viewHolder
     */
    private class ViewHolder implements Holder {
        ImageView icon;
        TextView title;
        TextView state;
        ProgressBar progress;

        Button action;
        Button delete;

        @Override
        public void initView(View root) {
            // Looks up all six views once per inflated row; they are reused on every later bind.
            icon = (ImageView) ViewFinder.find(root, R.id.icon);
            title = (TextView) ViewFinder.find(root, R.id.title);
            state = (TextView) ViewFinder.find(root, R.id.state);
            progress = (ProgressBar) ViewFinder.find(root, R.id.progress);
            delete = (Button) ViewFinder.find(root, R.id.delete);
            action = (Button) ViewFinder.find(root, R.id.action);
        }
    }
}

/*
 * Backs a list of file download tasks. getView recycles rows through a ViewHolder and tags each
 * row's two buttons with its position. bindView fills in the title, the icon and a display that
 * depends on the task state, which it reads from the shared FileDownloadManager. Taps on the
 * action button pause, start, install or open according to that same state. The delete button asks
 * for confirmation, then cancels and removes the task and posts a DownloadChangeEvent. Rows
 * refresh live only between regisetUiHandler and unregiestUiHandler, which register and drop both
 * the manager callback and the bus registration together.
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

import com.lansavik.baseui.adapter.Holder;
import com.lansavik.baseui.adapter.SimplePositionClickListener;
import com.lansavik.baseui.adapter.VariableAdapter;
import com.lansavik.baseui.helper.ViewFinder;
import com.lansavik.baseui.view.dialog.CustomAlertDialog;
import com.lansavik.general.utils.ApkUtils;
import com.lansavik.general.utils.BusProvider;
import com.lansavik.general.utils.Formatter;
import com.lansavik.modules.download.DownloadChangeEvent;
import com.velbenix.download.R;
import com.velbenix.download.model.DownloadInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

/**
 * Each row is the FileDownloadTask at the same index in data, and both click listeners use that
 * index to find their task.
 */
public class DownloadingMangerAdapter extends VariableAdapter<FileDownloadTask> {

    /**
     * Loads row icons, tied to the constructor's context.
     */
    private Picasso mPicasso;

    /**
     * Shared manager that holds the state of every task; state is asked for by task id at bind and
     * click time rather than stored in the row.
     */
    private FileDownloadManager mDownloadManager;

    public DownloadingMangerAdapter(Context context, List<FileDownloadTask> data) {
        super(context, data);
        mPicasso = Picasso.with(context);
        mDownloadManager = FileDownloadManager.getInstance(context);
    }

    /**
     * 注册UI回调
     */
    public void regisetUiHandler() {
        // Besides the manager callback, this adapter is also registered on the event bus, so the
        // unregister method must undo both.
        mDownloadManager.registUIHandler(mUIHandler);
        BusProvider.getInstance().register(this);
    }

    /**
     * 解除UI回调
     */
    public void unregiestUiHandler() {
        mDownloadManager.unregistUIHandler(mUIHandler);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Created once per inflated row and stored as the row's tag, so recycled rows skip the view
     * lookups.
     */
    private class ViewHolder implements Holder {

        ImageView icon;

        TextView title;

        TextView state;

        TextView percent;

        ProgressBar progress;

        Button delete;

        Button action;

        @Override
        public void initView(View root) {
            icon = (ImageView) ViewFinder.find(root, R.id.icon);
            title = (TextView) ViewFinder.find(root, R.id.title);
            state = (TextView) ViewFinder.find(root, R.id.state);
            percent = (TextView) ViewFinder.find(root, R.id.percent);
            progress = (ProgressBar) ViewFinder.find(root, R.id.progress);
            delete = (Button) ViewFinder.find(root, R.id.delete);
            action = (Button) ViewFinder.find(root, R.id.action);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so item ids do not tell tasks apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Listeners are attached only at inflate time; they can be shared across rows because
            // each click reads its position back from the button.
            convertView = infl.inflate(R.layout.dw__item_download, null);
            holder.initView(convertView);
            holder.delete.setOnClickListener(mDeleteClick);
            holder.action.setOnClickListener(mActionClick);
            // Focusable buttons inside a ListView row stop the row itself from getting item clicks
            // and focus, so both are made non-focusable.
            holder.delete.setFocusable(false);
            holder.delete.setFocusableInTouchMode(false);
            holder.action.setFocusable(false);
            holder.action.setFocusableInTouchMode(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置下载事件的监听传递参数
        SimplePositionClickListener.setPosition(holder.action, position);
        // 设置删除事件的监听传递参数
        SimplePositionClickListener.setPosition(holder.delete, position);
        // Positions are set again on every bind because a recycled row may now show a different
        // index.
        FileDownloadTask downloadTask = data.get(position);
        bindView(downloadTask, holder);
        return convertView;
    }

    /**
     * 绑定数据
     */
    private void bindView(FileDownloadTask task, ViewHolder holder) {
        // When the task is null nothing is bound, and a recycled row keeps the content it showed
        // before.
        if (task != null) {
            SimpleFile simpleFile = task.getSimpeFile();
            holder.title.setText(simpleFile.getName());
            // 绑定下载状态
            bindDownloadState(task, holder);
            // 初始化Icon
            int defDrawable = simpleFile.getType() == DownloadInfo.TYPE_THEMES ? R.drawable.dw__pic_default_theme
                    : R.drawable.pic_default_app;
            // data5 is used as the icon source. The placeholder depends on the type: 1034
            // (TYPE_THEMES) gets the theme picture, and 1024 or any other type gets the app
            // picture.
            mPicasso.load(simpleFile.getData5()).resizeDimen(R.dimen.image_icon_size, R.dimen.image_icon_size)
                    .placeholder(defDrawable).into(holder.icon);
        }
    }

    /**
     * 绑定下载状态
     */
    private void bindDownloadState(FileDownloadTask task, ViewHolder holder) {
        long current = task.getCurrentPos();
        long total = task.getTotal();
        long taskId = task.getTaskId();
        // The state comes from the manager by task id, while bytes and percent come from the task
        // object itself.
        int state = mDownloadManager.getTaskState(taskId);
        int percent = task.getPercent();
        // A state not listed here leaves the state text and action button as the recycled row last
        // had them.
        switch (state) {
            // 状态 -1，显示为已完成
            case AbsDownloadManager.STATE_NONE:
                holder.state.setText(R.string.download_state_completed);
                holder.action.setText(R.string.download_action_download);
                holder.action.setBackgroundResource(R.drawable.selector_button_normal);
                break;
            // 准备中
            case AbsDownloadManager.STATE_PREPARE:
                holder.state.setText(R.string.download_state_prepare);
                holder.action.setText(R.string.download_action_pause);
                holder.action.setBackgroundResource(R.drawable.selector_button_gray);
                break;
            // 下载中
            case AbsDownloadManager.STATE_DOWNLOADING:
                String totalStr = Formatter.formatFileSize(total, true, null);
                String currentStr = Formatter.formatFileSize(current, true, null);
                // While downloading, the state text reads current size, a slash, then total size,
                // both formatted by Formatter.
                holder.state.setText(currentStr + "/" + totalStr);
                holder.action.setText(R.string.download_action_pause);
                holder.action.setBackgroundResource(R.drawable.selector_button_gray);
                break;
            // 暂停
            case AbsDownloadManager.STATE_PAUSED:
                holder.state.setText(R.string.download_state_paused);
                holder.action.setText(R.string.download_action_continue);
                holder.action.setBackgroundResource(R.drawable.selector_button_normal);
                break;
            // 下载完成
            case AbsDownloadManager.STATE_COMPLETE:
                holder.state.setText(R.string.download_state_completed);
                // The task is fetched again from the manager by id. The label is install unless
                // the same package and version are already installed, in which case it is open.
                boolean isInstall = isSameApkInstall((FileDownloadTask) mDownloadManager.getTask(taskId));
                if (!isInstall) {
                    holder.action.setText(R.string.download_action_install);
                } else {
                    holder.action.setText(R.string.download_action_open);
                }
                holder.action.setBackgroundResource(R.drawable.selector_button_normal);
                break;
            // 等待
            case AbsDownloadManager.STATE_WAIT:
                holder.state.setText(R.string.download_state_wait);
                holder.action.setText(R.string.download_action_pause);
                holder.action.setBackgroundResource(R.drawable.selector_button_gray);
                break;
        }
        // 设置进度
        holder.progress.setProgress(percent);
        // The bar is hidden only for completed tasks; the percent text appears only while
        // downloading and is cleared otherwise, so reused rows show no stale percentage.
        if (state == AbsDownloadManager.STATE_COMPLETE) {
            holder.progress.setVisibility(View.INVISIBLE);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
        }
        if (state == AbsDownloadManager.STATE_DOWNLOADING) {
            holder.percent.setText(percent + "%");
        } else {
            holder.percent.setText("");
        }
    }

    /**
     * data2 holds the package name and int1 the version code. If that exact version is installed
     * the app is launched; otherwise the file at the task's save path is handed to the installer.
     */
    private void doCompleteAction(FileDownloadTask task) {
        // 是否安装相应的Apk文件
        SimpleFile file = task.getSimpeFile();
        String pkg = file.getData2();
        int version = file.getInt1();
        String filePath = task.getFileSavePath();
        boolean isInstall = isSameApkInstall(pkg, version);
        if (isInstall) {
            ApkUtils.launchNativeApp(pkg, context);
        } else {
            ApkUtils.installApk(context, filePath);
        }
    }

    /**
     * 监听下载的事件
     */
    private SimplePositionClickListener mActionClick = new SimplePositionClickListener() {
        @Override
        public void onClick(View v, int pos) {
            // pos is the index stored on the button in getView, and the state is read fresh at tap
            // time rather than taken from the row's label.
            FileDownloadTask task = data.get(pos);
            int state = mDownloadManager.getTaskState(task.getTaskId());
            switch (state) {
                // 准备中，下载中，等待中，都为暂停操作
                case AbsDownloadManager.STATE_PREPARE:
                case AbsDownloadManager.STATE_DOWNLOADING:
                case AbsDownloadManager.STATE_WAIT:
                    // 取消下载
                    mDownloadManager.cancelTask(task.getTaskId());
                    break;
                // 暂停状态时，开始操作
                case AbsDownloadManager.STATE_NONE:
                case AbsDownloadManager.STATE_PAUSED:
                    // 开始下载
                    mDownloadManager.startTask(task.getTaskId());
                    break;
                // 下载完成时的操作
                case AbsDownloadManager.STATE_COMPLETE:
                    doCompleteAction(task);
                    break;
                // Any other state makes the tap do nothing.
                default:
                    break;
            }
        }
    };

    /**
     * 是否安装了相同的Apk
     */
    private boolean isSameApkInstall(FileDownloadTask task) {
        // Reads package and version the same way as doCompleteAction, then delegates.
        SimpleFile file = task.getSimpeFile();
        String pkg = file.getData2();
        int version = file.getInt1();
        return isSameApkInstall(pkg, version);
    }

    /**
     * 是否安装了相同的Apk
     */
    private boolean isSameApkInstall(String pkg, int versionCode) {
        int type = ApkUtils.isApkNeedInstall(context, pkg, versionCode, false);
        // True only when ApkUtils reports SAME_INSTALLED; any other result counts as not
        // installed.
        return type == ApkUtils.SAME_INSTALLED;
    }

    /**
     * 显示删除确认
     */
    private void showDeleteConfim(final FileDownloadTask task) {
        // The task is captured before the dialog opens, so confirming acts on that task even if
        // the list changes meanwhile.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(R.string.dw__delete_download);
        builder.setMessage(R.string.dw_msg_delete_download);
        builder.setPositiveButton(R.string.global_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 先取消下载
                mDownloadManager.cancelTask(task.getTaskId());
                mDownloadManager.removeTask(task.getTaskId());
                // Posted after removal so bus subscribers see the updated task set.
                BusProvider.getInstance().post(new DownloadChangeEvent());
            }
        });
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.show();
    }

    /**
     * 删除下载的事件
     */
    private SimplePositionClickListener mDeleteClick = new SimplePositionClickListener() {
        @Override
        public void onClick(View v, int pos) {
            // Deleting takes two steps: this tap only opens the confirmation dialog.
            FileDownloadTask task = data.get(pos);
            showDeleteConfim(task);
        }
    };

    /**
     * 监听回传，实时更新UI
     */
    private AbsDownloadManager.DownloadUIHandler mUIHandler = new AbsDownloadManager.DownloadUIHandler() {

        // Every callback redraws the whole list. For onProgress that means all visible rows are
        // rebound on each progress report.
        @Override
        public void onAdd(long taskId) {
            // 任务添加,更新UI
            notifyDataSetChanged();
        }

        @Override
        public void onWait(long taskId) {
            // 任务等待,更新UI
            notifyDataSetChanged();
        }

        @Override
        public void onRemove(long taskId) {
            // 任务移除,更新UI
            notifyDataSetChanged();
        }

        @Override
        public void onComplete(long taskId) {
            // 更新UI
            notifyDataSetChanged();
        }

        @Override
        public void onPrepare(long taskId) {
            notifyDataSetChanged();
        }

        @Override
        public void onStart(long taskId, long currentPos, long totalSize) {
            notifyDataSetChanged();
        }

        @Override
        public void onError(long taskId, int errorCode) {
            notifyDataSetChanged();
        }

        @Override
        public void onCancel(long taskId) {
            notifyDataSetChanged();
        }

        @Override
        public void onProgress(long taskId, long currentPos, long totalSize) {
            notifyDataSetChanged();
        }
    };

}

/*
 * Feeds a RecyclerView with ToolBean rows showing name and icon, plus, for ToolInfo rows, a
 * progress bar taken from the FileDownloadManager task matching the app's sub id and type.
 * Progress is never pushed into rows. While the handler is registered, each accepted download
 * event calls notifyDataSetChanged, and rebinding reads task state and position again.
 * registerUiHandler and unregisterUiHandler pass the same handler object, and the click listener
 * must be set before holders are created because only onCreateViewHolder attaches it.
 */
package com.velbenix.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.baseui.adapter.SimplePositionClickListener;
import com.lansavik.baseui.helper.ViewFinder;
import com.lansavik.modules.recommend.ToolBean;
import com.velbenix.download.utils.DownloadUtils;
import com.velbenix.recommend.R;
import com.velbenix.recommend.model.ToolInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {

    protected Context context;

    /**
     * The list reference is stored as given, so append and refresh act on the caller's list
     * object.
     */
    public ToolsAdapter(Context context, List<ToolBean> data) {
        this.context = context;
        this.data = data;
        mPicasso = Picasso.with(context);
        mDownloadManager = FileDownloadManager.getInstance(context);
    }

    private Picasso mPicasso;
    private FileDownloadManager mDownloadManager;

    private SimplePositionClickListener mOnItemClickListener = null;

    private List<ToolBean> data;

    public void registerUiHandler() {
        mDownloadManager.registUIHandler(mUIHandler);
    }

    public void unregisterUiHandler() {
        mDownloadManager.unregistUIHandler(mUIHandler);
    }

    /**
     * With a list present only the new range is announced, e.g. 4 rows plus 2 gives 2 inserted at
     * position 4; with none the given list is used and all rows redraw.
     */
    public void append(List<ToolBean> list) {
        if (data != null) {
            final int position = data.size();
            data.addAll(list);
            notifyItemRangeInserted(position, list.size());
        } else {
            data = list;
            notifyDataSetChanged();
        }
    }

    /**
     * The old list is cleared before being replaced, so the argument must be a different object:
     * passing the current list would empty it and show no rows. Passing null also shows no rows,
     * as getItemCount treats null as zero.
     */
    public void refresh(List<ToolBean> list) {
        if (data != null) {
            data.clear();
        }
        data = null;
        data = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(SimplePositionClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.rec_item_tool, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The click listener is attached only here; onBindViewHolder then tags the row layout with
        // its current position.
        viewHolder.layout.setOnClickListener(mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ToolBean item = data.get(position);
        SimplePositionClickListener.setPosition(viewHolder.layout, position);
        viewHolder.title.setText(item.getName());
        item.loadImage(viewHolder.icon, mPicasso);
        bindView(viewHolder, item);
    }

    /**
     * Only ToolInfo items show download progress. Other rows hide the progress bar.
     */
    private void bindView(ViewHolder holder, ToolBean bean) {
        // isInstance is false for null and for any ToolBean that is not a ToolInfo, so those rows
        // hide the bar.
        if (ToolInfo.class.isInstance(bean)) {
            ToolInfo info = (ToolInfo) bean;
            AppInfo appInfo = info.getApp();
            FileDownloadTask task = (FileDownloadTask) mDownloadManager
                .getTask(appInfo.getSubId(), appInfo.getType());
            if (null != task) {
                int downloadState = mDownloadManager.getTaskState(task.getTaskId());
                switch (downloadState) {
                    // A finished task hides the bar; every other state, waiting or paused
                    // included, shows it with the stored progress.
                    case AbsDownloadManager.STATE_COMPLETE: {
                        holder.progress.setVisibility(View.INVISIBLE);
                        break;
                    }
                    default: {
                        holder.progress.setVisibility(View.VISIBLE);
                        long currentSize = task.getCurrentPos();
                        // A negative current position is treated as zero before the percentage is
                        // computed.
                        if (currentSize < 0) currentSize = 0;

                        long totalSize = task.getTotal();
                        int percent = FileDownloadManager.computePercent(totalSize,
                            currentSize);
                        holder.progress.setProgress(percent);
                        break;
                    }
                }
            } else {
                // No task for this sub id and type means there is no progress to show.
                holder.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.progress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public ToolBean getItem(int position) {
        return data.get(position);
    }

    /**
     * Only tasks whose file type is DownloadUtils.TYPE_APP reach the callbacks
     * below. An id the manager no longer knows fails the filter.
     */
    private AbsDownloadManager.DownloadUIHandler mUIHandler = new AbsDownloadManager.DownloadUIHandler() {
        @Override
        protected boolean filterId(long taskId) {
            // The id is looked up again on each event; a task of any type other than TYPE_APP is
            // ignored.
            FileDownloadTask task = (FileDownloadTask) mDownloadManager.getTask(taskId);
            return task != null && task.getSimpeFile().getType() == DownloadUtils.TYPE_APP;
        }

        // Every accepted event, including each progress tick, rebinds all rows because rows are
        // not mapped to task ids here.
        @Override
        public void onAdd(long id) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onWait(long id) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onRemove(long id) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onComplete(long id) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onPrepare(long id) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onStart(long id, long total, long current) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onError(long id, int errorCode) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onCancel(long id) {
            ToolsAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long id, long total, long current) {
            ToolsAdapter.this.notifyDataSetChanged();
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        ProgressBar progress;
        LinearLayout layout;

        /**
         * Views are looked up once per inflated rec_item_tool row; layout is the container that
         * receives clicks.
         */
        public ViewHolder(View root) {
            super(root);
            this.icon = ViewFinder.find(root, R.id.icon);
            this.title = ViewFinder.find(root, R.id.text);
            this.progress = ViewFinder.find(root, R.id.progress);
            this.layout = ViewFinder.find(root, R.id.layout);
        }
    }
}

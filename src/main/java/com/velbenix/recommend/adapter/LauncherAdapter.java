/*
 * Feeds a RecyclerView with one image per ToolInfo, showing the app's big cover through Picasso or
 * a default picture. The click listener is attached to each icon when its holder is created, and
 * onBindViewHolder tags the icon with its position so the shared SimplePositionClickListener can
 * tell which item was tapped.
 */
package com.velbenix.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.baseui.adapter.SimplePositionClickListener;
import com.lansavik.baseui.helper.ViewFinder;
import com.velbenix.recommend.R;
import com.velbenix.recommend.model.ToolInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LauncherAdapter extends RecyclerView.Adapter<LauncherAdapter.LauncherViewHolder> {

    protected Context context;

    /**
     * The list reference is kept as given, so append later adds into the caller's list object.
     */
    public LauncherAdapter(Context context, List<ToolInfo> data) {
        this.context = context;
        this.data = data;
        mPicasso = Picasso.with(context);
    }
    private Picasso mPicasso;

    private SimplePositionClickListener mOnItemClickListener = null;

    private List<ToolInfo> data;

    /**
     * With a list present only the new range is announced, e.g. 5 items plus 3 reports 3 inserted
     * at position 5; with none the given list becomes the data and everything redraws.
     */
    public void append(List<ToolInfo> list) {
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
     * Set this before holders are created: onCreateViewHolder attaches the listener once, so
     * earlier holders keep the previous one.
     */
    public void setOnItemClickListener(SimplePositionClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public LauncherViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.rec_item_launcher, viewGroup, false);
        LauncherViewHolder viewHolder = new LauncherViewHolder(view);
        viewHolder.icon.setOnClickListener(mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LauncherViewHolder viewHolder, int position) {
        ToolInfo item = getItem(position);
        // An item without an app returns early, so a recycled holder keeps the image it showed
        // before.
        if (item == null || item.getApp() == null) return;
        AppInfo app = item.getApp();
        SimplePositionClickListener.setPosition(viewHolder.icon, position);
        // A null or empty cover loads the default drawable directly instead of a network image.
        if (!TextUtils.isEmpty(app.getBigCover())) {
            mPicasso
                .load(app.getBigCover())
                .placeholder(R.drawable.pic_default_photo)
                .into(viewHolder.icon);
        } else {
            mPicasso.load(R.drawable.pic_default_photo).into(viewHolder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public ToolInfo getItem(int position) {
        return data.get(position);
    }

    public static class LauncherViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public LauncherViewHolder(View root) {
            super(root);
            this.icon = ViewFinder.find(root, R.id.icon);
        }
    }
}

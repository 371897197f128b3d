/*
 * Feeds a feedback Conversation's replies into a list view. Replies of type "dev_reply" are drawn
 * as left-aligned bubbles and all others as right-aligned bubbles, each with its creation time.
 * Count, item and view lookups all call getReplyList() on the held Conversation rather than
 * keeping a list of their own.
 */
package com.lansavik.umeng.fb;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavik.umeng.R;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReplyAdapter extends BaseAdapter {

    private Conversation mComversation;
    private LayoutInflater mInflater;
    private Context mContext;

    public ReplyAdapter(Context cxt, Conversation conversation) {
        this.mComversation = conversation;
        mInflater = LayoutInflater.from(cxt);
        mContext = cxt;
    }

    @Override
    public int getCount() {
        return mComversation.getReplyList().size();
    }

    @Override
    public Object getItem(int position) {
        return mComversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; no reply-specific id is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Reply reply = mComversation.getReplyList().get(position);
        ViewHolder holder = null;
        // The row layout is inflated only when no recycled view is offered. Recycled rows carry
        // their ViewHolder in the tag, so child views are looked up once per row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fb_list, null);
            holder = new ViewHolder();
            holder.fb_rl_content = (RelativeLayout) convertView.findViewById(R.id.fb_rl_content);
            holder.replyData = (TextView) convertView.findViewById(R.id.fb_reply_date);
            convertView.setTag(holder);
            holder.replyContent = (TextView) convertView.findViewById(R.id.fb_reply_content);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fresh wrap-content params are made for every call. A recycled row that was right-aligned
        // therefore loses that rule when it next shows a developer reply.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the exact type "dev_reply" goes left. Any other type, including null, goes right,
        // because equals on a null argument is false.
        if ("dev_reply".equals(reply.type)) {
            holder.replyContent.setLayoutParams(rl);
            holder.replyContent.setBackgroundResource(R.drawable.umeng_fb_reply_left_bg);

        } else {
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.replyContent.setBackgroundResource(R.drawable.umeng_fb_reply_right_bg);
        }
        // This is set after the branch so both cases end with the same params object.
        holder.replyContent.setLayoutParams(rl);
        // Content is parsed as HTML, so markup in a reply is rendered rather than shown as text.
        holder.replyContent.setText(Html.fromHtml(reply.content));
        // created_at is read as epoch milliseconds. For example, 0 shows as 1970-01-01 00:00:00 on
        // a device set to UTC.
        Date replyTime = new Date(reply.created_at);
        // The pattern is applied with the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.replyData.setText(format.format(replyTime));
        holder.replyData.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Holds one row's looked-up child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        RelativeLayout fb_rl_content;
        TextView replyData;
        TextView replyContent;
        ProgressBar replyProgressBar;
        ImageView replyStateFailed;
    }

}

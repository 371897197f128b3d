/*
 * Shows a popup list of installed microblog apps that accept plain-text shares and sends the given
 * text to the one the user taps. getShareActivities asks the package manager which activities
 * handle a text/plain ACTION_SEND and keeps only those from the packages in WEIBO. It builds the
 * popup through getShareSelector, caches it in mShareSeletor and reuses it on later calls. Each
 * row is a ShareItem holding an explicit intent for its activity; a click runs that intent and
 * dismisses the cached popup.
 */
package com.lansavik.shua.helper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.shua.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAppHelper {
    private Context mContext;

    private PopupWindow mShareSeletor;

    public static final String[] WEIBO = new String[] {
        "com.sina.weibo", "com.tencent.WBlog"
    };

    /**
     * Holds two halves of WEIBO.length entries each: drawable ids at the package's index, then
     * string ids at WEIBO.length plus that index. For com.tencent.WBlog, at index 1, the icon is
     * ICON[1] and the title ICON[3].
     */
    private static final int ICON[] = new int[] {
            R.drawable.icon_weibo_sinae, R.drawable.icon_weibo_qq, R.string.weibo_sina,
            R.string.weibo_qq
    };

    public ShareAppHelper(Context context) {
        mContext = context;
        mDenstiy = mContext.getResources().getDisplayMetrics().density;
    }

    private float mDenstiy;

    /**
     * Shows the popup at the top right of the anchor's window, topHeight pixels down. A missing
     * popup and a null anchor both lead to the not-installed toast. Returns the popup, or null
     * when none could be built.
     */
    public PopupWindow share(View anchor, int topHeight, String text) {
        PopupWindow selector = getShareActivities(text);
        if (selector != null && anchor != null) {
            selector.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, topHeight);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.text_not_install_weibo),
                    Toast.LENGTH_SHORT).show();
        }
        return selector;
    }

    private PopupWindow getShareActivities(String text) {
        // Once built, the popup is returned as it is, so its items keep the text of the first
        // successful call and later text is not used.
        if (mShareSeletor != null) {
            return mShareSeletor;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);

        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(share,
                PackageManager.MATCH_DEFAULT_ONLY);

        PopupWindow weibo = null;
        if (list != null && !list.isEmpty()) {
            List<ShareItem> items = null;

            for (ResolveInfo ri : list) {
                ActivityInfo activityInfo = ri.activityInfo;
                int weiboIndex = indexOfWeibo(activityInfo.packageName);
                if (weiboIndex < 0) {
                    continue;
                }

                if (items == null) {
                    items = new ArrayList<ShareItem>();
                }

                ShareItem item = new ShareItem(ri, text);
                item.icon = ICON[weiboIndex];
                item.title = ICON[WEIBO.length + weiboIndex];
                items.add(item);
            }

            // When no handler matched, nothing is cached, so the next call queries the package
            // manager again.
            if (items != null) {
                mShareSeletor = weibo = getShareSelector(items);
            }
        }

        return weibo;
    }

    /**
     * Returns the position in WEIBO of a package name that matches ignoring case, or -1 for any
     * other name.
     */
    private int indexOfWeibo(String packageName) {
        for (int i = 0; i < WEIBO.length; i++) {
            if (WEIBO[i].equalsIgnoreCase(packageName)) {
                return i;
            }
        }

        return -1;
    }

    public PopupWindow getShareSelector(List<ShareItem> items) {
        PopupWindow pw = new PopupWindow(mContext);
        // A width mode of 0 leaves the width to setWidth below, while the height wraps the list.
        pw.setWindowLayoutMode(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 125 density-independent pixels converted to pixels, for example 250 at density 2.0; the
        // cast truncates any fraction.
        pw.setWidth((int) (125 * mDenstiy));
        pw.setBackgroundDrawable(new ColorDrawable(0xEEF9F9F9));
        // Together with the background set above and focusability, this lets a touch outside the
        // popup close it.
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);

        View view = LayoutInflater.from(mContext).inflate(R.layout.inc_single_list_view, null);
        ListView lstShare = (ListView) view.findViewById(android.R.id.list);

        pw.setContentView(view);
        ShareAdapter adapter = new ShareAdapter(mContext, items);
        lstShare.setAdapter(adapter);
        lstShare.setOnItemClickListener(mShareItemClick);

        return pw;
    }

    private AdapterView.OnItemClickListener mShareItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter is the ShareAdapter set in getShareSelector, so the cast holds for lists
            // built there.
            ShareAdapter adapter = (ShareAdapter) parent.getAdapter();
            if (adapter != null) {
                ShareItem share = (ShareItem) adapter.getItem(position);
                share.share();
            }
            if (mShareSeletor != null) {
                mShareSeletor.dismiss();
            }
        }
    };

    private class ShareAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private List<ShareItem> mData;

        public ShareAdapter(Context context, List<ShareItem> items) {
            mInflater = LayoutInflater.from(context);
            mData = items;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row is inflated only when none is passed in, and its views
            // are kept in a ViewHolder tag so later binds skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_share, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShareItem share = mData.get(position);
            holder.title.setText(share.title);
            holder.icon.setImageResource(share.icon);
            return convertView;

        }

        private class ViewHolder {
            TextView title;
            ImageView icon;
        }

    }

    private class ShareItem {
        String packageName;

        Intent intent;

        int title;

        int icon;

        public ShareItem(ResolveInfo ri, String text) {
            packageName = ri.activityInfo.packageName;
            intent = new Intent(Intent.ACTION_SEND);
            // The explicit component sends the text straight to the matched activity instead of
            // showing the system chooser.
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Needed because mContext need not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public void share() {
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, mContext.getString(R.string.text_not_found_weibo_app),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}

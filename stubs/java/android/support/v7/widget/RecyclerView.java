// Stand-in for recyclerview-v7's RecyclerView (no version runs beside support-v4 21.0.3): a vertical
// list that makes one ViewHolder per item of its Adapter and binds it again on every change.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter != null ? adapter.bridge : null);
	}

	public static abstract class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}

	public static abstract class Adapter<VH extends ViewHolder> {

		/** Shows the adapter to the ListView: a holder is kept on its item view as the tag. */
		final BaseAdapter bridge = new BaseAdapter() {
			@Override
			public int getCount() {
				return getItemCount();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			@SuppressWarnings("unchecked")
			public View getView(int position, View convertView, ViewGroup parent) {
				VH holder;
				if (convertView != null && convertView.getTag() instanceof ViewHolder) {
					holder = (VH) convertView.getTag();
				} else {
					holder = onCreateViewHolder(parent, 0);
					holder.itemView.setTag(holder);
				}
				onBindViewHolder(holder, position);
				return holder.itemView;
			}
		};

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			bridge.notifyDataSetChanged();
		}

		public final void notifyItemRangeInserted(int positionStart, int itemCount) {
			bridge.notifyDataSetChanged();
		}
	}
}

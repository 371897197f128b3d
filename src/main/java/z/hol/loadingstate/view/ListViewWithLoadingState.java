/*
 * Loading-state layout whose data view is a ListView, taken from the layout's children or created
 * here.
 */
package z.hol.loadingstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * A ListView with loading, empty and error states.
 */
public class ListViewWithLoadingState extends LoadingStateLayout<ListView> {

	public ListViewWithLoadingState(Context context, AttributeSet attrs) {
		super(context, attrs, ListView.class);
	}

	@Override
	protected ListView createDataView(Context context) {
		return new ListView(context);
	}

	/**
	 * Sets the adapter on the list, then watches it, so its emptiness switches between the empty
	 * and content views.
	 */
	public void setAdapter(ListAdapter adapter) {
		getDataView().setAdapter(adapter);
		watchAdapter(adapter);
	}
}

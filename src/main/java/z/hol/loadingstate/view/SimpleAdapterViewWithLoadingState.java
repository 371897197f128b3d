package z.hol.loadingstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * An AdapterView (the list or grid that the layout puts inside, else a ListView) with loading,
 * empty and error states.
 */
public class SimpleAdapterViewWithLoadingState extends LoadingStateLayout<AdapterView<ListAdapter>> {

	public SimpleAdapterViewWithLoadingState(Context context, AttributeSet attrs) {
		super(context, attrs, AdapterView.class);
	}

	@Override
	protected AdapterView<ListAdapter> createDataView(Context context) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getDataView().setAdapter(adapter);
		watchAdapter(adapter);
	}
}

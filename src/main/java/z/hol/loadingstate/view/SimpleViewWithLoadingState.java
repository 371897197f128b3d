package z.hol.loadingstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * Any view (the one that the layout puts inside, for example a WebView) with loading, empty and
 * error states.
 */
public class SimpleViewWithLoadingState extends LoadingStateLayout<View> {

	public SimpleViewWithLoadingState(Context context, AttributeSet attrs) {
		super(context, attrs, View.class);
	}

	@Override
	protected View createDataView(Context context) {
		return new FrameLayout(context);
	}
}

package z.hol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows one of its children at a time, the first one to start with.
 */
public class FrameContainer extends FrameLayout {

	private int mShown;

	public FrameContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showChild(mShown);
	}

	/**
	 * Shows the child at the index and hides the others.
	 */
	public void showChild(int index) {
		mShown = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
		}
	}

	/** The index of the child shown. */
	public int getShownIndex() {
		return mShown;
	}
}

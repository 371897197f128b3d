/*
 * show and dismiss set the state at once, before any slide runs, and report start and end to an
 * optional SlideAnimationListener. Without animation or content, both reports come back to back.
 */
package com.lansavik.baseui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-window layer with a dimmed background that slides its content in from the bottom.
 * State 1 is shown, 0 dismissed; a tap on the dimmed part dismisses it.
 */
public class BottomSlideView extends FrameLayout {

	public interface SlideAnimationListener {
		void onShowStart(BottomSlideView slideView);

		void onShowEnd(BottomSlideView slideView);

		void onDismissStart(BottomSlideView slideView);

		void onDismissEnd(BottomSlideView slideView);
	}

	private int state = 0;
	private View content;
	private SlideAnimationListener listener;

	public BottomSlideView(Activity activity) {
		super(activity);
		// Black at alpha 0x80 of 0xff, about half transparent, dims what lies beneath.
		setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		// Clickable so a tap on the dimmed part reaches the listener below and dismisses the layer
		// with a slide.
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(true);
			}
		});
	}

	public int getState() {
		return state;
	}

	public void setSlideAnimationListener(SlideAnimationListener listener) {
		this.listener = listener;
	}

	public void setContentView(View view) {
		// Setting the same view again does nothing, so it isn't removed and re-added.
		if (content == view) {
			return;
		}
		removeAllViews();
		content = view;
		if (view != null) {
			// A clickable content view takes its own taps, so they don't fall through to the
			// layer's dismiss listener.
			view.setClickable(true);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
	}

	public void show(boolean animate) {
		state = 1;
		if (listener != null) listener.onShowStart(this);
		if (animate && content != null) {
			// Starts the content one layer height below its place; before layout the height is 0,
			// so 1000 pixels are used instead.
			content.setTranslationY(getHeight() > 0 ? getHeight() : 1000);
			content.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (listener != null) listener.onShowEnd(BottomSlideView.this);
				}
			}).start();
		} else if (listener != null) {
			listener.onShowEnd(this);
		}
	}

	public void dismiss(boolean animate) {
		state = 0;
		if (listener != null) listener.onDismissStart(this);
		if (animate && content != null) {
			// Slides down by the content's own height, which with bottom gravity puts it just
			// below the layer's lower edge.
			content.animate().translationY(content.getHeight()).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (listener != null) listener.onDismissEnd(BottomSlideView.this);
				}
			}).start();
		} else if (listener != null) {
			listener.onDismissEnd(this);
		}
	}
}

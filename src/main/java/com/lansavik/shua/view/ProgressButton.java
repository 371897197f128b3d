/*
 * Paints a translucent blue rectangle, as wide as the progress share of the button, before the
 * button draws itself, so the label stays on top.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose background fills from the left with its progress (0-100) under its label.
 */
public class ProgressButton extends Button {

	private final Paint paint = new Paint();
	private int progress;

	public ProgressButton(Context context) {
		this(context, null);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.argb(0x66, 0x1E, 0x88, 0xE5));
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamped, so 150 stores 100 and -5 stores 0; invalidate triggers the redraw.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (progress > 0) {
			// Float width: at 40 on a 250 px button the fill ends at 100 px.
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
		}
		super.onDraw(canvas);
	}
}

/*
 * ImageView that draws three concentric stroked circles in one purple colour behind its image. The
 * centre is half the width on both axes, so the rings sit centred only in a square view, and all
 * sizes come from dp values converted on each draw.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class DrawImageView extends ImageView {

	private final Context context;
	private final Paint paint;
	
	public DrawImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}
	private static int dpToPx(Context context, float dp) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    // Rounds to the nearest pixel; e.g. 83 dp at density 1.5 gives 124.5 + 0.5, truncated to
	    // 125.
	    return (int) ((dp * metrics.density) + 0.5f);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int x = getWidth() / 2;
        int y = x;
        int radius;
        int strokeWidth = dpToPx(context, 10);
        radius = dpToPx(context, 83);
        paint.setARGB(0xff, 0x8a, 0x2b, 0xe2);
        paint.setStrokeWidth(2);
        canvas.drawCircle(x, y, radius, paint);

        paint.setARGB(0xff, 0x8a, 0x2b, 0xe2);
        paint.setStrokeWidth(strokeWidth);
        // The thick ring's stroke is centred on radius + 1 + half its width, so at density 1 it
        // spans 84 to 94, just outside the inner 2 px ring at 83.
        canvas.drawCircle(x,y, radius+1+strokeWidth/2, paint);

        paint.setARGB(0xff, 0x8a, 0x2b, 0xe2);
        paint.setStrokeWidth(2);
        canvas.drawCircle(x, y, radius + strokeWidth, paint);
        // super.onDraw runs last, so the image is painted over the rings.
        super.onDraw(canvas);
	}

}

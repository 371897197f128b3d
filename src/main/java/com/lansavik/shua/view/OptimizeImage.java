/*
 * An image view with three backgrounds: idle, busy and done. In the busy state it draws a spinner
 * drawable rotated around its center. setState swaps the background, and entering busy sends
 * message 0 to RotateHandler. onDraw paints the spinner only while busy and visible.
 * onVisibilityChanged sends message 0 again or removes pending ones. The static helpers let code
 * outside the instance step the shared rotation angle.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lansavik.shua.R;

public class OptimizeImage extends ImageView {
    private Paint paint;
    private Drawable drawable = null;

    private int idleBackground = R.drawable.icon_optimize1;
    private int busyBackground = R.drawable.icon_optimize2;
    private int doneBackground = R.drawable.icon_optimize5;
    private int spinnerResId = R.drawable.icon_optimize2_1;

    // 0: idle, 1: busy (spinner rotating), 2: done
    int state = 0;
    boolean visible = true;
    /**
     * The spinner angle in degrees, passed to canvas.rotate in onDraw.
     */
    int rotation = 0;

    private Point center = new Point();

    private Handler handler = new RotateHandler(this);

    public OptimizeImage(Context context) {
        super(context);
        init();
    }

    public OptimizeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptimizeImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Adds 6 degrees and returns the new angle; for example, 354 becomes 360.
     */
    static int advanceRotation(OptimizeImage image) {
        return image.rotation += 6;
    }

    /**
     * Subtracts one full turn and returns the result; for example, 366 becomes 6.
     */
    static int wrapRotation(OptimizeImage image) {
        return image.rotation -= 360;
    }

    private void init() {
        paint = new Paint();
        // The spinner drawable is loaded once here, and onLayout gives it its bounds.
        drawable = getResources().getDrawable(spinnerResId);
        setBackgroundResource(idleBackground);
    }

    public final void setState(int newState) {
        // Asking for the current state again returns early, so repeated busy requests do not queue
        // extra rotation messages.
        if (state == newState) {
            return;
        }

        switch (newState) {
            case 0:
                this.setBackgroundResource(idleBackground);
                break;
            case 1:
                this.setBackgroundResource(busyBackground);
                handler.sendEmptyMessage(0);
                break;
            case 2:
                this.setBackgroundResource(doneBackground);
                break;
            // Any value other than 0, 1 or 2 returns here and leaves the state and background
            // unchanged.
            default:
                return;
        }
        
        state = newState;
        // postInvalidate lets this method be called from a thread other than the UI thread.
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state != 1 || !visible) {
            return;
        }

        canvas.save();
        // Rotation is applied around the center found in onLayout. save and restore keep it from
        // affecting later drawing.
        canvas.rotate(rotation, center.x, center.y);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        center.x = getWidth() / 2;
        center.y = getHeight() / 2;

        // Centers the spinner at its intrinsic size. For a 200x100 view and a 40x40 drawable, the
        // bounds are (80,30,120,70).
        int dLeft = center.x - drawable.getIntrinsicWidth() / 2;
        int dTop = center.y - drawable.getIntrinsicHeight() / 2;
        int dRight = dLeft + drawable.getIntrinsicWidth();
        int dBottom = dTop + drawable.getIntrinsicHeight();

        drawable.setBounds(dLeft, dTop, dRight, dBottom);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            visible = true;
        } else {
            visible = false;
        }

        // Only a busy, visible view keeps receiving rotation messages; hiding it removes them,
        // which stops the animation until it is shown again.
        if (state == 1 && visible) {
            handler.sendEmptyMessage(0);
        } else {
            handler.removeMessages(0);
        }
    }

}

/*
 * A circular progress view. It draws a background bitmap, then a foreground ring copied into an
 * offscreen buffer where a pie wedge is erased with a CLEAR transfer mode, so only the filled
 * share of the ring shows. Determinate mode erases according to progress and centres a percentage
 * label. Indeterminate mode uses animTick and forward, and shows an optional centre icon. Its
 * animation runnable is posted on a lazily created Handler and is started or stopped by mode and
 * visibility changes. The view's size is the buffer size plus padding.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lansavik.shua.R;
import com.lansavik.shua.Styleable;

public class XferProgress extends View {

    private Xfermode clearMode = new PorterDuffXfermode(
            PorterDuff.Mode.CLEAR);
    private Bitmap buffer, bgBitmap, fgBitmap;
    private Canvas bufferCanvas;
    private Paint textPaint, ringPaint;
    private int progress,iconResId;
    private RectF bounds;

    public XferProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attribute indices: 0 and 1 are the background and foreground images, 2 is the mode, and
        // 3 is the centre icon (0 means none). Both images must be BitmapDrawables or the casts
        // fail.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleable.XferProgress);

        BitmapDrawable bg = (BitmapDrawable) typedArray
                .getDrawable(0);
        BitmapDrawable fg = (BitmapDrawable) typedArray
                .getDrawable(1);

        // Field initialisers have already run, so this overrides the default mode. It is read
        // before initPaints so that startAnimation sees the configured mode.
        mode = typedArray.getInteger(2, MODE_DETERMINATE);
        iconResId = typedArray.getResourceId(3, 0);
        typedArray.recycle();

        bgBitmap = toBitmap(bg);
        fgBitmap = toBitmap(fg);

        initPaints();
    }

    public XferProgress(Context context) {
        super(context);
        initPaints();
    }

    public XferProgress(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaints();
    }

    private static Bitmap toBitmap(BitmapDrawable drawable)
    {
        return drawable != null ? drawable.getBitmap() : null;
    }

    private void initPaints()
    {
        // Built-in circle images are used when no attribute supplied one, and always by the other
        // two constructors.
        if (bgBitmap == null)
            bgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.pgb_bg_circle);
        if (fgBitmap == null)
            fgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.pgb_fg_circle);

        // ARGB_8888 keeps an alpha channel, so pixels cleared in the buffer become transparent
        // rather than black.
        buffer = Bitmap.createBitmap(fgBitmap.getWidth(),
                fgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bounds = new RectF(0, 0, buffer.getWidth(), buffer.getHeight());
        bufferCanvas = new Canvas(buffer);

        // Text size scales with the user font density; at a scaledDensity of 2.0 the label is 50
        // px.
        float sizeScale = getResources().getDisplayMetrics().scaledDensity;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(25 * sizeScale);
        textPaint.setColor(0xff64b246);
        textPaint.setTextAlign(Paint.Align.LEFT);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setFilterBitmap(false);
        ringPaint.setColor(0xff424242);

        // In the layout editor a fixed 33% is shown and no animation is scheduled.
        if (isInEditMode()) {
            progress = 33;
        }else{
            startAnimation();
        }
    }

    private static final int MODE_DETERMINATE = 1;
    private static final int MODE_INDETERMINATE = 0;

    private int mode = MODE_DETERMINATE;
    private Handler handler;

    private boolean isIndeterminate() {
        return mode == MODE_INDETERMINATE;
    }

    final Handler getAnimHandler() {
        if (handler == null) {
            // The no-argument Handler binds to the looper of the thread that first calls this.
            handler = new Handler();
        }
        return handler;
    }

    public final void startAnimation()
    {
        if (isIndeterminate()) {
            // Schedule the next animation frame in 50ms
            getAnimHandler().removeCallbacks(animator);
            getAnimHandler().postDelayed(animator, 50);
        }
    }

    public final void setMode(int mode) {
        // Setting the current mode again does nothing, not even a redraw.
        if (this.mode != mode) {
            this.mode = mode;
            if (this.mode == MODE_INDETERMINATE) {
                animTick = 0;
                forward = true;
                startAnimation();
            }
            else {
                stopAnimation();
            }
            invalidate();
        }
    }

    public final void stopAnimation()
    {
        if (isIndeterminate()) {
            getAnimHandler().removeCallbacks(animator);
        }
    }

    public final void setProgress(int progress)
    {
        // Stored as given; onDraw treats it as a percentage of 100.
        this.progress = progress;
        invalidate();
    }

    int animTick = 0;
    boolean forward = true;

    private Runnable animator = new ProgressTicker(this);

    private Rect textBounds=new Rect();

    private Drawable centerIcon;

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        // Translation applies the padding to both bitmaps. The canvas is restored before the
        // label, so the label is centred on the whole view.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawBitmap(bgBitmap, 0, 0, textPaint);
        // The buffer is wiped and refilled each frame. The transfer mode is set only after the
        // foreground is drawn and is cleared again below, so the next frame's foreground draws
        // normally.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        bufferCanvas.drawBitmap(fgBitmap, 0, 0, ringPaint);
        ringPaint.setXfermode(clearMode);

        int value;
        if (mode != MODE_INDETERMINATE)
            value = progress;
        else
            value = animTick;

        float fraction;
        float startAngle = -90;
        if (mode != MODE_INDETERMINATE) {
            // For a progress of 30, the sweep is 360 × 0.7 = 252°, erased clockwise from the top.
            // That leaves the 108° (30%) just counter-clockwise of the top visible.
            fraction = 360 * ((100 - value) / 100f);
        }
        else { // INDETERMINATE
            if (forward) {
                fraction = 360 * ((100 - value) / 100f);
            }
            else {
                // 270° is the same top point. A negative sweep erases counter-clockwise: an
                // animTick of 25 erases 90°, leaving 75% showing.
                startAngle = 270;
                fraction = -(360 * (value / 100f));
            }
        }
        // useCenter=true erases a full wedge, so the ring is cut through its whole thickness.
        bufferCanvas.drawArc(bounds, startAngle, fraction, true, ringPaint);

        ringPaint.setXfermode(null);
        canvas.drawBitmap(buffer, 0, 0, textPaint);
        canvas.restore();

        if (!isIndeterminate()) {
            String text = String.valueOf(progress) + '%';
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Subtracting the text bounds' centre from the view's centre centres the label; a 200
            // px width with a bounds centerX of 40 gives x = 60.
            canvas.drawText(text,
                    (getWidth() >> 1) - textBounds.centerX(),
                    (getHeight() >> 1) - textBounds.centerY(),
                    textPaint);
        }
        else {
            // The icon is loaded and centred once, on the first indeterminate draw, using the view
            // size at that moment; later size changes do not move it.
            if (centerIcon == null && iconResId !=0) {
                centerIcon = getResources().getDrawable(iconResId);
                Rect rect = new Rect();
                rect.left = (getWidth() >> 1) - (centerIcon.getIntrinsicWidth() >> 1);
                rect.top = (getHeight() >> 1) - (centerIcon.getIntrinsicHeight() >> 1);
                rect.right = rect.left + centerIcon.getIntrinsicWidth();
                rect.bottom = rect.top + centerIcon.getIntrinsicHeight();
                centerIcon.setBounds(rect);
            }
            if (centerIcon != null)
                centerIcon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored; a 120 px bitmap with 10 px padding on each side measures
        // 140 px.
        setMeasuredDimension(buffer.getWidth() + getPaddingLeft() + getPaddingRight(),
                buffer.getHeight() + getPaddingTop() + getPaddingBottom());
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view unschedules the runnable and showing it reschedules it, though both
        // calls act only in indeterminate mode.
        if (visibility == View.VISIBLE)
            startAnimation();
        else
            stopAnimation();
    }
}

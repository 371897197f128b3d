/*
 * Builds a settings row in code: a left icon, a vertical column with a title above a subtitle, and
 * a right icon, all centered vertically. The texts and both icons come from the SettingLabelView
 * styleable attributes, and each icon falls back to icon_null when not given.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.shua.R;

import z.hol.view.AlwaysMarqueeTextView;

public class SettingLabelView extends LinearLayout {

    private TextView titleView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView subtitleView;

    private int leftIconRes;
    private int rightIconRes;

    public SettingLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SettingLabelView);
        // Styleable indices 0 to 3 are read as title, subtitle, left icon and right icon, in that
        // order.
        String title = ta.getString(0);
        String subtitle = ta.getString(1);
        leftIconRes = ta.getResourceId(2, R.drawable.icon_null);
        rightIconRes = ta.getResourceId(3, R.drawable.icon_null);
        ta.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = createIconView();
        leftIcon.setImageResource(leftIconRes);
        rightIcon = createIconView();
        rightIcon.setImageResource(rightIconRes);
        LinearLayout labelLayout = new LinearLayout(getContext());
        labelLayout.setOrientation(VERTICAL);
        titleView = createLabelView();
        titleView.setTextColor(Color.BLACK);
        // setTextSize without a unit takes scaled pixels, so the title is 15 sp and the subtitle
        // below it 12 sp.
        titleView.setTextSize(15);
        subtitleView = createLabelView();
        subtitleView.setTextSize(12);
        subtitleView.setTextColor(Color.GRAY);
        labelLayout.addView(titleView);
        labelLayout.addView(subtitleView);
        // Width 0 with weight 1 makes the text column take all space left over by the two icons;
        // its 10 dp left margin is converted to pixels, so at a density of 2.0 it is 20 pixels.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        rlp.leftMargin = (int) (10.0f * getResources().getDisplayMetrics().density);
        labelLayout.setLayoutParams(rlp);
        addView(leftIcon);
        addView(labelLayout);
        addView(rightIcon);
        // Preview text for the layout editor; the setTitle and setSubtitle calls that follow
        // replace it with the attribute values.
        if (isInEditMode()) {
            setTitle(context.getString(R.string.storage_manager));
            setSubtitle("/sdcard/aa/aa");
        }
        setTitle(title);
        setSubtitle(subtitle);
    }

    private ImageView createIconView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not scaled by density like the text column's margin.
        lp.setMargins(10, 0, 15, 0);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private TextView createLabelView() {
        AlwaysMarqueeTextView alwaysMarqueeTextView = new AlwaysMarqueeTextView(getContext());
        alwaysMarqueeTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        return alwaysMarqueeTextView;
    }

    private void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

}

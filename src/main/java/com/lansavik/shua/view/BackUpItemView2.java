/*
 * A clickable backup row with an icon, title, description and check mark. The icon comes from the
 * first BACKUP_ITEM style attribute, or contact_logo by default. A click toggles the check mark,
 * and both clicks and setChecked report the new state through one listener slot.
 * setBackUpClickListener and setOnCheckChangedListener both write to that slot.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.Styleables;

public class BackUpItemView2 extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView descriptionView;
    private TextView percentView;
    private ImageView iconView;

    private BackUpClickListener listener;
    private boolean enabled = true;
    private int progress = 0;
    private Checkable checkBox;
    private int iconResId = R.drawable.contact_logo;

    public BackUpItemView2(Context context) {
        super(context);
        initViews();
    }

    public BackUpItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The icon id must be read before initViews, because initViews applies iconResId to the
        // image view. The single-argument constructor keeps the default icon.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.BACKUP_ITEM);
        iconResId = a.getResourceId(0, R.drawable.contact_logo);
        a.recycle();

        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.item_backup2, null);
        checkBox = (Checkable) root.findViewById(R.id.check);
        titleView = (TextView) root.findViewById(R.id.title);
        iconView = (ImageView) root.findViewById(R.id.icon);
        descriptionView = (TextView) root.findViewById(R.id.description);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        percentView = (TextView) root.findViewById(R.id.percent);

        iconView.setImageResource(iconResId);

        this.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * @param listener
     *            the listener to set
     */
    public final void setBackUpClickListener(BackUpClickListener listener) {
        this.listener = listener;
    }

    public final void setOnCheckChangedListener(final OnCheckChangedListener listener) {
        // Wraps the listener in a BackUpClickListener and replaces whatever listener was set
        // before; only one listener is active at a time.
        this.listener = (item, checked) -> listener.onCheckChanged(item, checked);
    }

    /**
     * @param title
     *            the title to set
     */
    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setChecked(boolean checked) {
        // The listener fires only on a real change; setting the current state again does nothing.
        if (isChecked() != checked) {
            checkBox.setChecked(checked);
            notifyChecked(checked);
        }
    }

    public final boolean isChecked() {
        return checkBox.isChecked();
    }

    public final void setDescription(String value) {
        descriptionView.setText(value);
    }

    private void notifyChecked(boolean checked) {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void onClick(View v) {

        // Toggles and then reports the state read back from the check view.
        if (enabled) {
            checkBox.toggle();
            notifyChecked(isChecked());
        }
    }
}

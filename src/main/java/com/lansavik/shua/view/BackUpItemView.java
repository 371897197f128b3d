/*
 * A clickable row for one backup entry. It inflates a check mark, title, description, progress
 * bar, percent text and result text. A click on the row toggles the check mark when enabled. Both
 * clicks and setChecked report the new state to the BackUpClickListener. The progress methods
 * update the bar and the percent text together, and resetProgress also hides the result text.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavik.shua.R;

public class BackUpItemView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView descriptionView;
    private TextView percentView;
    private TextView resultView;

    /**
     * Held as Checkable, but setItemEnabled casts it to CheckedTextView, so the layout's check
     * view must be one.
     */
    private Checkable checkBox;
    private BackUpClickListener listener;

    /**
     * Controls whether clicks toggle the check. setItemEnabled also disables the check view, while
     * setCheckable changes only this flag.
     */
    private boolean enabled = true;
    private int progress = 0;

    public BackUpItemView(Context context) {
        super(context);
        initViews();
    }

    public BackUpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        // Inflated without a parent, then added with explicit MATCH_PARENT width and WRAP_CONTENT
        // height, because layout params from the XML root are not applied without a parent.
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.item_backup, null);
        checkBox = (Checkable) root.findViewById(R.id.check);
        titleView = (TextView) root.findViewById(R.id.title);
        descriptionView = (TextView) root.findViewById(R.id.description);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        percentView = (TextView) root.findViewById(R.id.percent);
        resultView = (TextView) root.findViewById(R.id.result);

        this.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        setClickable(true);
        setOnClickListener(this);

        // In the layout editor preview, the progress bar and percent text are hidden.
        if (isInEditMode()) {
            setProgressVisible(false);
        }
    }

    /**
     * @param progress
     *            the progress to set
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        progressBar.setProgress(progress);
        // No clamping is done; a value of 42 shows as "42%" and fills the bar to 42.
        percentView.setText(progress + "%");
    }

    /**
     * @param listener
     *            the listener to set
     */
    public final void setBackUpClickListener(BackUpClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param title
     *            the title to set
     */
    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setItemEnabled(boolean yes){
        ((CheckedTextView) checkBox).setEnabled(yes);
        enabled = yes;
    }
    
    public final boolean isChecked() {
        return checkBox.isChecked();
    }

    public final void showProgress() {
        resultView.setVisibility(View.GONE);
        this.setProgressVisible(true);
    }

    public final void setDescription(String value) {
        descriptionView.setText(value);
    }

    public final void setChecked(boolean checked) {
        // The listener fires only on a real change, so setting the current state again gives no
        // callback.
        if (isChecked() != checked) {
            checkBox.setChecked(checked);
            notifyChecked(checked);
        }
    }

    public final void setCheckable(boolean checkable) {
        enabled = checkable;
    }

    /**
     * Prepares the row for a new run: progress goes to 0, the result text is hidden, and the bar
     * is shown.
     */
    public final void resetProgress() {
        setProgress(0);
        hideResult();
        setProgressVisible(true);
    }

    public final void hideResult() {
        resultView.setVisibility(View.GONE);
    }

    public final void setProgressVisible(boolean visible) {
        final int visibillity = visible ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(visibillity);
        percentView.setVisibility(visibillity);
    }

    @Override
    public void onClick(View v) {
        
        // Toggles and then reports the state read back from the check view; a disabled row ignores
        // clicks silently.
        if(enabled){
            checkBox.toggle();
            notifyChecked(isChecked());
        }

    }

    private void notifyChecked(boolean checked) {
        if (null != listener) {
            listener.onCheckedChanged(this, checked);
        }
    }

}

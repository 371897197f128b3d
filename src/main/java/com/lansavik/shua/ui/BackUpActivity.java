/*
 * Shows a backup screen with four checkable categories (contacts, call logs, SMS, apps), a start
 * button and a hidden progress panel. When the layout is built it starts a BackupScanTask at once.
 * onCheckChanged stores each checkbox state in the selected array, and onClick reads that array to
 * either launch a BackupTask or show a toast when nothing is checked. The tasks update the
 * progress views through the static updateProgress helper.
 */
package com.lansavik.shua.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.util.BaseTask;
import com.lansavik.shua.view.BackUpItemView2;
import com.lansavik.shua.view.OnCheckChangedListener;

public class BackUpActivity extends AbsSubTitleActivity implements OnCheckChangedListener
{

    /**
     * Index order follows the view ids: 0 is backup1 (contacts), 1 is backup2 (calls), 2 is
     * backup3 (SMS), 3 is backup4 (apps); all start checked.
     */
    private boolean selected[] =
    {
        true, true, true, true
    };
    BackUpItemView2 contactItem;
    BackUpItemView2 appItem;
    BackUpItemView2 smsItem;
    BackUpItemView2 callLogItem;
    Button startButton;
    View progressPanel;
    ProgressBar progressBar;
    TextView progressTip;
    private BaseTask backupTask;

    /**
     * Static so the task classes can reach the private views; initLayout must have run first or
     * the view fields are null.
     */
    static void updateProgress(BackUpActivity activity, int tipResId, int progress)
    {
        activity.progressTip.setText(tipResId);
        activity.progressBar.setProgress(progress);
    }

    protected final void initLayout()
    {
        setContentView(R.layout.layout_backup);
        setSubTitle(R.string.title_backup);
        contactItem = (BackUpItemView2)findViewById(R.id.backup1);
        contactItem.setOnCheckChangedListener(this);
        callLogItem = (BackUpItemView2)findViewById(R.id.backup2);
        callLogItem.setOnCheckChangedListener(this);
        smsItem = (BackUpItemView2)findViewById(R.id.backup3);
        smsItem.setOnCheckChangedListener(this);
        appItem = (BackUpItemView2)findViewById(R.id.backup4);
        appItem.setOnCheckChangedListener(this);
        startButton = (Button)findViewById(R.id.start_backup);
        startButton.setOnClickListener(this);
        progressPanel = findViewById(R.id.progress_panel);
        progressPanel.setVisibility(View.GONE);
        progressTip = (TextView)findViewById(R.id.progress_tip);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        contactItem.setTitle(getString(R.string.backup_title_contact));
        callLogItem.setTitle(getString(R.string.backup_title_calls));
        smsItem.setTitle(getString(R.string.backup_title_sms));
        appItem.setTitle(getString(R.string.backup_title_apps));
        // Kept in a field so onDestroy can cancel the scan if the screen closes first.
        backupTask = new BackupScanTask(this, thisActivity);
        backupTask.execute(new Void[0]);
    }

    public final void onCheckChanged(View view, boolean checked)
    {
        // -1 marks a view that is not one of the four items, leaving selected untouched.
        int i = -1;
        switch(view.getId())
        {
        case R.id.backup1:
            i = 0;
            break;

        case R.id.backup2:
            i = 1;
            break;

        case R.id.backup3:
            i = 2;
            break;

        case R.id.backup4:
            i = 3;
            break;
        }
        if(i != -1)
            selected[i] = checked;
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case R.id.start_backup:
            // names stays null until the first checked index is seen, so a null after the loop
            // means nothing was selected; with {false, true, false, true} it is created at i = 1
            // and a comma goes before the i = 3 entry.
            StringBuilder names = null;
            boolean separatorNeeded = false;
            for(int i = 0; i < 4; i++)
            {
                if(!selected[i])
                    continue;
                if(names == null)
                    names = new StringBuilder();
                // The first appended entry sets the flag instead of writing a comma, so the
                // separator only ever goes between entries.
                if(!separatorNeeded)
                {
                    separatorNeeded = true;
                } else
                {
                	names.append(",");
                }
                switch(i)
                {
                case 0:
                	names.append(R.string.backup_title_contact);
                    break;

                case 1:
                	names.append(R.string.backup_title_calls);
                    break;

                case 2:
                	names.append(R.string.backup_title_sms);
                    break;

                case 3:
                	names.append(R.string.backup_title_apps);
                    break;
                }
            }

            if(names != null)
            {
                // The selected array goes straight to the task; the names built above only decide
                // whether this branch runs.
                new BackupTask(this, thisActivity, selected).execute();
                break;
            } else
            {
                Toast.makeText(thisActivity, R.string.toast_backup_nothing_selected, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Only the scan task is held here; cancel(true) also interrupts its worker thread if it is
        // running.
        if(backupTask != null)
            backupTask.cancel(true);
    }
}

/*
 * Restores the backed-up entries and apps that the user picks on a list screen, and runs the work
 * in a background RestoreTask. The start button collects the selected list positions and whether
 * the app-backup item is checked, then starts the task. The static helpers take the activity as an
 * argument and expose its adapter, progress tracker and install logic to that work. A mount
 * monitor reports storage changes while the screen is resumed. The start button and back
 * navigation are held back while a restore is running. Long-pressing a list item opens a menu that
 * deletes that backup through a DeleteTask.
 */
package com.lansavik.shua.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.data.storage.MountListener;
import com.lansavik.shua.data.storage.MountMonitor;
import com.lansavik.shua.model.BackupAppInfo;
import com.lansavik.shua.model.ItemClickListener;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.system.DeviceInfoProvider;
import com.lansavik.shua.system.RootShell;
import com.lansavik.shua.ui.BaseTitleActivity;
import com.lansavik.shua.util.BackupAppUtils;
import com.lansavik.shua.util.PackageUtils;
import com.lansavik.shua.util.ProgressListener;
import com.lansavik.shua.helper.BackupHelper;
import com.lansavik.shua.view.BackUpItemView2;
import com.lansavik.shua.view.ProgressTracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RestoreActivity extends BaseTitleActivity implements MountListener {

    ListView listView;
    RestoreAdapter adapter;
    BackUpItemView2 backupItem;
    Button startButton;
    List<BackupAppInfo> backupItems;
    ProgressTracker progressTracker;
    /**
     * Formats a backup's time stamp as the header of the long-press menu.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Comparator<BackupBean> comparator = new ItemComparator(this);

    private MountMonitor mountMonitor;
    /**
     * Stays null until the first restore starts; isRestoreIdle treats null or a FINISHED task as
     * idle.
     */
    private RestoreTask restoreTask = null;

    /**
     * Pushes a status message and a progress value to the shared tracker that initViews creates.
     */
    static void updateProgress(RestoreActivity activity, String message, int progress) {
        activity.progressTracker.setMessage(message);
        activity.progressTracker.setProgress(progress);
    }

    /**
     * Installs each listed package. With root it runs pm install through the shell; without root
     * it opens the system installer for each package. The callback receives TYPE_APPS with the
     * total count and the number done, starting at zero. For three packages that gives (3,0),
     * (3,1), (3,2), (3,3). A null or empty list reports (0,0) once.
     */
    static void installApks(RestoreActivity activity, List<BackupAppInfo> apks, ProgressListener callback) {
        Context context = activity.activity;
        if (apks != null && !apks.isEmpty()) {
            RootShell shell = DeviceInfoProvider.getShell();
            // Root is requested first; the hasRoot answer then picks the shell path or the
            // installer path for every package.
            shell.requestRoot();
            boolean rooted = shell.hasRoot();
            if (rooted) {
                // Before any shell install, /system is remounted writable and /data/app
                // permissions are set; both happen only when rooted.
                shell.exec(true, "mount -o remount,rw /system");
                shell.exec(true, "chmod 771 /data/app");
            }

            int size = apks.size();
            if (callback != null) {
                callback.onProgress(ProgressListener.TYPE_APPS, size, 0, null);
            }

            // After each item the count of items done is reported, so the last report is the total.
            for (int i = 0; i < size; i++) {
                BackupAppInfo apk = apks.get(i);
                String path = apk.getSourcePath();
                // 0: not installed, 1: older version installed, 2: already installed
                int state = PackageUtils.getInstallState(context, apk);
                // A package already installed at the same state is only logged and still counts
                // toward progress.
                if (state != BackupAppUtils.FLAG_SAME_INSTALLED) {
                    if (rooted) {
                        if (state == BackupAppUtils.FLAG_UNINSTALLED) {
                            Log.d("install_apk", "uninstalled");
                            // A missing package gets a plain install, and an older installed
                            // version gets install -r so it is replaced; the path is quoted so
                            // spaces and quotes stay one argument.
                            shell.exec(true, "pm install " + quoteArgument(path));
                        } else if (state == BackupAppUtils.FLAG_LOW_VERSION_INSTALLED) {
                            Log.d("install_apk", "low version");
                            shell.exec(true, "pm install -r " + quoteArgument(path));
                        }
                    } else {
                        // Without root, hand the package to the system installer
                        File file = new File(path);
                        Intent intent = new Intent();
                        // startActivity returns right away and the loop does not wait for the
                        // user, so progress advances once the installer opens, not once it
                        // finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                } else {
                    Log.d("install_apk", "installed");
                }

                if (callback != null) {
                    callback.onProgress(ProgressListener.TYPE_APPS, size, i + 1, null);
                }
            }
            if (rooted) {
                // /system goes back to read-only once the installs are done.
                shell.exec(true, "mount -o remount,ro /system");
            }
        } else if (callback != null) {
            callback.onProgress(ProgressListener.TYPE_APPS, 0, 0, null);
        }
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). For example, a'b becomes 'a'\''b'.
     */
    private static String quoteArgument(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Each position indexes the adapter, and a position whose item is null is skipped. Items are
     * restored one after another in array order, all sharing one callback.
     */
    static void restoreItems(RestoreActivity activity, int[] positions, ProgressListener callback) {
        for (int i = 0; i < positions.length; i++) {
            BackupBean item = (BackupBean) activity.adapter.getItem(positions[i]);
            if (item != null) {
                BackupHelper.startRestore(activity.activity, item, callback);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != listView) {
            registerForContextMenu(listView);
        }

        // The monitor is only created here. It is registered in onResume and unregistered in
        // onPause, so it reports only while the screen is in front.
        mountMonitor = new MountMonitor(activity);
        mountMonitor.setMountListener(this);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.layout_restore);
        setTitleText(R.string.title_restore);

        startButton = (Button) findViewById(R.id.start_restore);
        startButton.setOnClickListener(this);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(new ItemClickListener());

        backupItem = (BackUpItemView2) findViewById(R.id.backup4);
        backupItem.setTitle(getString(R.string.restore_apps));

        progressTracker = new ProgressTracker(activity);
        progressTracker.prepare();
    }

    @Override
    public final void onStorageStateChanged(boolean mounted, boolean checked) {
        if (!mounted) {
            showToast(R.string.toast_restore_sdcard_no_found);
        } else {
            new SdcardCheckTask(this).execute();
        }

        if (isRestoreIdle()) {
            startButton.setEnabled(mounted);
        }
    }

    private boolean isRestoreIdle() {
        if (null == restoreTask) {
            return true;
        }

        return restoreTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    @Override
    public final void onBack() {
        if (isRestoreIdle()) {
            super.onBack();
        } else {
            showToast(R.string.toast_restoreing);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != listView) {
            unregisterForContextMenu(listView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_restore:
                // Guards against starting a second task while one is still running.
                if (isRestoreIdle()) {
                    startRestore();
                } else {
                    showToast(R.string.toast_restoreing);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mountMonitor.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mountMonitor.register();
        mountMonitor.refreshState();
    }

    /**
     * Does nothing until an adapter exists. Needs at least one selected list entry or the checked
     * app item, and shows a toast otherwise.
     */
    protected void startRestore() {
        if (null == adapter) {
            return;
        }

        int[] positions = adapter.getSelectedPositions();
        boolean selectedBackup = backupItem.isChecked();

        if ((positions == null || positions.length == 0) && !selectedBackup) {
            Toast.makeText(activity, R.string.toast_restore_nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays null when the app item is unchecked; installApks treats a null list like an empty
        // one.
        List<BackupAppInfo> backups = null;

        if (selectedBackup) {
            backups = backupItems;
        }

        // Keeping the task in the field lets isRestoreIdle check its status later.
        restoreTask = new RestoreTask(this, positions, backups);
        restoreTask.execute();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        BackupBean item = (BackupBean) adapter.getItem(info.position);

        // The header shows the backup's time, for example 2000-01-31 14:05:09 in the pattern
        // above.
        menu.setHeaderTitle(dateFormat.format(new Date(item.time)));
        // The single entry uses item id 0, which onContextItemSelected matches to start a delete.
        menu.add(0, 0, 0, R.string.menu_resotre_delete);

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (item.getItemId() == 0) {
            int position = menuInfo.position;
            // The delete runs in the background for the list position the menu was opened on.
            new DeleteTask(this).execute(position);
        }

        return super.onContextItemSelected(item);
    }

}

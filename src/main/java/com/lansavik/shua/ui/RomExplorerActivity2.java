/*
 * Shows every ROM file found on the device in one list and returns the path of the selected one to
 * the caller. onCreate starts a RomFileLoader, a MediaScanTask and a MediaWatcher, and both the
 * loader and the scan task use the activity's handler; loadFiles refreshes the list through a
 * LoadFilesTask, cancelling any earlier one. The file_back button is turned into a refresh button
 * that asks for a media rescan in a way chosen by platform version, or reloads the list directly.
 * onDestroy stops the loader and the watcher and cancels the load task.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.MediaScanHelper;
import com.lansavik.shua.helper.MediaWatcher;
import com.lansavik.shua.helper.monitor.RomFileLoader;
import com.lansavik.shua.model.RomItem;

import java.util.List;

import z.hol.view.FrameContainer;

public class RomExplorerActivity2 extends BaseActivity implements View.OnClickListener {

    ListView fileList;
    RomSelectionAdapter romAdapter;
    /**
     * Items in the order the adapter shows them; the OK handler indexes it with the adapter's
     * selected position.
     */
    List<RomItem> romItems;
    TextView pathText;
    private RomFileLoader romLoader;
    private boolean backPressed = false;

    FrameContainer container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        romLoader = new RomFileLoader(activity);
        // The loader and the scan task post to the same handler, created with the activity, so
        // their callbacks run on that thread.
        romLoader.setCallback(handler, updateRunnable);
        romLoader.start();

        scanTask = new MediaScanTask(this, handler);
        scanTask.execute();
        mediaScanner = new MediaWatcher(activity);
        fileList.setOnItemClickListener(new RomFileClickListener(this));
        // The list is loaded once right away, without waiting for the scan task to finish.
        loadFiles();
        mediaScanner.start();
    }

    private MediaScanTask scanTask;

    MediaWatcher mediaScanner;

    private Handler handler = new Handler();
    private LoadFilesTask loadTask = null;

    /**
     * Each call replaces any running load, so repeated refreshes do not stack up tasks.
     */
    final void loadFiles() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadFilesTask(this);
        loadTask.execute();
    }

    /**
     * Callback that the loader posts to the handler.
     */
    Runnable updateRunnable = new ScanRefreshRunnable(this);

    @Override
    protected final void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_rom_explorer);
        fileList = (ListView) findViewById(android.R.id.list);
        container = (FrameContainer) findViewById(R.id.container);
        pathText = (TextView) findViewById(R.id.file_path);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.go_rom_list).setOnClickListener(this);
        // This button is reused as refresh; its click is handled under the file_back case in
        // onClick.
        Button backBtn = (Button) findViewById(R.id.file_back);
        backBtn.setOnClickListener(this);
        backBtn.setBackgroundResource(R.drawable.btn_file_refresh);
        backBtn.setText(R.string.text_refresh);
        View emptyView = findViewById(android.R.id.empty);
        fileList.setEmptyView(emptyView);
        // Kept hidden at start, so the empty text does not flash before the first load.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader and the watcher started in onCreate are stopped here.
        romLoader.stop();
        mediaScanner.stop();
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        // The list is cleared and dropped here, so the OK handler must not run after this.
        if (romItems != null) {
            romItems.clear();
            romItems = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (!v.isEnabled()) {
            return;
        }
        switch (v.getId()) {
        case R.id.btnOk:
            if (dialog != null) {
                dialog.dismiss();
            }
            break;
        case R.id.btnCancel:
            if (dialog != null) {
                dialog.dismiss();
            }
            break;
        case R.id.go_rom_list:
            // Result code 100 with no data, distinct from RESULT_OK and RESULT_CANCELED.
            setResult(100, null);
            finish();
            break;
        case R.id.file_back:
            // Rescan external storage so new ROM files show up
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Before Honeycomb the scan is asked for through MediaScanHelper on the whole
                // external storage folder.
                MediaScanHelper.getInstance(activity).scan(activity,
                        Environment.getExternalStorageDirectory().getAbsolutePath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From 4.4 the system refuses MEDIA_MOUNTED from an app; the list is read again
                // from the ROM folder instead.
                loadFiles();
            } else {
                // Between Honeycomb and KitKat the media provider's scanner receiver is sent
                // MEDIA_MOUNTED for the external storage root.
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media",
                        "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                sendBroadcast(intent);
            }
            // Switches the container to its second child after a refresh, unless that child is
            // already shown.
            if (container.getShownIndex() != 1) {
                container.showChild(1);
            }
            break;
        case R.id.ok:
            // With no adapter yet, -1 means nothing is selected and the toast is shown.
            int index = romAdapter == null ? -1 : romAdapter.getSelectedPosition();
            if (index >= 0) {
                Intent intent = new Intent();
                intent.putExtra("ROM", romItems.get(index).path);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(activity, R.string.toast_no_rom_selected, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.cancel:
            setResult(RESULT_CANCELED, null);
            finish();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backPressed is never cleared here, so after the first Back any later Back press
            // closes the screen.
            if (backPressed) {
                finish();
            } else {
                backPressed = true;
                Toast.makeText(activity, R.string.toast_press_to_back, Toast.LENGTH_SHORT).show();
            }
        } else {
            handled = false;
        }
        return handled;
    }

}

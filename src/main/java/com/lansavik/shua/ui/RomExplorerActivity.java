/*
 * Lets the user browse folders on external storage, starting in the lansavik/rom folder, and pick
 * one ROM file to return to the caller. browseTo updates the path label and root flag, cancels any
 * earlier scan and starts a RomScanTask on the new folder; loaded stays false until markLoaded
 * sets it. RomFileFilter uses hasExtension to choose files, and the OK button returns the path of
 * the selected entry under the extra "ROM". Back walks up to the parent folder and, at the root,
 * needs two presses to close the screen.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.model.FileBean;
import com.lansavik.shua.view.adapter.RomFileSelector;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import z.hol.utils.file.FileUtils;
import z.hol.view.FrameContainer;

public class RomExplorerActivity extends BaseActivity implements View.OnClickListener {

    RomFileSelector selector;
    ListView fileList;
    /**
     * False while a scan runs; browseTo clears it and markLoaded sets it.
     */
    boolean loaded;
    ArrayList<FileBean> romFiles;
    FrameContainer container;
    private RomScanTask scanTask;
    private Map<String, Integer> iconMap = new HashMap<String, Integer>();
    /**
     * Set by the first Back press at the root; browseTo clears it, so two presses must come
     * without a folder change in between.
     */
    private boolean backPressed = false;
    /**
     * True at "/" or at the external storage root; there Back stops walking up.
     */
    private boolean atRoot;
    private TextView pathText;
    private String currentPath;

    FileFilter fileFilter = new RomFileFilter(this);

    // Compares the part after the last dot, lower-cased, with the given extension
    static boolean hasExtension(String fileName, String extension) {
        int lastIndexOf = fileName.lastIndexOf(".");
        String suffix;
        if (lastIndexOf == -1) {
            suffix = null;
        } else {
            lastIndexOf++;
            suffix = fileName.substring(lastIndexOf);
        }
        // Interned strings are one shared instance per text, so == compares the text of the suffix
        // and the extension.
        return !TextUtils.isEmpty(suffix) && suffix.toLowerCase().intern() == extension.intern();
    }

    /**
     * Always returns true.
     */
    static boolean markLoaded(RomExplorerActivity activity) {
        activity.loaded = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses fileList, so initViews must already have assigned it.
        fileList.setOnItemClickListener(new ExplorerItemClickListener(this));
        browseTo(FileUtils.getSdcardPath() + "/" + "lansavik/rom");
    }

    @Override
    protected final void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_rom_explorer);
        iconMap.put("zip", 21);
        fileList = (ListView) findViewById(android.R.id.list);
        container = (FrameContainer) findViewById(R.id.container);
        pathText = (TextView) findViewById(R.id.file_path);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.file_back).setOnClickListener(this);
        findViewById(R.id.go_rom_list).setVisibility(View.GONE);
        fileList.setEmptyView(findViewById(android.R.id.empty));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (romFiles != null) {
            romFiles.clear();
            romFiles = null;
        }
    }

    /**
     * Blank or null paths are ignored.
     */
    public final void browseTo(String path) {
        if (path == null || path.trim().length() == 0) {
            return;
        }
        if (pathText != null) {
            pathText.setText(path);
        }
        // Root status is taken from the requested path before the existence check.
        if (path.equals("/") || path.equals(FileUtils.getSdcardPath())) {
            atRoot = true;
        } else {
            atRoot = false;
        }
        // A missing folder falls back to the external storage root, or to "/" when that path is
        // null.
        if (!new File(path).exists()) {
            path = FileUtils.getSdcardPath();
            if (path == null) {
                path = "/";
            }
            pathText.setText(path);
        }
        currentPath = path;
        loaded = false;
        backPressed = false;
        // Cancelling the older scan keeps its results from arriving after the new folder is shown.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        scanTask = new RomScanTask(this);
        scanTask.execute(path);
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
        case R.id.file_back:
            // The on-screen back button takes the same path as the hardware Back key.
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
            break;
        case R.id.ok:
            // The selected position indexes romFiles, so the selector and romFiles must list the
            // same files in the same order.
            int index = selector.getSelectedPosition();
            if (index >= 0) {
                Intent intent = new Intent();
                intent.putExtra("ROM", romFiles.get(index).getPath());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(activity, R.string.toast_no_rom_selected, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        case R.id.cancel:
            // Returns no data, so the caller gets no ROM path.
            setResult(RESULT_CANCELED, null);
            finish();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!atRoot) {
                File file = new File(currentPath);
                // getParent gives null at "/", and browseTo ignores null.
                browseTo(file.getParent());
            } else if (backPressed) {
                finish();
            } else {
                backPressed = true;
                Toast.makeText(activity, R.string.toast_press_to_back, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other keys are left unhandled, so the caller's default handling applies.
            handled = false;
        }
        return handled;
    }

}

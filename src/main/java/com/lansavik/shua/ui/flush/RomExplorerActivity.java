/*
 * Lists zip files recorded by RomFileScanner as candidate ROMs and returns the one the user picks
 * to the calling activity. RomScanTask queries the scanner's cursor off the main thread, keeps
 * non-directory entries over 40 MB and hands them to RomListAdapter on the main thread. Refresh
 * asks the scanner to rescan external storage and shows the loading state, with a delayed fallback
 * reload in case it stays loading. reloadTask is handed to ScanStatusHelper together with the
 * application's scan notifier. A row's action button rejects names containing CJK or
 * punctuation-block characters; otherwise it sets a result intent and finishes.
 */
package com.lansavik.shua.ui.flush;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.applog.util.DebugLog;
import com.lansavik.baseui.adapter.BaseListAdapter;
import com.lansavik.baseui.adapter.PositionClickListener;
import com.lansavik.majorui.MajorActivity;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.RomFileScanner;
import com.lansavik.shua.helper.scan.ScanStatusHelper;
import com.lansavik.shua.model.LocalZipFile;
import com.lansavik.shua.model.RomFile;
import com.lansavik.shua.service.MyApplication;

import java.util.ArrayList;
import java.util.List;

import z.hol.loadingstate.LoadingStateLayout;
import z.hol.loadingstate.view.ListViewWithLoadingState;
import z.hol.utils.ThreadUtils;

public class RomExplorerActivity extends MajorActivity {
    /**
     * Created only by refresh, so it stays null until the first refresh; onDestroy checks for
     * that.
     */
    private Handler handler;

    private class RomListAdapter extends BaseListAdapter<LocalZipFile> {
        public RomListAdapter(Context ctx, List<LocalZipFile> data) {
            super(ctx, data);
            setSelectMode(1);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and looks up the child views only for a new row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_rom_explorer, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.modifyDate = (TextView) convertView.findViewById(R.id.modify_date);
                holder.size = (TextView) convertView.findViewById(R.id.size);
                holder.action = (Button) convertView.findViewById(R.id.action);
                // One listener serves every row, so the row's position has to travel with the
                // button rather than with the listener.
                holder.action.setOnClickListener(actionClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LocalZipFile info = items.get(position);
            // Rebinds the position on every call, because a recycled button may have shown a
            // different row before.
            PositionClickListener.bindPosition(holder.action, position);
            holder.title.setText(info.name);
            holder.modifyDate.setText(info.getModifyDateText());
            holder.size.setText(info.getSizeText());
            return convertView;
        }

        private PositionClickListener actionClickListener = new PositionClickListener() {
            @Override
            public void onPositionClick(View v, int position) {
                LocalZipFile toExplorerRom = items.get(position);
                // A name holding any character from the blocks in isCjkChar only shows a toast,
                // and no result is returned.
                if (containsChinese(toExplorerRom.name)) {
                    showToast(RomExplorerActivity.this
                            .getString(R.string.text_please_select_ROM_has_no_chinese));
                    return;
                }

                RomFile rom = toRomModel(toExplorerRom);
                returnRom(rom);
            }
        };

        private class ViewHolder {
            ImageView icon;
            TextView title;
            TextView modifyDate;
            TextView size;
            Button action;
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply list positions, so they change whenever setItems replaces the list.
            return position;
        }
    }

    private ListViewWithLoadingState romList;
    private RomListAdapter adapter;
    private RomFileScanner romStore;
    private ScanStatusHelper statusHelper;
    private RomScanTask scanTask;
    /**
     * Wrapped in a Runnable so ScanStatusHelper can be given it in onCreate; loadRoms ignores the
     * call while a scan task is still running.
     */
    private Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            loadRoms();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.tilte_rom_exp);

        statusHelper = new ScanStatusHelper(this);
        // attach and register pair with the unregister call in onDestroy.
        statusHelper.attach(MyApplication.getInstance().getScanNotifier(), reloadTask);
        statusHelper.register();

        // initHelpers must come first, because loadRomsFromDb calls romStore.queryRoms and
        // romStore is created there.
        initHelpers();
        loadRoms();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.layout_file_explorer);
        romList = (ListViewWithLoadingState) findViewById(android.R.id.list);
        romList.setAutoShowEmpty(true);
        ListView dataView = romList.getDataView();
        Resources r = dataView.getResources();
        // A fully transparent divider whose height is view_padding leaves an empty gap between
        // rows instead of a line.
        dataView.setDivider(new ColorDrawable(0));
        dataView.setDividerHeight(r.getDimensionPixelSize(R.dimen.view_padding));
        dataView.setSelector(R.drawable.transparent);
        int padding = getResources().getDimensionPixelSize(R.dimen.view_padding);
        // The bottom padding is 0, while the top and sides use view_padding.
        dataView.setPadding(padding, padding, padding, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.refresh_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_refresh:
                refresh();
                break;
        }
        // Reports every item as handled, including ids matched by neither case.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        statusHelper.unregister();

        // Hands any running scan task to ThreadUtils for cancelling and drops callbacks posted to
        // the latest handler.
        ThreadUtils.cancelAsyncTask(scanTask);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void refresh() {
        // romStore is null until initHelpers runs, and refresh does nothing in that case.
        if (romStore != null) {
            RomFileScanner.scanPath(this, Environment.getExternalStorageDirectory().getAbsolutePath());
            romList.startLoading();
            handler = new Handler();
            // reload anyway if the scan is still loading after the timeout
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 50000 ms (50 s), reloads from the database only if the list is still
                    // in LOADING; if an earlier reload already ended loading, nothing happens.
                    if (romList.getState() == LoadingStateLayout.State.LOADING) {
                        loadRoms();
                    }
                }
            }, 50000);
        }
    }

    private RomFile toRomModel(LocalZipFile local) {
        // Null in gives null out, and returnRom ignores a null RomFile.
        return local != null ? new RomFile(local.name, local.path) : null;
    }

    private void initHelpers() {
        romList.getDataView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only marks the row as selected; the ROM is returned through the row's
                // action button instead.
                adapter.setSelected(position, true);
            }
        });

        romStore = new RomFileScanner(this);
    }

    private void loadRoms() {
        // Skips the request while a scan is running, so repeated reload triggers do not start
        // parallel queries.
        if (!ThreadUtils.isAsyncTaskRunning(scanTask)) {
            scanTask = new RomScanTask();
            scanTask.execute();
        }
    }

    private void returnRom(RomFile rom) {
        if (rom != null) {
            Intent data = new Intent();
            // The path string and the serializable RomFile are sent together; RomSelectFragment
            // reads "selectedRom" for request code 110.
            data.putExtra("romPath", rom.getPath());
            data.putExtra("selectedRom", rom);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class RomScanTask extends AsyncTask<String, Void, List<LocalZipFile>> {
        @Override
        protected List<LocalZipFile> doInBackground(String... params) {
            return loadRomsFromDb(params);
        }

        @Override
        protected void onPostExecute(List<LocalZipFile> result) {
            showRoms(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query, so the loading state shows while
            // doInBackground works.
            romList.startLoading();
        }

        protected List<LocalZipFile> loadRomsFromDb(String... params) {
            Cursor cursor = romStore.queryRoms();
            List<LocalZipFile> result = new ArrayList();

            // A freshly returned cursor sits before the first row, so moveToNext in the loop
            // visits each row, starting with the first.
            if (cursor != null && !cursor.isAfterLast()) {
                while (cursor.moveToNext()) {
                    LocalZipFile rom = LocalZipFile.fromCursor(cursor);
                    if(rom != null)
                        DebugLog.debug("exp","zip:" + rom.name + " -- " + rom.size);
                    // only files larger than 40 MB are taken as ROMs
                    if (rom != null && !rom.isDirectory() && rom.size > 40 * 1024 * 1024) {
                        result.add(rom);
                    }
                }
            }
            // Closed whether or not it had rows; a null cursor simply yields an empty list.
            if (cursor != null)
                cursor.close();

            return result;
        }

        protected void showRoms(List<LocalZipFile> roms) {
            super.onPostExecute(roms);

            // Ends the loading state before the items are set, and does so even when roms is null.
            romList.stopLoading();
            if (roms != null) {
                // The first result creates the adapter and attaches it; later reloads only swap
                // its items, and an empty list still replaces the old items.
                if (adapter == null) {
                    adapter = new RomListAdapter(context, roms);
                    romList.setAdapter(adapter);
                } else {
                    adapter.setItems(roms);
                }
            }
        }
    }

    /**
     * True for any character in the seven listed blocks, punctuation blocks included, so a name
     * with an en dash (U+2013, General Punctuation) or a fullwidth letter is rejected even without
     * Chinese text.
     */
    private static boolean isCjkChar(char c) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                b == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * Checks characters in order and returns at the first match; an empty name yields false.
     */
    private static boolean containsChinese(String rom) {
        char[] chars = rom.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (isCjkChar(chars[i])) {
                return true;
            }
        }

        return false;
    }
}

/*
 * Holds the first step of the flush flow, where the user picks a ROM from storage through
 * RomExplorerActivity (request 110), from RomListFragment hosted by MajorCommonActivity (request
 * 8832), or gets one preset through the host activity's "romPath" extra. showSelectedRom fills in
 * the name, size and time, releases the ad and dispatches MSG_ROM_SELECTED with the path and
 * RomFile to the flush controller. Next stores a fresh random session id in FlushPrefs and then
 * dispatches MSG_NEXT. An ad from the "cads" module fills the ad container until a ROM is shown.
 */
package com.lansavik.shua.ui.flush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lansavik.baseui.framework.module.ModuleLoader;
import com.lansavik.general.utils.FileSizeFormatter;
import com.lansavik.majorui.MajorCommonActivity;
import com.lansavik.modules.ads.AdController;
import com.lansavik.modules.ads.AdsModule;
import com.lansavik.shua.R;
import com.lansavik.shua.data.prefs.FlushPrefs;
import com.lansavik.shua.helper.RandomIdHelper;
import com.lansavik.shua.model.RomFile;
import com.lansavik.shua.ui.RomListFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;
import z.hol.model.SimpleFile;

public class RomSelectFragment extends BaseFlushFragment implements View.OnClickListener {

    @BindId(R.id.select_from_sdcard)
    private Button sdcardButton;
    @BindId(R.id.select_from_romjd)
    private Button romjdButton;
    @BindId(R.id.do_next)
    protected Button nextButton;
    @BindId(R.id.selected_title)
    private TextView selectedTitle;
    @BindId(R.id.selected_rom)
    private TextView selectedRomText;
    @BindId(R.id.txt_size)
    protected TextView sizeText;
    @BindId(R.id.txt_date)
    protected TextView dateText;

    /**
     * Built in onActivityCreated with onlySelect set to true and passed to the ROM list screen.
     */
    private Bundle listArgs;
    /**
     * Starts as the host intent's extra, and each ROM that is shown overwrites it.
     */
    private String romPath;
    /**
     * Stays null when the ads module is missing or createAd returns null.
     */
    private AdController adHolder;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void initViews() {

        // Has to run before the listeners are set, because the buttons below are filled only by
        // this call.
        ViewInject.inject(getRootView(),this);

        sdcardButton.setOnClickListener(this);
        romjdButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Next stays hidden until showSelectedRom makes it visible.
        nextButton.setVisibility(View.GONE);

        loadAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad along with the view, which also covers the case where no ROM was ever
        // chosen.
        releaseAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_next:
                goNext();
                break;

            case R.id.select_from_romjd:
                // 8832 is the request code matched in onActivityResult for the list screen.
                startActivityForResult(
                        MajorCommonActivity.createIntent(getActivity(), RomListFragment.class.getName(), listArgs),
                        8832);
                break;

            case R.id.select_from_sdcard:
                // 110 is the request code matched in onActivityResult for the file explorer.
                startActivityForResult(
                        new Intent(getActivity(), RomExplorerActivity.class),
                        110);

                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listArgs = new Bundle();
        listArgs.putBoolean("onlySelect", true);

        Intent belongedIntent = getActivity().getIntent();
        if (belongedIntent != null) {
            romPath = belongedIntent.getStringExtra("romPath");
            if (!TextUtils.isEmpty(romPath)) {
                // Takes the text after the last '/', so "/sdcard/rom/update.zip" gives
                // "update.zip"; with no slash, lastIndexOf returns -1 and the whole path is used.
                String romName = romPath.substring(romPath.lastIndexOf("/") + 1);
                final RomFile rom = new RomFile(romName, romPath);
                // The preset ROM is shown after a 500 ms delay instead of straight away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been closed or rotated in the meantime.
                        if (getView() != null) {
                            showSelectedRom(rom);
                        }
                    }
                }, 500);
            }
        }

    }

    public void goNext() {
        // A new id is generated on every Next press and committed before MSG_NEXT, so the next
        // step sees this session.
        String sessionId = RandomIdHelper.getInstance(getActivity()).newRandomId();
        FlushPrefs.getInstance(getActivity()).setSessionId(sessionId);
        FlushPrefs.getInstance(getActivity()).commitSession();

        Message msg = getHandler().obtainMessage(FlushController.MSG_NEXT);
        getFlushController().dispatch(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            // No null check on data here, because RomExplorerActivity sets RESULT_OK only together
            // with a data intent.
            RomFile rom = (RomFile) data.getSerializableExtra("selectedRom");
            if (rom != null) {
                showSelectedRom(rom);
            }
        }else if(requestCode == 8832 && resultCode == Activity.RESULT_OK && data != null){
            // The list screen returns a SimpleFile under the same key, which is wrapped into a
            // RomFile here.
            SimpleFile simpleFile = (SimpleFile) data.getSerializableExtra("selectedRom");
            if(simpleFile != null){
                RomFile rom = new RomFile(simpleFile.getName(), simpleFile);
                if(rom != null){
                    showSelectedRom(rom);
                }
            }

        }
    }

    private void showSelectedRom(final RomFile rom) {

        // Shows the block that holds the chosen ROM's details.
        View selected_layout = findView(R.id.selected_layout);
        selected_layout.setVisibility(View.VISIBLE);

        // Once a ROM is chosen, the ad container gives way to the selection details.
        releaseAd();

        nextButton.setVisibility(View.VISIBLE);
        selectedTitle.setVisibility(View.VISIBLE);
        selectedRomText.setText(rom.getName());
        romPath = rom.getPath();
        File file = new File(romPath);
        // Size and time come from the file on disk; java.io.File returns 0 for both when the file
        // does not exist.
        String size = FileSizeFormatter.format(file.length(), true, null);
        sizeText.setText(getString(R.string.text_size) + size);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = format.format(new Date(file.lastModified()));
        dateText.setText(getString(R.string.text_time) + dateString);
        // The controller gets the path under "CurrentRomPath" and the RomFile under "SelectedRom".
        Message msg = getHandler().obtainMessage(FlushController.MSG_ROM_SELECTED);
        Bundle bundle = new Bundle();
        bundle.putString("CurrentRomPath", rom.getPath());
        bundle.putSerializable("SelectedRom", rom);
        msg.setData(bundle);
        getFlushController().dispatch(msg);
        nextButton.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_in_rom_select;
    }

    private void loadAd() {
        FragmentActivity ctx = getActivity();
        ViewGroup container = (ViewGroup) findView(R.id.ad_container);
        // Loaded by the key "cads"; a null module means no ad is shown and adHolder stays null.
        AdsModule ads = (AdsModule) ModuleLoader.load("cads", AdsModule.class);

        if (ads != null) {
            adHolder = ads.createAd(ctx, "YOUR_AD_PLACEMENT_ID", -1, 2);
            if (adHolder != null) {
                adHolder.showIn(container);
            }
        }
    }

    private void releaseAd() {
        if (adHolder != null) {
            // Destroys the current ad holder; the field keeps its reference afterwards.
            adHolder.destroy();
        }
    }
}

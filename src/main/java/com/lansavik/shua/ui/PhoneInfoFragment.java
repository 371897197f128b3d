/*
 * Shows a grouped list of device facts, plus a button that launches, downloads or offers a
 * benchmark app. Each InfoGroup is flattened into one List<InfoEntry>, with the group header
 * followed by its items. buildBasicInfoList covers system and storage from local calls, while
 * buildFullInfoList adds nine more groups, read mostly from a PhoneSpec plus the battery fields.
 * onActivityCreated starts a PhoneInfoLoader and, unless one is already running, a
 * BenchmarkLoadTask; onDestroyView stops the loader and cancels the task. bindInfoAdapter wraps
 * whatever infoItems holds at its first call and ignores later calls.
 */
package com.lansavik.shua.ui;

import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.general.utils.CpuUtils;
import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.general.utils.SizeFormatter;
import com.lansavik.general.utils.StorageUtils;
import com.lansavik.general.utils.SystemInfoUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.AppInfoDialog;
import com.lansavik.shua.phoneinfo.InfoEntry;
import com.lansavik.shua.phoneinfo.InfoGroup;
import com.lansavik.shua.phoneinfo.InfoItem;
import com.lansavik.shua.phoneinfo.InfoListAdapter;
import com.lansavik.shua.spec.PhoneSpec;
import com.lansavik.shua.ui.base.BaseTitleFragment;
import com.lansavik.shua.util.AppUtils;
import com.lansavik.shua.util.DownloadUtils;
import com.lansavik.shua.util.JsonUtils;
import com.lansavik.shua.util.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;
import z.hol.loadingstate.view.SimpleAdapterViewWithLoadingState;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.utils.ThreadUtils;
import z.hol.utils.android.PhoneState;
import z.hol.utils.file.FileUtilsEx;

/**
 * 手机信息
 * 
 */
public class PhoneInfoFragment extends BaseTitleFragment implements
        OnClickListener {

    /**
     * Injected in initViews; bindInfoAdapter gives it its adapter.
     */
    @BindId(R.id.infoList)
    SimpleAdapterViewWithLoadingState infoList;

    /**
     * Replaced by buildBasicInfoList, which also returns it. The adapter keeps whichever list it
     * was created with.
     */
    List<InfoEntry> infoItems;
    InfoListAdapter infoAdapter;
    /**
     * Started in onActivityCreated and stopped in onDestroyView.
     */
    private PhoneInfoLoader systemInfoTask;
    /**
     * Set in onActivityCreated; onClick passes it to every download check, path lookup, start and
     * restart.
     */
    FileDownloadManager downloadManager;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_phone_info_1;
    };

    ///////////////////////////////////////////////////   手机性能跑分  ///////////////////////////////////////////////////////////
    @BindId(R.id.phone_benchmark)
    private Button benchmarkButton;

    @Override
    protected final void initViews() {
        ViewInject.inject(getRootView(), this);
        benchmarkButton.setOnClickListener(this);
    }

    /**
     * Kept so that onActivityCreated can skip starting a second task while one is running, and so
     * that onDestroyView can cancel it.
     */
    private BenchmarkLoadTask benchmarkLoadTask;
    /**
     * Stays null until loadBenchmarkApp parses the asset. While it is null, onClick only does the
     * launch check.
     */
    AppInfo benchmarkApp;
    private static final String ANTUTU_PACKAGE = "com.antutu.ABenchMark";

    /**
     * If the package in ANTUTU_PACKAGE is installed, it is launched and nothing else happens. For
     * an app that is not installed, two cases end with a toast and no dialog: a finished download
     * whose file is gone is restarted, and an unstarted download that may start is queued. Every
     * other case falls through to the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == benchmarkButton) {
            if (AppUtils.getInstalledVersionCode(getActivity(), ANTUTU_PACKAGE, 1) != 0) {
                AppUtils.launchApp(ANTUTU_PACKAGE, getActivity());
                return;
            } else if (benchmarkApp == null) {
                return;
            }
            AppInfo app = benchmarkApp;
            app.setType(AppInfo.TYPE_APP);
            boolean installed = AppUtils.getInstalledVersionCode(getActivity(), app.getData2(),
                    PackageManager.GET_ACTIVITIES) != 0;
            app.setInt4(0);
            if (!installed) {
                if (DownloadUtils.isDownloadCompleted(app, downloadManager)) {
                    File downloadedFile = new File(DownloadUtils.getDownloadPath(app, downloadManager));
                    if (!downloadedFile.exists()) {
                        DownloadUtils.restartDownload(app, downloadManager);
                        showToast(getString(R.string.toast_format_add_download, app.getName()));
                        return;
                    };
                } else {
                    if (DownloadUtils.shouldStartDownload(app, downloadManager) ) {
                        DownloadUtils.startDownload(app, downloadManager);
                        showToast(getString(R.string.toast_format_add_download, app.getName()));
                        return;
                    }
                }
            }
            AppInfoDialog dialog = new AppInfoDialog(getActivity(), getDialogManager());
            dialog.setMessage(app.getDescription());
            dialog.setImageUrl(app.getIcon());
            int labelAction = 0;
            // When not installed, a finished download can only reach this point with its file
            // present, so it gets the install label; any other not-installed case gets the
            // install-benchmark label. An installed app gets the open label.
            if (!installed) {
                labelAction = DownloadUtils.isDownloadCompleted(app, downloadManager) ? R.string.action_install
                        : R.string.action_install_phone_bench;
            } else {
                labelAction = R.string.action_open_phone_bench;
            }
            // For an installed app the negative button becomes delete and auto-dismiss is switched
            // off. BenchmarkActionClickListener receives the installed flag to tell the cases
            // apart.
            int actionCancelText = installed ? R.string.action_delete
                    : R.string.action_cancel;
            if (installed) {
                dialog.setAutoDismiss(false);
            }
            dialog.setPositiveButton(getString(labelAction),
                    new BenchmarkActionClickListener(this, app, installed));
            dialog.setNegativeButton(getString(actionCancelText),
                    new BenchmarkCancelClickListener(this));
            // The title joins the two strings directly, with no separator between them.
            dialog.setTitle(getString(R.string.title_phone_bench) + getString(R.string.tips_reboot_installation));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Every value is turned into text with String.valueOf, so a null value shows as the text null
     * and a StringBuilder shows its contents.
     */
    private InfoItem createItem(CharSequence name, Object value) {
        InfoItem item = new InfoItem(getActivity());
        item.setName(name);
        item.setValue(String.valueOf(value));
        return item;
    }

    /**
     * The battery's level (percent) and temperature (℃), which PhoneInfoLoader sets from the
     * battery broadcast before the full list is built.
     */
    int batteryLevel;
    float batteryTemperature;

    /**
     * Adds the unit in format only when the raw entry in values is present and, for text,
     * non-empty; otherwise it returns getValue's result alone. If screen_density is present and
     * getValue gives 320, the result is 320DPI; if the entry is missing, DPI is left off.
     */
    static String formatValue(PhoneSpec phoneState, Object fieldKey, String format) {
        Object fieldValue = phoneState.values.get(fieldKey);
        boolean empty = fieldValue == null;
        if (fieldValue instanceof CharSequence) {
            empty = TextUtils.isEmpty((CharSequence) fieldValue);
        }
        return !empty ? phoneState.getValue(fieldKey) + format
                : String.valueOf(phoneState.getValue(fieldKey));
    }

    /**
     * Appends the header and then its items, so each header sits directly before its rows in the
     * flat list the adapter shows.
     */
    private static void addGroup(List<InfoEntry> items, InfoGroup item) {
        items.add(item);
        items.addAll(item.getItems());
    }

    private InfoGroup createGroup(CharSequence name) {
        InfoGroup item = new InfoGroup(getActivity());
        item.setName(name);
        return item;
    }

    /**
     * Reads brand, device code and release from Build, and the screen as width x height in pixels,
     * for example 1080x1920. The id comes from PhoneState.
     */
    final InfoGroup buildSystemInfo() {
        InfoGroup systemInfo = createGroup(getString(R.string.group_system));
        InfoItem item = createItem(getString(R.string.lbl_manufacturer),
                Build.BRAND);
        systemInfo.addItem(item);
        item = createItem(getString(R.string.lbl_device_code),
                Build.DEVICE);
        systemInfo.addItem(item);
        item = createItem(getString(R.string.lbl_system_version),
                Build.VERSION.RELEASE);
        systemInfo.addItem(item);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        item = createItem(
                getString(R.string.lbl_sream),
                new StringBuilder(32).append(dm.widthPixels).append('x')
                        .append(dm.heightPixels));
        systemInfo.addItem(item);
        PhoneState ps = PhoneState.get(getActivity());
        item = createItem(getString(R.string.lbl_imei),
                ps.getPhoneId());
        systemInfo.addItem(item);
        return systemInfo;
    }

    /**
     * Each row shows used over total, where used is spaces[1] minus spaces[0]. With 16 and 4 in
     * those slots, the row reads 12 over 16 in SizeFormatter's format.
     */
    final InfoGroup buildStorageInfo() {
        InfoGroup storageInfo = createGroup(getString(R.string.group_storage));
        long[] spaces = StorageUtils.getSpace("/data");
        InfoItem item = createItem(getString(R.string.lbl_data_space),
                new StringBuilder().append(SizeFormatter.format((spaces[1] - spaces[0]), false))
                .append("/").append(SizeFormatter.format(spaces[1], true))
                .toString());
        storageInfo.addItem(item);

        spaces = StorageHelper.getSystemSpace(getActivity());
        item = createItem(getString(R.string.lbl_system_space),
                new StringBuilder().append(SizeFormatter.format((spaces[1] - spaces[0]), false))
                .append("/").append(SizeFormatter.format(spaces[1], true))
                .toString());
        storageInfo.addItem(item);
        // The /sdcard figures are read before the mount check but shown only when external storage
        // is MEDIA_MOUNTED; otherwise the row shows the not-mounted text.
        spaces = StorageUtils.getSpace("/sdcard");
        String sdcardSpace;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            sdcardSpace = new StringBuilder()
                    .append(SizeFormatter.format((spaces[1] - spaces[0]), false))
                    .append("/").append(SizeFormatter.format(spaces[1], true))
                    .toString();
        } else {
            sdcardSpace = getString(R.string.sdcard_not_mounted);
        }
        item = createItem(getString(R.string.lbl_sdcard_space), sdcardSpace);
        storageInfo.addItem(item);
        return storageInfo;
    }

    /**
     * Builds eleven groups. System and storage come from the same builders as the basic list; the
     * rest come from spec keys, the CPU and kernel helpers, the battery fields and the current
     * network type.
     */
    static List<InfoEntry> buildFullInfoList(PhoneInfoFragment fragment, PhoneSpec spec) {
        InfoGroup systemInfo = fragment.buildSystemInfo();
        InfoGroup storageInfo = fragment.buildStorageInfo();

        InfoGroup cpuInfo = fragment.createGroup(fragment.getString(R.string.pi_group_cpu));
        cpuInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_cpu_model), spec.getValue("cpumodel")));
        cpuInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_cpu_architecture), spec.getValue("cpuarchitecture")));
        // The spec's core count is used unless it is null or empty, in which case CpuUtils counts
        // the cores. The stored value is cast to String.
        String coreNum = (String) spec.values.get("cpucorenum");
        String cores = TextUtils.isEmpty(coreNum) ? String.valueOf(CpuUtils.getCoreCount()) : coreNum;
        cpuInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_cpu_cores), cores));
        // Both bounds are divided by 1000 and printed with one decimal, so 300000 and 1512000 give
        // 300.0MHz~1512.0MHz.
        long[] frequencies = CpuUtils.getFrequencyRange();
        float minFrequency = frequencies[0] / 1000.0F;
        float maxFrequency = frequencies[1] / 1000.0F;
        String frequencyRange = String.format("%.1fMHz~%.1fMHz", Float.valueOf(minFrequency),
                Float.valueOf(maxFrequency));
        cpuInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_cpu_frequency), frequencyRange));

        InfoGroup displayInfo = fragment.createGroup(fragment.getString(R.string.pi_group_display));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_gpu_model), spec.getValue("GPUModel")));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_gpu_manufacturer), spec.getValue("GPUManufacturer")));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_refresh_rate), spec.getValue("refresh_rate")));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_gl_version), spec.getValue("gl_version")));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.lbl_sream), spec.getValue("resolution")));
        String screenSize = formatValue(spec, "screensize", fragment.getString(R.string.pi_unit_inch));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_screen_size), screenSize));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_screen_type), spec.getValue("screen_chara")));
        String screenDensity = formatValue(spec, "screen_density", "DPI");
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_screen_density), screenDensity));
        displayInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_screen_bucket), spec.getValue("screen_des")));

        InfoGroup cameraInfo = fragment.createGroup(fragment.getString(R.string.pi_group_camera));
        cameraInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_camera_count), spec.getValue("camera_count")));
        cameraInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_camera_flash), spec.getValue("camera_flash")));
        cameraInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_camera_focus), spec.getValue("camera_focus")));
        String backCamera = formatValue(spec, "camera", fragment.getString(R.string.pi_unit_megapixel));
        String frontCamera = formatValue(spec, "camerabefore", fragment.getString(R.string.pi_unit_megapixel));
        cameraInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_camera_back), backCamera));
        cameraInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_camera_front), frontCamera));

        InfoGroup batteryInfo = fragment.createGroup(fragment.getString(R.string.pi_group_battery));
        // Battery rows read the fields directly, so until they are set they show 0% and 0.0
        // followed by the degree sign.
        batteryInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_battery_level), fragment.batteryLevel + "%"));
        batteryInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_battery_temperature),
                fragment.batteryTemperature + "\u2103"));

        InfoGroup bodyInfo = fragment.createGroup(fragment.getString(R.string.pi_group_body));
        String weight = formatValue(spec, "m_weight", fragment.getString(R.string.pi_unit_gram));
        bodyInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_weight), weight));
        bodyInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_dimensions), spec.getValue("specification")));

        InfoGroup osInfo = fragment.createGroup(fragment.getString(R.string.pi_group_os));
        osInfo.addItem(fragment.createItem(fragment.getString(R.string.lbl_system_version), Build.VERSION.RELEASE));
        osInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_api_level), Integer.valueOf(Build.VERSION.SDK_INT)));
        String kernelVersion = SystemInfoUtils.getKernelVersion();
        osInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_kernel), kernelVersion));

        InfoGroup connectivityInfo = fragment.createGroup(fragment.getString(R.string.pi_group_connectivity));
        connectivityInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_gps), spec.getValue("gps")));
        connectivityInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_wifi), spec.getValue("WIFI")));
        connectivityInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_nfc), spec.getValue("nfc")));

        InfoGroup networkInfo = fragment.createGroup(fragment.getString(R.string.pi_group_network));
        String networkType;
        // Only TYPE_NONE and TYPE_WIFI get their own labels; every other network type is labelled
        // mobile.
        switch (NetworkUtils.getNetworkType(fragment.getActivity())) {
            case NetworkUtils.TYPE_NONE:
                networkType = fragment.getString(R.string.pi_network_none);
                break;
            case NetworkUtils.TYPE_WIFI:
                networkType = fragment.getString(R.string.pi_network_wifi);
                break;
            default:
                networkType = fragment.getString(R.string.pi_network_mobile);
                break;
        }
        networkInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_network_type), networkType));

        InfoGroup sensorInfo = fragment.createGroup(fragment.getString(R.string.pi_group_sensors));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_orientation), spec.getValue("direction_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_gravity), spec.getValue("g_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_accelerometer), spec.getValue("accel_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_light), spec.getValue("light_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_compass), spec.getValue("e_compass")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_proximity), spec.getValue("proximity_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_gyroscope), spec.getValue("gyro_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_humidity), spec.getValue("humidity_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_pressure), spec.getValue("pressure_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_ambient_temperature), spec.getValue("ambient_t_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_temperature), spec.getValue("temp_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_linear_acceleration), spec.getValue("linear_a_s")));
        sensorInfo.addItem(fragment.createItem(fragment.getString(R.string.pi_sensor_rotation_vector), spec.getValue("rotation_v_s")));

        // The sum only sets the ArrayList's initial capacity; a wrong count would change the
        // capacity, not the contents.
        int count = systemInfo.getEntryCount() + storageInfo.getEntryCount() + cpuInfo.getEntryCount()
                + displayInfo.getEntryCount() + cameraInfo.getEntryCount() + batteryInfo.getEntryCount()
                + bodyInfo.getEntryCount() + osInfo.getEntryCount() + connectivityInfo.getEntryCount()
                + networkInfo.getEntryCount() + sensorInfo.getEntryCount();
        ArrayList<InfoEntry> list = new ArrayList<>(count);
        // The order of these calls is the order in which the groups appear on screen.
        addGroup(list, systemInfo);
        addGroup(list, storageInfo);
        addGroup(list, cpuInfo);
        addGroup(list, displayInfo);
        addGroup(list, cameraInfo);
        addGroup(list, batteryInfo);
        addGroup(list, bodyInfo);
        addGroup(list, osInfo);
        addGroup(list, connectivityInfo);
        addGroup(list, networkInfo);
        addGroup(list, sensorInfo);
        return list;
    }

    // The benchmark app's info is bundled as JSON in the assets.
    static void loadBenchmarkApp(PhoneInfoFragment fragment) {
        String json = null;
        AssetManager assets = fragment.getActivity().getAssets();
        InputStream stream = null;
        try {
            stream = assets.open("antt");
            json = FileUtilsEx.readTextStream(stream, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (json != null) {
            fragment.benchmarkApp = JsonUtils.getInstance().fromJson(json, AppInfo.class);
        }
    }

    /**
     * Builds only the system and storage groups, stores the flat list in infoItems and returns
     * that same list, which bindInfoAdapter then wraps.
     */
    static List<InfoEntry> buildBasicInfoList(PhoneInfoFragment fragment) {
        InfoGroup systemInfo = fragment.buildSystemInfo();
        InfoGroup storageInfo = fragment.buildStorageInfo();
        int count = systemInfo.getEntryCount() + storageInfo.getEntryCount();
        fragment.infoItems = new ArrayList<>(count);
        fragment.infoItems.add(systemInfo);
        fragment.infoItems.addAll(systemInfo.getItems());
        fragment.infoItems.add(storageInfo);
        fragment.infoItems.addAll(storageInfo.getItems());
        return fragment.infoItems;
    }

    static void bindInfoAdapter(PhoneInfoFragment fragment) {
        // The adapter is created only once. Later calls leave it and its list untouched, even if
        // infoItems has been replaced since.
        if (fragment.infoAdapter == null) {
            fragment.infoAdapter = new InfoListAdapter(fragment.getActivity(), fragment.infoItems);
            fragment.infoList.setAdapter(fragment.infoAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.title_phone_info);
        downloadManager = FileDownloadManager.getInstance(getActivity());
        systemInfoTask = new PhoneInfoLoader(this, getActivity());
        systemInfoTask.start();
        // A task still running from an earlier call is kept instead of starting another; the byte
        // argument is passed as 0.
        if (!ThreadUtils.isAsyncTaskRunning(benchmarkLoadTask)) {
            benchmarkLoadTask = new BenchmarkLoadTask(this, (byte) 0);
            ThreadUtils.compatAsyncTaskExecute(benchmarkLoadTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loader and cancels the benchmark task, both started in onActivityCreated.
        systemInfoTask.stop();
        ThreadUtils.cancelAsyncTask(benchmarkLoadTask);
    }

}

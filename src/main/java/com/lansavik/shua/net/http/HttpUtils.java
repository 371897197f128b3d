/*
 * Builds a URL query-parameter string that describes the device and the app once per process. It
 * includes screen size, network country and operator, platform version, build fields, phone ids,
 * the app version and a channel id read from manifest metadata. The result is cached in a static
 * field, so later calls return the first string even if the passed Context or the device state has
 * changed since.
 */
package com.lansavik.shua.net.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;

import org.apache.http.NameValuePair;

import z.hol.net.http.HttpDataFetch;
import z.hol.utils.android.PhoneState;

public class HttpUtils {

    /**
     * Channel id taken from the XY_CHANNEL_ID manifest meta-data; it stays 0 if the package lookup
     * fails.
     */
    private static int DIS_NO = 0;
    /**
     * Cached parameter string; null or empty means it has not been built yet.
     */
    private static String API_PARAMS = null;

    public static String getAPIParams(Context context) {
        // The string is rebuilt whenever the cache is null or empty, so only a non-empty result is
        // reused by later calls.
        if (TextUtils.isEmpty(API_PARAMS)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            final int sw = dm.widthPixels, sh = dm.heightPixels;

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String cc = manager.getNetworkCountryIso(), op = manager.getNetworkOperator();

            final String pfver = android.os.Build.VERSION.RELEASE;
            final int pfvercode = android.os.Build.VERSION.SDK_INT;

            final String product = Build.PRODUCT,
                    brand = Build.BRAND,
                    board = Build.BOARD,
                    manufacturer = Build.MANUFACTURER;
            final PhoneState phoneState = PhoneState.get(context);
            final String imei = phoneState.getPhoneId(),
                    imsi = phoneState.getPhoneIMSI(),
                    model = Build.MODEL,
                    pf = "android",
                    device = Build.DEVICE;

            // Fallbacks used when the package lookup fails: an empty version name and version code
            // 1.
            String version = "";
            int ver = 1;
            PackageManager pm = context.getPackageManager();

            try {
                PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
                version = pkgInfo.versionName;
                ver = pkgInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                PackageItemInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                // Bundle.getInt returns 0 when the key is absent, so a manifest without this entry
                // sends media=0.
                DIS_NO = bundle.getInt("XY_CHANNEL_ID");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Names and values are paired by position, so both arrays must keep the same order and
            // length of 20. For example, ver gets the version name while verint and version both
            // get the version code, macaddr is sent empty, and media carries the channel id.
            List<NameValuePair> params = HttpDataFetch.createNameValuePairs(
                    new String[]{"sw", "sh", "imei", "imsi", "md", "pf", "ver", "verint", "macaddr", "device",
                            "version", "pfver", "pfvercode",
                            "op", "cc", "media", "product", "brand", "board", "manufacturer"},
                    new String[]{String.valueOf(sw), String.valueOf(sh), imei, imsi, model, pf, version,
                            String.valueOf(ver), "", device, String.valueOf(ver), pfver, String.valueOf(pfvercode),
                            op, cc, String.valueOf(DIS_NO), product, brand, board, manufacturer});

            // 生成params字符串
            API_PARAMS = HttpDataFetch.toGetOperationParams(params, null);
        }
        return API_PARAMS;
    }

}

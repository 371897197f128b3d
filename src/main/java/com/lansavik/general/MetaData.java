/*
 * Reads values from the application's manifest meta-data Bundle. The int reader falls back to a
 * default when the key is absent or the package lookup fails. The channel-number reader caches the
 * first positive value of the xinyi_id key in a static field and otherwise returns
 * DEFAULT_DIS_NUM. The string reader returns the default for missing or non-string values.
 */
package com.lansavik.general;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaData {
    public static final int DEFAULT_DIS_NUM = 1000;
    
    /**
     * -1 means nothing is cached yet. It stays -1 when no positive id is found, so each such call
     * reads the manifest again.
     */
    private static int sAppDisNum = -1;

    public static int getAppDisNum(Context con, String appkeyName,
            int defaultVal) {
        int disNo = defaultVal;
        ApplicationInfo appInfo;
        try {
            PackageManager pkgMgr = con.getPackageManager();
            appInfo = pkgMgr.getApplicationInfo(con.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;

            // Without the containsKey check, getInt would return 0 for a missing key and overwrite
            // the default.
            if (bundle != null && bundle.containsKey(appkeyName)){ 
            	disNo = bundle.getInt(appkeyName); 
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            disNo = defaultVal;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return disNo;
    }

    /**
     * 获取是否为 Google 渠道打包版
     * 
     * @param context
     * @return true，如果是 Google 渠道版
     */
    public static boolean isGoogleChanel(Context context) {
        // True only when the channel number equals 2020; an unset channel yields DEFAULT_DIS_NUM,
        // so it gives false.
        return getAppDisNum(context) == 2020;
    }
    
    /**
     * 获取渠道号，未设置时返回 DEFAULT_DIS_NUM
     * @param context
     * @return
     */
    public static int getAppDisNum(Context context){
    	if (sAppDisNum == -1) {
    		int id = getAppDisNum(context, "xinyi_id", -1);
    		// Zero or negative ids, including the -1 default for a missing key, are not cached.
    		if (id >0) {
    			sAppDisNum = id;
			}else {
				return DEFAULT_DIS_NUM;
			}
		}
    	return sAppDisNum;
    }

    /**
     * 获取在 AndroidManifest.xml 中设置的特定的 metadata 标签
     * @param context
     * @param key 标签的名称
     * @param def 默认值，如果没有获取到，则返回此值
     * @return 返回 metadata 的值，有可能是null
     */
    public static String getAppMetaValue(Context context, String key,
            String def) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                String val = bundle.getString(key);
                if (val != null) {
                    return val;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }
}

/*
 * Stores and reads a UUID string in the private shared-preferences file st__pref; getUUID returns
 * null until setUUID has run. commit writes synchronously, so setUUID blocks until the value is on
 * disk.
 */
package com.lansavik.shua.sta;

import android.content.Context;
import android.content.SharedPreferences;

public class StSetting {
    public static final String ST_SETTING_NAME = "st__pref";

    public static final String DATA_UUID = "uuid";

    public static void setUUID(Context context, String uuid) {
        SharedPreferences sp = context.getSharedPreferences(ST_SETTING_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(DATA_UUID, uuid).commit();
    }

    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ST_SETTING_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(DATA_UUID, null);
    }

}

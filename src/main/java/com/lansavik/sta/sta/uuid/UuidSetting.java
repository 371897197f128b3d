/*
 * Reads and writes the generated UUID in a private SharedPreferences file, the persistent store
 * behind UuidGen's in-memory cache.
 */
package com.lansavik.sta.sta.uuid;

import android.content.Context;
import android.content.SharedPreferences;

public class UuidSetting {
    public static final String ST_SETTING_NAME = "st__pref";
    public static final String DATA_UUID = "uuid";

    public static void setUUID(Context context, String uuid){
        SharedPreferences pref = context.getSharedPreferences(ST_SETTING_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is saved before UuidGen.gen returns.
        pref.edit().putString(DATA_UUID, uuid).commit();
    }
    public static String getUUID(Context context){
        SharedPreferences pref = context.getSharedPreferences(ST_SETTING_NAME, Context.MODE_PRIVATE);
        // Returns null when nothing was stored yet, which makes UuidGen build and save a new id.
        return pref.getString(DATA_UUID, null);
    }

}

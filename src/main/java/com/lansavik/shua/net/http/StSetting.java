/*
 * Stores and reads a UUID string in the private "st__pref" shared preferences under the key
 * "uuid"; getUUID returns null until setUUID has stored a value.
 */
package com.lansavik.shua.net.http;

import android.content.Context;
import android.content.SharedPreferences;

public class StSetting {
    public static final String ST_SETTING_NAME    = "st__pref";
    public static final String DATA_UUID          = "uuid";

    public static void setUUID(Context ctx , String uuid){
        SharedPreferences sp     = ctx.getSharedPreferences(ST_SETTING_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, so the value is saved before setUUID returns.
        editor.putString(DATA_UUID, uuid).commit();
    }

    public static String getUUID(Context ctx){
        SharedPreferences sp     = ctx.getSharedPreferences(ST_SETTING_NAME, Context.MODE_PRIVATE);
        return sp.getString(DATA_UUID, null);
    }

}

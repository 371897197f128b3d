/*
 * Builds HashMaps from a flat varargs list read as key, value, key, value, and passes each key
 * through String.valueOf. A null array or fewer than two arguments yields null instead of an empty
 * map.
 */
package com.lansavik.shua.sta;

import java.util.HashMap;

public class StUtils {

    /**
     * Values are also passed through String.valueOf, so a null value is stored as the text "null".
     */
    public static HashMap<String, String> createStrMap(Object... params) {
        if (params == null || params.length < 2) {
            return null;
        }
        int len = params.length;
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < len; i += 2) {
            String key = String.valueOf(params[i]);
            String value = String.valueOf(params[i + 1]);
            map.put(key, value);
        }

        return map;
    }

    /**
     * Values keep their original objects; a repeated key keeps the value paired with its last
     * occurrence.
     */
    public static HashMap<String, Object> createMap(Object... params) {
        if (params == null || params.length < 2) {
            return null;
        }
        int len = params.length;
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < len; i += 2) {
            String key = String.valueOf(params[i]);
            Object value = params[i + 1];
            map.put(key, value);
        }

        return map;
    }
}

/*
 * Builds maps from alternating key and value arguments, used for the extra data attached to
 * statistics records.
 */
package com.lansavik.sta.sta;

import java.util.HashMap;

public class StUtils {

    /**
     * 将参数转换为Map结构。<p>
     * <pre>第一个参数为需要统计的String类型的key，第二个参数为value</pre>
     * <pre>第三个参数放置第三个key，第四个放置第三个的value。以下类推</pre>
     * @param objs Object类型数组
     * @return Map实例，如果objs为null或者objs.length小于2则返回null
     * @throw 如果objs.length不是双数则会抛出异常
     */
    public static HashMap<String, String> createStrMap(Object... objs) {
    	HashMap<String, String> map;
        if (objs == null || objs.length < 2) {
            map = null;
        } else {
            
            int len = objs.length;
            map = new HashMap<String, String>();
            for (int i = 0; i < len; i++) {
                // Each pass reads a key and advances i to its value, so ("a", 1, "b", null) gives
                // a to "1" and b to "null"; with an odd count the last ++i runs past the array and
                // throws, and a repeated key keeps its last value.
                String key = String.valueOf(objs[i]);
                String value = String.valueOf(objs[++i]);
                map.put(key, value);
            }
        }
        return map;

    }
    public static HashMap<String, Object> createMap(Object... objs) {
    	HashMap<String, Object> map;
        if (objs == null || objs.length < 2) {
            map = null;
        } else {
            
            int len = objs.length;
            map = new HashMap<String, Object>();
            for (int i = 0; i < len; i++) {
                String key = String.valueOf(objs[i]);
                // Same pairing as createStrMap, but values are kept as given, so null stays null
                // instead of becoming "null".
                Object value = objs[++i];
                map.put(key, value);
            }
        }
        return map;
    	
    }
}

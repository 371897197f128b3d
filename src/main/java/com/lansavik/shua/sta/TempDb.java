/*
 * Gson-serialized holder of a counter and id-keyed records under short JSON keys.
 */
package com.lansavik.shua.sta;

import com.google.gson.annotations.SerializedName;

import java.util.Hashtable;

public class TempDb {
    @SerializedName("fb")
    public long count;

    @SerializedName("gg")
    public Hashtable<Long, Statise> base;
}

/*
 * Shape written to and read from the store file: the id counter and the record table.
 */
package com.lansavik.sta.sta;

import com.google.gson.annotations.SerializedName;

import java.util.Hashtable;

public class TempDb {

    @SerializedName("fb")
    public long count;
    @SerializedName("gg")
    public Hashtable<Long, Statise> base;
}

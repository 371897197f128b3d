/*
 * Gson-mapped page of results: the item list, the page count, the current page number, and two
 * totals read from keys that differ only in case.
 */
package com.fenvazo.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 表示分页的数据
 * 
 * @param <T>
 */
public class PagedData<T> {

    @com.google.gson.annotations.SerializedName("data")
    public List<T> data;

    @SerializedName("pageCount")
    public int pageCount = 0;

    @SerializedName("pageNo")
    public int currentPage = 0;

    @SerializedName("dataCount")
    public int dataCount = 0;

    @SerializedName("datacount")
    public int appDataCount = 0;

    /**
     * Compares page numbers only. Both default to 0, so a page whose counts were never filled also
     * reports no more data.
     */
    public boolean noMoreData() {
        return pageCount == currentPage;
    }

    public boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    public int size() {
        return data != null ? data.size() : 0;
    }

    public int getDataCount() {

        return dataCount;
    }

}

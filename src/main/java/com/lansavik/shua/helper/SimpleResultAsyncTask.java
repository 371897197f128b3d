package com.lansavik.shua.helper;

import android.os.AsyncTask;

import com.fenvazo.android.model.PagedData;

import java.util.List;

/**
 * Api数据返回获取
 */
public abstract class SimpleResultAsyncTask<Result> extends AsyncTask<Void, Void, Result> {

    /**
     * 列表数据获取
     *
     * @param <Item> 列表项类型
     */
    public static abstract class ListResultAsyncTask<Item> extends SimpleResultAsyncTask<List<Item>> {

    }

    /**
     * 分页数据获取
     *
     * @param <Item> 列表项类型
     */
    public static abstract class PageResultAsyncTask<Item> extends SimpleResultAsyncTask<PagedData<Item>> {
    }

}

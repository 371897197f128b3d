/*
 * Maps each download task id to a single sub id; putting an existing task id replaces the old sub
 * id.
 */
package com.lansavik.shua.service;

import android.support.v4.util.LongSparseArray;

/**
 * 保存下载任务的id
 * 
 */
public class DownloadTaskIdCache {
    
    private LongSparseArray<Long> mTaskIdMap = new LongSparseArray<Long>();
    
    public void put(long taskId,long subId) {
        mTaskIdMap.put(taskId, subId);
    }
    
    public Long get(long taskId) {
        // Returns null when the task id has no entry.
        return mTaskIdMap.get(taskId);
    }
    
    public void remove(long taskId) {
        mTaskIdMap.remove(taskId);
    }
}

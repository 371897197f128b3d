/*
 * Defines callbacks whose type argument is one of the four TYPE_ constants, reporting progress and
 * errors and answering whether the work was cancelled.
 */
package com.lansavik.shua.util;

public interface ProgressListener {
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_CALLS = 1;
    public static final int TYPE_APPS = 2;
    public static final int TYPE_SMS = 3;
    
    public void onProgress(int type, int total, int current, Object obj);
    public void onError(int type, int cur, Object object);
    public boolean isCancelled();
}

/*
 * Callback interface with a single no-argument hook for when a task is removed.
 */
package com.velbenix.download.adapter;

public interface OnTaskRemoveListener {
    public void onRemoveTask();
}

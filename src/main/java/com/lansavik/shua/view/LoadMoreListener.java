package com.lansavik.shua.view;

/**
 * The load-more listener that the ROM lists hand to DynamicLoadingListView.setLoadListener.
 */
public interface LoadMoreListener extends LoadingListener {
}

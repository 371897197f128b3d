package com.lansavik.shua.view;

/**
 * Told by a DynamicLoadingListView that it wants its next page: the list reached its end, or
 * startLoading was called. The callee loads and then calls loadComplete or loadFailed on the list.
 */
public interface LoadingListener {

	void onLoadMore();
}

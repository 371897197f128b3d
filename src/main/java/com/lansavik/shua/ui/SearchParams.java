package com.lansavik.shua.ui;

/**
 * The search results' request: the same fields as the ROM list's.
 */
class SearchParams extends RequestParams {
}

/*
 * Tracks paging for a list loaded PAGE_SIZE rows at a time, starting from page 0. nextPage
 * computes the candidate index without committing it, and nextValid commits it once that load
 * succeeds. restore returns to the first page and resets both end flags.
 */
package com.lansavik.shua.util;

import java.io.Serializable;

public class Page implements Serializable {

    private static final long serialVersionUID = -4817014814982337376L;
    /**
     * 一页10行数据
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 当前的页码，0表示第一页
     */
    public int currentPager = 0;
    /**
     * 用于标记已经没有更多数据了
     */
    public boolean noMoreData = false;
    /**
     * 用于标记当前是否还需要显示出 《我是有底线的》 toast
     */
    public boolean needShowEndToast = true;

    /**
     * Candidate page from the last nextPage call, -1 before any call. With currentPager 2,
     * nextPage returns 3, and currentPager stays 2 until nextValid.
     */
    private int next = -1;

    public int nextPage() {
        next = currentPager + 1;
        return next;
    }

    public void nextValid() {
        currentPager = next;
    }

    public void restore() {
        currentPager = 0;
        noMoreData = false;
        needShowEndToast = true;
    }
}

package com.common.api.data;

import java.util.List;

/**
 * One page of a paged list: its items and where it stands among the pages (page counts from 1).
 */
public class PageResult<T> {
	public List<T> list;
	public int page;
	public int pageCount;

	public PageResult(List<T> list, int page, int pageCount) {
		this.list = list;
		this.page = page;
		this.pageCount = pageCount;
	}

	/**
	 * True when no page follows this one.
	 */
	public boolean isLastPage() {
		return page >= pageCount;
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}
}

package com.common.api.data;

import java.util.List;

/**
 * One page of a paged list: its items and where it stands among the pages (page counts from 1).
 */
public class PageResult<T> {
	public List<T> list;
	public int page;
	public int pageCount;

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

package com.lansavik.shua.util;

import java.io.Serializable;

/**
 * Where a paged list stands: the last page loaded (0 before the first; the server counts from 1)
 * and whether a page load is running.
 */
public class PageParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public int page = 0;
	public boolean loading = false;
}

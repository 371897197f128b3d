package com.lansavik.shua.util;

/**
 * Which page of a paged list to ask for next (pages count from 1), and whether the last one came.
 */
public class Paging {
	private int page = 1;
	public boolean lastPage = false;

	public int getPage() {
		return page;
	}

	public void nextPage() {
		page++;
	}
}

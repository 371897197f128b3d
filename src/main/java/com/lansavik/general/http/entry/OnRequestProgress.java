package com.lansavik.general.http.entry;

/**
 * 网络请求进度监听
 */
public interface OnRequestProgress {
	/**
	 * 网络请求进度
	 * @param current 当前请求字节数
	 * @param total 总共请求字节数
	 */
	public void onProgress(long current, long total);
}

/*
 * Plain holder of a splash version number and its image URL.
 */
package com.lansavik.shua.model;

/**
 * 启动页
 */
public class Splash {
	
	public int version;
	public String url;
	/**是否使用默认图片*/
	public boolean isRestoreToDefault() {
		return version == -1;
	}
}

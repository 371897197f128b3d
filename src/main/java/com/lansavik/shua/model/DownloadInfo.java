/*
 * Constants that tag a download by package kind (numeric codes) and by the screen it came from.
 * The origin has two forms: string labels and separate integer codes.
 */
package com.lansavik.shua.model;

/**
 * 下载信息
 * 
 * 
 */
public class DownloadInfo {

	/**下载包是手机rom*/
	public static final int TYPE_ROM = 1044;
	
	/**下载包是手机app*/
	public static final int TYPE_APP = 1024;

	/**
	 * The themes code 1034 lies between the app code 1024 and the ROM code 1044.
	 */
	public static final int TYPE_THEMES = 1034;

    public static final String FROM_UNKNOWN = "unknown";
    /**主页面下载*/
    public static final String FROM_MAIN = "main";
    /**归档、工具页下载*/
    public static final String FROM_TOOLS = "tools";
    /**主题页页面下载*/
    public static final String FROM_THEME = "theme";
    /**主页更新推荐*/
    public static final String FROM_UPDATE_RECOMMED = "update_recommed";
    
    /**
     * Integer origin codes run 1 to 3; the "unknown" string origin has no integer counterpart
     * here.
     */
    public static final int ADD_FROM_TOOLS = 2;
    public static final int ADD_FROM_THEMES = 3;
    public static final int ADD_FROM_MAIN = 1;
}

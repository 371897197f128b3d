/*
 * Constants for network type, connection state, storage state, download messages, download
 * locations and download resource types; the class holds values only and has no behavior.
 */
package com.brivetec.bean;

public class BriveTec {
	//------------网络类型----------//
	public static final int NET_TYPE_UNKNOWN = 0;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_MOBILE = 2;
	
	//-------网络连接状态-------//
	public static final int NET_CONNECT_NULL = 0;
	public static final int NET_CONNECT_WAP = 1;
	public static final int NET_CONNECT_NET = 2;
	public static final int NET_CONNECT_WIFI = 3;
	
	//-------sdcard状态-------//
	public static final int SDCARD_STATE_UNMOUNTED = 1;
	/**
	 * 1<<1 equals 2, so the states are 1, 2 and 3, and MOUNTED (3) has the same bits as UNMOUNTED
	 * | LACKSPACE; they work only as distinct values, not as combinable flags.
	 */
	public static final int SDCARD_STATE_LACKSPACE = 1<<1;
	public static final int SDCARD_STATE_MOUNTED = 3;
	
	//---------下载消息---------//
	public static final int MSG_DOWNLOAD_RUN = -1;
	public static final int MSG_DOWNLOAD_PROGRESS = 1;
	public static final int MSG_DOWNLOAD_ERROR = 1<<1;
	public static final int MSG_DOWNLOAD_FINISH = 3;
	
	
	//-----下载资料存放位置--------//
	public static final int LOCATION_SDCARD = 1;
	public static final int LOCATION_DATA = 1<<1;
	/**
	 * The paths are relative, and the apk and rom folders sit inside the common lansavik folder
	 * that LOCATION_DOWNLOAD_ELSE names.
	 */
	public static final String LOCATION_DOWNLOAD_APK = "lansavik/apk";
	public static final String LOCATION_DOWNLOAD_ROM = "lansavik/rom";
	public static final String LOCATION_DOWNLOAD_ELSE = "lansavik";
	
	//-----资源下载类型--------//
	public static final int DOWNLOAD_TYPE_APK = 1;
	public static final int DOWNLOAD_TYPE_ROM = 1<<1;
	public static final int DOWNLOAD_TYPE_LANSAVIK = 3;
	public static final int DOWNLOAD_TYPE_RECOVERY = 4;
	public static final int DOWNLOAD_TYPE_FLUSHZIP = 5;
	
	/**
	 * 0xff is 255, well outside the 1 to 5 range of the specific types.
	 */
	public static final int DOWNLOAD_TYPE_ELSE = 0xff;
}

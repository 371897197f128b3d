/*
 * Shared constants for download task states, connection states, download kinds and states, list
 * item types, file types, local file actions, handler message codes and network states. The same
 * number is reused across groups, so a code has meaning only once its group is known.
 */
package com.lansavik.shua.model;

public class ConstantBean {

    /**
     * Task lifecycle codes run from 0 to 2.
     */
    public static final int TASK_STATUS_RUN = 0;
    public static final int TASK_STATUS_PAUSE = 1;
    public static final int TASK_STATUS_FINISH = 2;
    
    /**
     * Connection states for fetching the flush zip URL start at 1, so 0 is not a valid state here.
     */
    public static final int STATE_GETFLUSHZIP_URL_CONNECTING = 1;
    public static final int STATE_GETFLUSHZIP_URL_CONNECTED = 2;
    public static final int STATE_GETFLUSHZIP_URL_LOSTCONNECT = 3;

    public static final int TYPE_DOWNLOAD_ROM = 0;
    public static final int TYPE_DOWNLOAD_APK = 1;
    public static final int TYPE_DOWNLOAD_ELSE = 2;

    public static final int APP_STATE_NORMAL = 0; // 未知状态
    public static final int APP_STATE_RUNNING = 1; // 下载中状态
    public static final int APP_STATE_COMPLETE = 2; // 下载完成状态
    public static final int APP_STATE_STOP = 3; // 下载停止状态
    public static final int APP_STATE_PAUSE = 4; // 下载暂停状态

    public static final int APP_TYPE_ROM = 0;
    public static final int APP_TYPE_APK = 1;
    public static final int APP_TYPE_SEPARATOR = 2;
    public static final int APP_TYPE_NULL = 3;

    /**
     * Selects between the normal and the ROM layout of a file adapter.
     */
    public final static int FILEADAPTER_TYPE_NORMAL = 0;
    public final static int FILEADAPTER_TYPE_ROM = 1;

    /*
     * file part
     */
    public final static String LOCATION_DOWNLOAD_APK = "lansavik/apk";
    public final static String LOCATION_DOWNLOAD_ROM = "lansavik/rom";
    /**
     * A relative path with no leading slash. It matches the "lansavik/config" tail used by the
     * config paths in FlushData.
     */
    public final static String LOCATION_DOWNLOAD_CONFIG = "lansavik/config";

    public static final int FILE_TYPE_UNKNOWN = 0;
    public static final int FILE_TYPE_RM = 1;
    public static final int FILE_TYPE_AVI = 2;
    public static final int FILE_TYPE_3GP = 3;
    public static final int FILE_TYPE_WMV = 4;
    public static final int FILE_TYPE_FLV = 5;
    public static final int FILE_TYPE_MP4 = 6;
    public static final int FILE_TYPE_F4V = 7;
    /**
     * ZIP uses 21, outside the run of the other codes. JPG and PNG share 8, so a code of 8 does
     * not tell the two image types apart.
     */
    public static final int FILE_TYPE_ZIP = 21;
    public static final int FILE_TYPE_JPG = 8;
    public static final int FILE_TYPE_PNG = 8;
    public static final int FILE_TYPE_APK = 9;
    public static final int FILE_TYPE_MP3 = 10;

    /**
     * -1 marks a file type that is refused, which is distinct from the 0 used for an unknown type.
     */
    public static final int FILE_TYPE_UNACCPET = -1;

    /**
     * Codes 0 to 6 name local file roles and actions in the flashing flow.
     */
    public static final int FILE_LOCAL_DIR = 0;
    public static final int FILE_LOCAL_RECOVERY = 1;
    public static final int FILE_LOCAL_FLUSH = 2;
    public static final int FILE_LOCAL_BUSYBOX = 3;
    public static final int FILE_LOCAL_FLASHIMG = 4;
    public static final int FILE_LOCAL_REBOOT = 5;
    public static final int FILE_LOCAL_BREAK = 6;

    /**
     * Message codes: the run notice is -1, the rest run from 1 to 7, and none uses 0.
     */
    public static final int MSG_DOWNLOAD_RUN = -1;
    public static final int MSG_DOWNLOAD_PROGRESS = 1;
    public static final int MSG_DOWNLOAD_ERROR = 2;
    public static final int MSG_DOWNLOAD_FINISH = 3;
    public static final int MSG_APK_CHANGE = 4;
    public static final int MSG_APP_NEWVERSION = 5;
    public static final int MSG_RECOVERY_PATH = 6;
    public static final int MSG_MULDOWNLOAD_PROGRESS = 7;

    /** 没网 */
    public static final int NET_STATE_LOSTCONNECTED = 0;
    /** wifi连接 */
    public static final int NET_STATE_CONNECTED_WIFI = 1;
    /** 手机流量 */
    public static final int NET_STATE_CONNECTED_MOBILE = 2;

    // item type
    public static final int APPITEM_TYPE_SYSTEM_TAG = 0;
    /**
     * App list rows alternate between a tag row and its entries: the system tag (0), system apps
     * (1), the data tag (2) and data apps (3).
     */
    public static final int APPITEM_TYPE_SYSTEM = 1;
    public static final int APPITEM_TYPE_DATA_TAG = 2;
    public static final int APPITEM_TYPE_DATA = 3;

}

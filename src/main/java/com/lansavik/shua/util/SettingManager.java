/*
 * Persists app and user settings in the private SharedPreferences file named by SETTING_FILE,
 * through typed getters and setters keyed by the constants in Data, Time and Key. getInstance
 * lazily creates and caches one instance built on the application context, and each setter takes a
 * fresh editor and commits at once. Several checks compare stored values against the running
 * version code from Utils.getVersionCode to decide whether the one-key flag is still valid or the
 * feature page is still due.
 */
package com.lansavik.shua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.lansavik.helper.ProductKeyHelper;
import com.brivetec.tools.MachineUtil;

import java.io.File;

public class SettingManager {
    
    private static SettingManager sInstance;
    private Context mContext;
    private SharedPreferences mPreferences;
    
    /**
     * Only the application context of the first caller's context is kept; later calls ignore their
     * argument.
     */
    public static SettingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingManager(context.getApplicationContext());
        }
        return sInstance;
    }
    
    /**
     * The constructor is public, so instances can also exist beside the cached one; all of them
     * read and write the same preferences file.
     */
    public SettingManager(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
    }
    
    /**
     * Returns a new Editor on each call, so every setter below commits exactly one change on its
     * own.
     */
    private SharedPreferences.Editor getEditor() {
        return mPreferences.edit();
    }
    
    public static final String SETTING_FILE = "setting";
    /**
     * Preference key names; the members here are keys, not stored values.
     */
    public interface Data{
        /**
         * 写入当前登录用户信息
         */
        String USER_USERID = "userid";
        String USER_TOKEN = "TOKEN";
        String USER_FACE="userface";
        String USER_NAME="nickname";
        String USER_MSG="msg";
        String USER_EMAIL="email";
        String USER_CHECK="check";
        String USER_PASS="pass";
        
        /**
         * 升级
         */
        String AUTO_UPDATE = "auto_self_update";
        /**
         * 宣传图版本
         */
        String SPLASH_VERSION = "splash";
        /**
         * 特性说明页
         */
        String FEATURE_VERSION = "feature_version";
        
        /**
         * 是否同意使用许可协议
         */
        String AGREE_LICENCE = "agree_licence";
        String VERSION = "ver";
        String BACKUP_DIR = "backup_dir";
        String PRODUCT = "product";
        String MODEL = "model";
        String DEVICE = "device_key";
        /**
         * 一键支持标记
         */
        String SUPPORT_ONE_KEY = "one_key_supportv2";
        
        String APP_COOL_ON = "appcool_on";
    }
    
    /**
     * Millisecond units built from SECOND: MINUTES is 60000, HOUR 3600000 and DAY 86400000; the
     * String members are preference keys for timestamps and intervals.
     */
    public interface Time{
        long SECOND = 1000;
        long MINUTES = SECOND * 60;
        long HOUR = MINUTES * 60;
        long DAY = HOUR * 24;
        String UPDATE = "update_interval";
        String LAST_UPDATE = "last_update";
        String LAST_APPCOOL_CHECK = "last_appcool";
        String LAST_AD = "last_ad";
        String LAST_SPLASH = "splash_interval";
    }
    
    public interface Key {
        String VERSION = "version_";
        String IGNORE_VERSION = "ignore_version_";
        String BACKUP_FOLDER = "backup_folder";
        String CHECK_UPDATE = "check_update";
        String ABOUT = "about";
        String ADD_SHORTCUT = "shortcut_added";
        /**
         * 是否已同意使用条款
         */
        String AGREE_MENTS="agreements";
        /**
         * 是否已同意《XXXX客户服务改进计划》
         */
        String AGREE_IMPROVEEXPERIENCE="improveexperience";
        /**
         * 是否已同意《XXXX隐私声明》
         */
        String AGREE_PRIVACYSTAMENT="privacystatement";
        String AUTO_SHOW_INSTALL_UI = "auto_show_install";
        /**
         * 非wifi环境下载提醒
         */
        String MOBILE_DOWNLOAD_ALERTR = "mobile_download_alert";
    }
 
    /**
     * Each user field is stored as its own string and reads back as null when absent; commit()
     * writes synchronously on the calling thread, and its result is ignored here as in every
     * setter.
     */
    public void setUserid(String userid){
        getEditor().putString(Data.USER_USERID, userid).commit();
    }
    
    public String getUserid(){
        return mPreferences.getString(Data.USER_USERID, null);
    }
    
    public void setToken(String token){
        getEditor().putString(Data.USER_TOKEN, token).commit();
    }
    public String getToken(){
        return mPreferences.getString(Data.USER_TOKEN, null);
    }
    public void setUserFace(String userFace){
        getEditor().putString(Data.USER_FACE, userFace).commit();
    }
    public String getUserFace(){
        return mPreferences.getString(Data.USER_FACE, null);
    }
    public void setNickName(String nickName){
        getEditor().putString(Data.USER_NAME, nickName).commit();
    }
    public String getNickName(){
        return mPreferences.getString(Data.USER_NAME, null);
    }
    public void setMsg(String msg){
        getEditor().putString(Data.USER_MSG, msg).commit();
    }
    public String getMsg(){
        return mPreferences.getString(Data.USER_MSG, null);
    }
    public void setEmail(String email){
        getEditor().putString(Data.USER_EMAIL, email).commit();
    }
    public String getEmail(){
        return mPreferences.getString(Data.USER_EMAIL, null);
    }
    public void setRemCheck(boolean rem){
        getEditor().putBoolean(Data.USER_CHECK, rem).commit();
    }
    public boolean getRemCheck(){
        return mPreferences.getBoolean(Data.USER_CHECK, false);
    }
    public void setPassword(String pass){
        getEditor().putString(Data.USER_PASS, pass).commit();
    }
    public String getPassword(){
        return mPreferences.getString(Data.USER_PASS, null);
    }
    
    public void setLastUpdateTimestamp(long last) {
        getEditor().putLong(Time.LAST_UPDATE, last).commit();
    }
    
    public long getLastUpdateTimestamp() {
        return mPreferences.getLong(Time.LAST_UPDATE, 0);
    }
    
    /**
     * Returns the stored last update time plus Time.SECOND (1000 ms); with nothing stored the
     * result is 1000.
     */
    public long getNextUpdateTime() {
        return getLastUpdateTimestamp() + Time.SECOND;
    }
       
    public void setModel(String model) {
        getEditor().putString(Data.MODEL, model).commit();
    }
    
    public String getModel() {
        return mPreferences.getString(Data.MODEL, null);
    }
    
    /**
     * Stores the running device's Build.DEVICE value under the DEVICE key.
     */
    public void setDefaultDevice() {
        getEditor().putString(Data.DEVICE, Build.DEVICE).commit();
    }
    
    /**
     * Stored as an int so that -1 can mean never set: 1 means supported, 0 means not.
     */
    public void setOneKeySupport(boolean support) {
        getEditor().putInt(Data.SUPPORT_ONE_KEY, support ? 1 : 0).commit();
    }
    
    /**
     * Any stored value other than 0 counts as supported, including the unset default of -1.
     */
    public boolean isOneKeySupport() {
        return mPreferences.getInt(Data.SUPPORT_ONE_KEY, -1) == 0 ? false : true;
    }
    
    /**
     * Records the current version code; isOneKeyChecked trusts the one-key flag only while this
     * matches the running version.
     */
    public void setVersion() {
        int version = Utils.getVersionCode(mContext);
        getEditor().putInt(Data.VERSION, version).commit();
    }
    
    public int getVersion() {
        return mPreferences.getInt(Data.VERSION, 0);
    }
    
    public void setAppcoolOn(boolean isOn) {
        getEditor().putBoolean(Data.APP_COOL_ON, isOn).commit();
    }
    
    public boolean isAppcoolOn() {
        return mPreferences.getBoolean(Data.APP_COOL_ON, false);
    }
    
    public void setLastAppCoolCheckTimestampe(long time) {
        getEditor().putLong(Time.LAST_APPCOOL_CHECK, time).commit();
    }
    
    public long getLastAppCoolCheckTimestamp() {
        return mPreferences.getLong(Time.LAST_APPCOOL_CHECK, 0);
    }
    
    /**
     * True only when the stored version equals the current version code and the one-key flag has
     * been written; if that flag says supported, the device id from ProductKeyHelper must also be
     * non-empty. For example, flag 0 gives true whatever the device id, flag 1 with an empty id
     * gives false, and after an upgrade the result stays false until setVersion runs again.
     */
    public boolean isOneKeyChecked() {
        boolean check = false;
        if (getVersion() == Utils.getVersionCode(mContext)) {
            ProductKeyHelper helper = ProductKeyHelper.getInstance();
            String device = helper.getDeviceId();
            int checkFlag = mPreferences.getInt(Data.SUPPORT_ONE_KEY, -1);
            boolean support = isOneKeySupport();
            if (checkFlag != -1) {
                check = true;
                if (support && TextUtils.isEmpty(device)) {
                    check = false;
                }
            }
        }
        return check;
    }
    
    /**
     * Stores the path only if it names an existing directory; any other path is ignored without
     * notice, keeping the previous value.
     */
    public void setBackupDir(String dir) {
        File f = new File(dir);
        if (f.isDirectory()) {
            getEditor().putString(Data.BACKUP_DIR, dir).commit();
        }
    }
    
    public void setFeatureVersion() {
        getEditor().putInt(Data.FEATURE_VERSION, Utils.getVersionCode(mContext)).commit();
    }
    
    public int getFeatureVersion() {
        return mPreferences.getInt(Data.FEATURE_VERSION, 0);
    }
    
    /**
     * True whenever the stored feature version differs from the running version code, so it stays
     * true until setFeatureVersion records the current one; the default 0 differs from any
     * non-zero code.
     */
    public boolean needShowFeature() {
        return Utils.getVersionCode(mContext) != getFeatureVersion();
    }
    
    /**
     * The fallback, a backup folder under MachineUtil.getSDPath(), is used only when nothing is
     * stored; without an SD path the fallback is an empty string.
     */
    public String getBackupDir() {
        String defaultPath = "";
        if(MachineUtil.getSDPath() != null){
            defaultPath = MachineUtil.getSDPath() + File.separator + "lansavik/backup";
        }
        return mPreferences.getString(Data.BACKUP_DIR, defaultPath);
    }
    
    public void setLastAdTimestamp(long time) {
        getEditor().putLong(Time.LAST_AD, time).commit();
    }
    
    public long getLastAdTimestamp() {
        return mPreferences.getLong(Time.LAST_AD, 0);
    }
    
    public void setSplashVersion(int version) {
        getEditor().putInt(Data.SPLASH_VERSION, version).commit();
    }
    
    public int getSplashVersion() {
        return mPreferences.getInt(Data.SPLASH_VERSION, 0);
    }
    
    public void setLastSplash(long last) {
        getEditor().putLong(Time.LAST_SPLASH, last).commit();
    }
    
    public long getLastSplashTimestamp() {
        return mPreferences.getLong(Time.LAST_SPLASH, 0);
    }
    
    /**
     * Can only set agreement to true; nothing here clears it.
     */
    public void setAgreeLicence() {
        getEditor().putBoolean(Data.AGREE_LICENCE, true).commit();
    }
    
    public boolean isAgreeLicence() {
        return mPreferences.getBoolean(Data.AGREE_LICENCE, false);
    }
    
    public void setAutoSelfUpdate(boolean autoUpdate) {
        getEditor().putBoolean(Data.AUTO_UPDATE, autoUpdate).commit();
    }
    
    /**
     * Defaults to true when never set, as do isInstallNotice and isMobileDownloadAlert.
     */
    public boolean isAutoSelfUpdate() {
        return mPreferences.getBoolean(Data.AUTO_UPDATE, true);
    }
    
    public boolean isInstallNotice() {
        return mPreferences.getBoolean(Key.AUTO_SHOW_INSTALL_UI, true);
    }
    
    public boolean isRootedQucInstall() {
        return false;
    }
    
    public boolean isMobileDownloadAlert() {
        return mPreferences.getBoolean(Key.MOBILE_DOWNLOAD_ALERTR, true);
    }
    
    /**
     * Uses the version string itself as the preference key, in the same file as the other
     * settings; isUpdateNotifyed reads it back with a default of false.
     */
    public void setUpdateNotify(String version, boolean notifyed) {
        getEditor().putBoolean(version, notifyed).commit();
    }
    
    public boolean isUpdateNotifyed(String version) {
        return mPreferences.getBoolean(version, false);
    }
}

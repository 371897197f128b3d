/*
 * Declares one void callback per user action or screen event and inherits the methods of
 * StRecommend, StDownload and StPhoneInfo. Callers pass details such as a package name, list
 * position, id, flag or free text, and get nothing back. What each call does is left entirely to
 * the implementing class.
 */
package com.lansavik.shua.controller.st;

import com.lansavik.modules.download.StDownload;
import com.lansavik.modules.phoneinfo.StPhoneInfo;
import com.lansavik.modules.recommend.StRecommend;

/**
 * Because it extends the three module interfaces, an implementation must also supply all of their
 * methods, so one object can act as the handler for those modules and for the calls declared here.
 */
public interface StHandler extends StRecommend, StDownload, StPhoneInfo {

    void stOpen();

    void stClose();

    void stRootShow();

    void stMainRootClick();

    void stMainFlushClick();

    /**
     * This method and several others take a free-form String action or data instead of an int code
     * from StDefine, so the caller chooses the text and this interface sets no list of allowed
     * values.
     */
    void stLicenceCheck(String action);

    void stMainItemClick(int pos);

    void stMainFeedBackClick();

    void stMainSettingClick();

    void stMainTabChange(int position);

    void stMainNotSupportClick();

    /**
     * The boolean methods report an outcome in one call, such as whether root was gained or
     * flushing is supported, instead of having separate success and failure methods.
     */
    void stMainGotRoot(boolean gotRoot);

    void stMainSupportFlush(boolean support);

    void stToolsDialogOKClick(String pkg);

    void stThemesItemClick(String pkg);

    void stThemeShow();

    void stThemesDialogOkClick(String pkg);

    /**
     * 刷机相关
     */

    void stBackupTabChanges(String type);

    void stBackupCalls(String data);

    void stRestoreCalls(String data);

    void stBackupSoftCheck(boolean isSelect);

    void stBackupSoft(String data);

    void stRestoreSoft(String data);

    void stBackupSms(String data);

    void stRestoreSms(String data);

    void stRestore19SmsSet();

    void stRestore19SmsRecover();

    void stBackupContact(String data);

    void stRestoreContacts(String data);

    void stBackupBeginClick();

    void stRestoreBeginClick();

    void stOneKeyFlushStart();

    void stOneKeyFlushBackup();

    void stOneKeyFlushSkipBackup();

    void stOneKeyFlushFailSkipBackup();

    void stOneKeyFlushSafe(boolean isSafe);

    void stOneKeyFlush();

    void stOneKeyFlushDownloadData(String action);

    void stOneKeyFlushDownloadFlushData(String action);

    void stOneKeyFlushDownloadRecovery(String action);

    void stOneKeyFlushDone();

    /**
     * The action is passed as an int: 1 cancel, 2 upgrade.
     */
    void stAutoUpdate(int action);

    void stMainAbout(String from);

    void stOpenOfficical();

    void stSettingLicence();

    void stSettingNetChange();

    void stSettingDownloadChange(boolean autoInstall);

    void stSettingCheckUpdate();

    void stSettingAutoUpdateChange();

    void stSettingShortcut();

    void stKdClick();

    void stXdOpen();

    void stTryRec();


    void stAdsOpen();

    void stAdsShow(int id);

    void stAdsClick(int id);

    void stDilogConfirm(String pkg);

    void stDrawerCleanClick(int pos);

    void stDrawerCleanDownload(int pos);

    void stDrawerAppcoolClick(int pos);

    void stDrawerAppcoolDownload(int pos);

    void stDrawerDownloadManager(int pos);

    /**
     * stDownloadManagerDone takes both a title and an int type, while stDownloadManagerInstall
     * below takes only the title.
     */
    void stDownloadManagerDone(String title, int type);

    void stDownloadManagerEmptyClick();

    void stDownloadManagerInstall(String title);

    void stDrawerLogin();

    void stDrawerLoginSucc();

    void stMoreShow();

    void stMastersClick(String pkg);

    void stMasterInstall(String pkg);

    /**
     * stAdTools and stAdTheme share this signature.
     */
    void stAdMain(String action, int pos, String pkg);

    void stAdTools(String action, int pos, String pkg);

    void stAdTheme(String action, int pos, String pkg);

    void stMoreToolsItemClick(String pkg);

    void stFeedbackClick(int type);

    void stRomFlashFromDownload();

    void stRomFlashFromDetail();

    /**
     * ROM ids arrive as long in the two download calls but as String in stUcRomFlash, so a caller
     * holding one form must convert it before calling the other.
     */
    void stRomDownload(long romId);

    void stRomDownloadSuccess(long romId);

    void stUcRomFlash(String romId);

    void stUcRomDetail();

    void stUcGameGiftGet();

    void stUcGameGiftTry();

    void stUcBackupClick();

    /**
     * stUcThemeClick and stFeedbackClick take an int type whose allowed values this interface does
     * not define.
     */
    void stUcThemeClick(int type);


    void stAntutuDownload();

    void stFlashCompletedPop();

    void stFlashCompletedBackToMain();

    void stFlashCompletedRestore();


    void stMainRomToRom();

    void stMainRomToMoreTools();

}

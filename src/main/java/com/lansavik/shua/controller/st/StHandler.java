package com.lansavik.shua.controller.st;

import com.lansavik.modules.download.StDownload;
import com.lansavik.modules.phoneinfo.StPhoneInfo;
import com.lansavik.modules.recommend.StRecommend;

/**
 * Callback set for recording user actions. It also inherits StRecommend, StDownload and
 * StPhoneInfo, so any implementation must supply their methods as well.
 */
public interface StHandler extends StRecommend, StDownload, StPhoneInfo {

    void stOpen();

    void stClose();

    void stRootShow();

    void stMainRootClick();

    void stMainFlushClick();

    void stLicenceCheck(String licence);

    void stMainItemClick(int position);

    void stMainFeedBackClick();

    void stMainSettingClick();

    void stMainTabChange(int position);

    void stMainNotSupportClick();

    /**
     * The outcome arrives as a boolean, so one call covers both results. stMainSupportFlush below
     * works the same way.
     */
    void stMainGotRoot(boolean gotRoot);

    void stMainSupportFlush(boolean support);

    void stToolsDialogOKClick(String url);

    void stThemesItemClick(String name);

    void stThemeShow();

    void stThemesDialogOkClick(String url);

    /**
     * 刷机相关
     */

    void stBackupTabChanges(String tab);

    void stBackupCalls(String data);

    void stRestoreCalls(String data);

    void stBackupSoftCheck(boolean isSystemApp);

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

    void stOneKeyFlushDownloadData(String url);

    void stOneKeyFlushDownloadFlushData(String url);

    void stOneKeyFlushDownloadRecovery(String url);

    void stOneKeyFlushDone();

    /**
     * The checkbox state is passed as an int, not a boolean.
     */
    void stAutoUpdate(int check);

    void stMainAbout(String about);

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

    void stAdsShow(int type);

    void stAdsClick(int type);

    void stDilogConfirm(String content);

    void stDrawerCleanClick(int type);

    void stDrawerCleanDownload(int type);

    void stDrawerAppcoolClick(int type);

    void stDrawerAppcoolDownload(int type);

    void stDrawerDownloadManager(int type);

    void stDownloadManagerDone(String name, int type);

    void stDownloadManagerEmptyClick();

    void stDownloadManagerInstall(String name);

    void stDrawerLogin();

    void stDrawerLoginSucc();

    void stMoreShow();

    void stMastersClick(String url);

    void stMasterInstall(String packageName);

    /**
     * clickNumber is a String, so callers pass it already formatted. stAdTools and stAdTheme share
     * this signature.
     */
    void stAdMain(String name, int type, String clickNumber);

    void stAdTools(String name, int type, String clickNumber);

    void stAdTheme(String name, int type, String clickNumber);

    void stMoreToolsItemClick(String url);

    void stFeedbackClick(int code);

    void stRomFlashFromDownload();

    void stRomFlashFromDetail();

    /**
     * This takes the same long id as stRomDownloadSuccess, so a start and its success carry
     * matching ids.
     */
    void stRomDownload(long id);

    void stRomDownloadSuccess(long id);

    void stUcRomFlash(String url);

    void stUcRomDetail();

    void stUcGameGiftGet();

    void stUcGameGiftTry();

    void stUcBackupClick();

    void stUcThemeClick(int type);


    void stAntutuDownload();

    void stFlashCompletedPop();

    void stFlashCompletedBackToMain();

    void stFlashCompletedRestore();


    void stMainRomToRom();

    void stMainRomToMoreTools();

}

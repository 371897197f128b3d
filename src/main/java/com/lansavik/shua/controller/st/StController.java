/*
 * Sends app usage events to two analytics channels: each handler reports the event to Umeng's
 * MobclickAgent under a string event id and also records it through StatiseController via addSt
 * under a numeric StDefine type. A single process-wide instance, built from the application
 * context, holds the StatiseController and the most recent flush id. The flash-related handlers
 * read that id, so setLastFlushId has to run before them for their events to carry the current
 * session. Event arguments are built by StUtils.createStrMap from alternating keys and values, and
 * the same map object is passed to both channels. A few handlers report to only one channel, and
 * two report to neither.
 */
package com.lansavik.shua.controller.st;

import android.content.Context;

import com.lansavik.shua.model.DownloadInfo;
import com.lansavik.shua.sta.LansavikStatistics;
import com.lansavik.shua.sta.StUtils;
import com.lansavik.shua.sta.StatiseController;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements every StHandler callback by turning one user or system event into analytics calls.
 * Callers reach it through getInstance rather than a constructor, so all screens share the same
 * StatiseController and the same last flush id.
 */
public class StController implements StHandler {
    /**
     * Application context, taken from getInstance and used as the context argument of every
     * MobclickAgent.onEvent call.
     */
    private Context mContext;
    /**
     * Local statistics sink; every addSt call ends in its addStatis method, and
     * getStatiseController exposes it to other code.
     */
    private StatiseController mSc;
    /**
     * Flush id attached under the "flashid" key by the one-key flash handlers and by
     * stRestore19SmsRecover. It changes only through setLastFlushId, and each of those events
     * reads whatever value was set most recently.
     */
    private String mLastFlushId;

    private static StController sInstance;

    /**
     * Creates the instance lazily on the first call. Later calls return the same object and ignore
     * their context argument, so the context given first decides what every event is reported
     * against.
     */
    public static StController getInstance(Context context) {
        if (sInstance == null) {
            // Stores the application context rather than the caller's context, so the long-lived
            // singleton keeps no reference to an Activity or other short-lived component.
            sInstance = new StController(context.getApplicationContext());
        }
        return sInstance;
    }

    private StController(Context ctx) {
        mContext = ctx;
        // The StatiseController is fetched once here and reused for the life of the process.
        mSc = StatiseController.getInstance(ctx);
    }

    public StatiseController getStatiseController() {
        return mSc;
    }

    /**
     * Common path into the local sink: every other addSt form and every handler that records
     * locally ends here. It passes the same two fixed strings with each record, followed by the
     * event type, the label, the current display number and the argument map.
     */
    public void addSt(int event, String label, Map<String, String> args) {
        // Reads the display number anew on each call, so each record carries the value
        // LansavikStatistics holds at the moment the event happens, not one captured when the
        // controller was built.
        int disNum = LansavikStatistics.getInstance().getDisNum();
        mSc.addStatis("AndRomaster", "3", event, label, disNum, args);
    }

    /**
     * Shorthand for events with no label and no arguments; both are passed on to addStatis as
     * null.
     */
    public void addSt(int event) {
        addSt(event, null, null);
    }

    /**
     * Call this before the flash flow begins. Otherwise the flash events carry the id from an
     * earlier session, or whatever createStrMap does with a null value.
     */
    public void setLastFlushId(String flushId) {
        mLastFlushId = flushId;
    }

    @Override
    public void stOpen() {
        MobclickAgent.onEvent(mContext, "overall_open");
        addSt(StDefine.TYPE_OPEN);
    }

    @Override
    public void stClose() {
        MobclickAgent.onEvent(mContext, "overall_close");
        addSt(StDefine.TYPE_CLOSE);
    }

    @Override
    public void stMainGotRoot(boolean isRooted) {
        // Every value is turned into a string before it goes into the map. For a root check that
        // returns true, the map is {"action" = "true"}.
        HashMap<String,String> map = StUtils.createStrMap("action", String.valueOf(isRooted));
        MobclickAgent.onEvent(mContext, "overall_root_check", map);
        // The Umeng event id doubles as the local label here. Many handlers below pass a null
        // label instead, so the label is not a reliable key for grouping local records.
        addSt(StDefine.TYPE_ROOT, "overall_root_check", map);
    }

    @Override
    public void stMainSupportFlush(boolean isSupport) {
        HashMap<String, String> args = StUtils.createStrMap("action", String.valueOf(isSupport));
        MobclickAgent.onEvent(mContext, "overall_support_check", args);
        addSt(StDefine.TYPE_FLUSH, "overall_support_check", args);
    }

    @Override
    public void stLicenceCheck(String action) {
        // String.valueOf on a String argument resolves to the Object overload, so a null action is
        // sent as the four-character text "null" rather than as a null value.
        HashMap<String, String> args = StUtils.createStrMap("action", String.valueOf(action));
        MobclickAgent.onEvent(mContext, "agreement_click", args);
        addSt(StDefine.TYPE_LICENCE, "agreement_click", args);
    }

    @Override
    public void stMainItemClick(int pos) {
        // Passes the int position straight to createStrMap, which returns a map of strings. The
        // result is the same as stMainGotRoot's explicit String.valueOf conversion.
        HashMap<String, String> args = StUtils.createStrMap("pos", pos);
        MobclickAgent.onEvent(mContext, "main_item", args);
        addSt(StDefine.TYPE_MAINITEM, null, args);
    }

    @Override
    public void stMainFeedBackClick() {
        MobclickAgent.onEvent(mContext, "main_feedback_click");
        addSt(StDefine.TYPE_FEED_BACK);
    }

    @Override
    public void stMainSettingClick() {
        MobclickAgent.onEvent(mContext, "main_set_click");
        addSt(StDefine.TYPE_SETTING);
    }

    @Override
    public void stMainTabChange(int position) {
        // The tab position is stored under "action", not "pos", so it sits in the same key that
        // other handlers use for outcome strings.
        HashMap<String, String> args = StUtils.createStrMap("action", position);
        MobclickAgent.onEvent(mContext, "main_tab_switch", args);
        addSt(StDefine.TYPE_TAB, "main_tab_switch", args);
    }

    @Override
    public void stMainFlushClick() {
        MobclickAgent.onEvent(mContext, "main_start_flash");
        addSt(StDefine.TYPE_FLUSH_CHINCK);
    }

    @Override
    public void stMainRootClick() {
        MobclickAgent.onEvent(mContext, "main_root_click");
        addSt(StDefine.TYPE_GO_ROOT);
    }

    @Override
    public void stMainNotSupportClick() {
        MobclickAgent.onEvent(mContext, "main_more_click");
        addSt(StDefine.TYPE_NOSUPPORT);
    }

    @Override
    public void stMoreToolsItemClick(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, "tool_click", args);
        addSt(StDefine.TYPE_TOOL_CLICK, null, args);
    }

    @Override
    public void stToolsDialogOKClick(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, "tool_download", args);
        addSt(StDefine.TYPE_TOOL_DOWNLOAD, null, args);
    }

    @Override
    public void stThemesItemClick(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, "theme_click", args);
        addSt(StDefine.TYPE_THEME_CLICK, null, args);
    }

    @Override
    public void stThemesDialogOkClick(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, "theme_download", args);
        addSt(StDefine.TYPE_THEME_DOWNLOAD, null, args);
    }

    @Override
    public void stBackupTabChanges(String type) {
        HashMap<String, String> args = StUtils.createStrMap("action", type);
        MobclickAgent.onEvent(mContext, "backup_tab_switch", args);
        addSt(StDefine.TYPE_BACKUP_TAB_SWITCH, null, args);
    }

    @Override
    public void stBackupSoftCheck(boolean isSelect) {
        // Records whether the app checkbox was ticked. A boolean true is sent as the "action"
        // value.
        HashMap<String, String> args = StUtils.createStrMap("action", isSelect);
        MobclickAgent.onEvent(mContext, "backup_app_checkbox", args);
        addSt(StDefine.TYPE_BAKCUP_APP_CHECKBOX, null, args);
    }

    @Override
    public void stBackupBeginClick() {
        MobclickAgent.onEvent(mContext, "backup_start_backup");
        addSt(StDefine.TYPE_BACKUP_START_BACKUP);
    }

    @Override
    public void stBackupContact(String action) {
        HashMap<String, String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "backup_contact_backup", args);
        addSt(StDefine.TYPE_BACKUP_CONTACT_BACKUP, null, args);
    }

    @Override
    public void stBackupSms(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "backup_message_backup", args);
        addSt(StDefine.TYPE_BACKUP_MESSAGE_BACKUP, null, args);
    }

    @Override
    public void stBackupCalls(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "backup_dialogue_backup", args);
        addSt(StDefine.TYPE_BACKUP_DIALOGUE_BACKUP, null, args);
    }

    @Override
    public void stBackupSoft(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "backup_app_backup", args);
        addSt(StDefine.TYPE_BACKUP_APP_BACKUP, null, args);
    }

    @Override
    public void stRestoreBeginClick() {
        MobclickAgent.onEvent(mContext, "restore_start_restore");
        addSt(StDefine.TYPE_RESTORE_START_RESTORE);
    }

    @Override
    public void stRestoreContacts(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "restore_contact_resotre", args);
        addSt(StDefine.TYPE_RESTORE_CONTACT_RESTORE, null, args);
    }

    @Override
    public void stRestoreSms(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "restore_message_restore", args);
        addSt(StDefine.TYPE_RESTORE_MESSAGE_RESTORE, null, args);
    }

    @Override
    public void stRestoreCalls(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "restore_dialogue_restore", args);
        addSt(StDefine.TYPE_RESTORE_DIALOGUE_RESTORE, null, args);
    }

    @Override
    public void stRestoreSoft(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action);
        MobclickAgent.onEvent(mContext, "restore_app_restore", args);
        addSt(StDefine.TYPE_RESTORE_APP_RESTORE, null, args);
    }

    @Override
    public void stRestore19SmsSet() {
        MobclickAgent.onEvent(mContext, "restore_manual_begin");
        addSt(StDefine.TYPE_RESTORE_MANUAL_BEGIN);
    }

    @Override
    public void stRestore19SmsRecover() {
        // Tags this step of the manual SMS restore with the last flush id, which links it to the
        // flash session that made the manual restore necessary.
        HashMap<String,String> args = StUtils.createStrMap("flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "restore_manual_end", args);
        addSt(StDefine.TYPE_RESTORE_MANUAL_END, null, args);
    }

    @Override
    public void stOneKeyFlush() {
        // The one-key flash steps from here to stOneKeyFlushDone all attach mLastFlushId, so every
        // event of one flash run shares the same "flashid" value.
        HashMap<String,String> args = StUtils.createStrMap("flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_start_flash", args);
        addSt(StDefine.TYPE_FLASH_START_FLASH, null, args);
    }

    @Override
    public void stOneKeyFlushBackup() {
        HashMap<String,String> args = StUtils.createStrMap("flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_start_backup", args);
        addSt(StDefine.TYPE_FLASH_START_BACKUP, null, args);
    }

    @Override
    public void stOneKeyFlushSkipBackup() {
        HashMap<String,String> args = StUtils.createStrMap("flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_backup_skip", args);
        addSt(StDefine.TYPE_FLASH_BACKUP_SKIP, null, args);
    }

    @Override
    public void stOneKeyFlushFailSkipBackup() {
        HashMap<String,String> args = StUtils.createStrMap("flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_backupfail_skip", args);
        addSt(StDefine.TYPE_FLASH_BACKUPFAIL_SKIP, null, args);
    }

    @Override
    public void stOneKeyFlushSafe(boolean isSafe) {
        // Sends two pairs: the ROM check result as "action" and the session id as "flashid". For
        // example, a safe ROM in session "f1" gives {"action" = "true", "flashid" = "f1"}.
        HashMap<String,String> args = StUtils.createStrMap("action", isSafe,
                "flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_romcheck", args);
        addSt(StDefine.TYPE_FLASH_ROMCHECK, null, args);
    }

    @Override
    public void stOneKeyFlushDownloadData(String action) {
        // The download handlers report the caller's action text together with the flush id, so a
        // download stage can be tied to the session it belongs to.
        HashMap<String,String> args = StUtils.createStrMap("action", action,
                "flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_adapter_download", args);
        addSt(StDefine.TYPE_FLASH_ADAPTER_DOWNLOAD, null, args);
    }

    @Override
    public void stOneKeyFlushDownloadRecovery(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action,
                "flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_recovery_download", args);
        addSt(StDefine.TYPE_FLASH_RECOVERY_DOWNLOAD, null, args);
    }

    @Override
    public void stOneKeyFlushDownloadFlushData(String action) {
        HashMap<String,String> args = StUtils.createStrMap("action", action,
                "flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_others_download", args);
        addSt(StDefine.TYPE_FLASH_OTHERS_DOWNLOAD, null, args);
    }

    @Override
    public void stOneKeyFlushStart() {
        HashMap<String,String> args = StUtils.createStrMap("flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_begin", args);
        addSt(StDefine.TYPE_FLASH_BEGIN, null, args);
    }

    @Override
    public void stOneKeyFlushDone() {
        HashMap<String,String> args = StUtils.createStrMap("flashid", mLastFlushId);
        MobclickAgent.onEvent(mContext, "flash_suc", args);
        addSt(StDefine.TYPE_FLASH_SUC, null, args);
    }

    @Override
    public void stSettingAutoUpdateChange() {
        MobclickAgent.onEvent(mContext, "set_autoupdate_checkbox");
        addSt(StDefine.TYPE_AUTOUPDATE_CHECKBOX);
    }

    @Override
    public void stSettingDownloadChange(boolean checked) {
        HashMap<String,String> args = StUtils.createStrMap("action", checked);
        MobclickAgent.onEvent(mContext, "set_installnotify_checkbox", args);
        addSt(StDefine.TYPE_INSTALLNOTIFY_CHECKBOX, null, args);
    }

    @Override
    public void stSettingShortcut() {
        MobclickAgent.onEvent(mContext, "set_shortcut_click");
        addSt(StDefine.TYPE_SET_SHORTCUT_CLICK);
    }

    /**
     * Records nothing on either channel.
     */
    @Override
    public void stSettingLicence() {
    }

    @Override
    public void stSettingNetChange() {
        MobclickAgent.onEvent(mContext, "set_netstate_checkbox");
        addSt(StDefine.TYPE_NETSTATE_CHECKBOX);
    }

    @Override
    public void stSettingCheckUpdate() {
        MobclickAgent.onEvent(mContext, "set_check_upgrade");
        addSt(StDefine.TYPE_CHECK_UPGRADE);
    }

    /**
     * Turns the numeric dialog result into a label before reporting it. Values 1 and 2 map to
     * fixed words; any other value, for example 7, becomes "unknown7", so the raw code still
     * reaches both channels.
     */
    @Override
    public void stAutoUpdate(int action) {
        String st;
        switch (action) {
            case 1:
                st = "cacnel";
                break;
            case 2:
                st= "upgrade";
                break;
            default:
                st = "unknown" + action;
                break;
        }
        HashMap<String,String> args = StUtils.createStrMap("action", st);
        MobclickAgent.onEvent(mContext, "upgrade", args);
        addSt(StDefine.TYPE_UPGRADE, null, args);
    }

    @Override
    public void stDownloadManagerEmptyClick() {
        MobclickAgent.onEvent(mContext, "dl_themes_ad");
        addSt(StDefine.TYPE_DL_THEMES_AD);
    }

    /**
     * Translates the DownloadInfo type constant into a readable word and sends it with the
     * download title.
     */
    @Override
    public void stDownloadManagerDone(String title, int type) {
        String typeStr;
        switch (type) {
            case DownloadInfo.TYPE_APP:
                typeStr = "app";
                break;
            case DownloadInfo.TYPE_THEMES:
                typeStr = "theme";
                break;
            case DownloadInfo.TYPE_ROM:
                typeStr = "rom";
                break;
            default:
                // Unmatched types keep their number. A type of 9, for example, is reported as
                // "unknown9".
                typeStr= "unknown" + type;
        }
        // The download title goes under the "pkg" key, the same key the other handlers use for
        // package names.
        HashMap<String,String> args = StUtils.createStrMap("pkg", title,
                "type", typeStr);
        MobclickAgent.onEvent(mContext, "dl_suc", args);
        addSt(StDefine.TYPE_DL_SUC, null, args);
    }

    @Override
    public void stDownloadManagerInstall(String title) {
        HashMap<String,String> args = StUtils.createStrMap("pkg", title);
        MobclickAgent.onEvent(mContext, "dl_install_suc", args);
        addSt(StDefine.TYPE_DL_INSTALL_SU, null, args);
    }

    @Override
    public void stRomDownload(long romId) {
        // createStrMap receives the ROM id as a long under "pkg". The ROM id therefore shares a
        // key with package names and download titles.
        HashMap<String,String> args = StUtils.createStrMap("pkg", romId);
        MobclickAgent.onEvent(mContext, "rom_download", args);
        addSt(StDefine.TYPE_ROM_DOWNLOAD, null, args);
    }

    @Override
    public void stRomDownloadSuccess(long romId) {
        HashMap<String,String> args = StUtils.createStrMap("pkg", romId);
        MobclickAgent.onEvent(mContext, "rom_download_success", args);
        addSt(StDefine.TYPE_ROM_DOWNLOAD_SUCCESS, null, args);
    }

    @Override
    public void stRomFlashFromDetail() {
        MobclickAgent.onEvent(mContext, "rom_flash_detail");
        addSt(StDefine.TYPE_ROM_FLASH_DETAIL);
    }

    @Override
    public void stRomFlashFromDownload() {
        MobclickAgent.onEvent(mContext, "rom_flash_download");
        addSt(StDefine.TYPE_ROM_FLASH_DOWNLOAD);
    }

    @Override
    public void stDrawerCleanClick(int pos) {
        // The drawer handlers below all send the clicked position under "pos", each with its own
        // Umeng id and StDefine type.
        HashMap<String,String> args = StUtils.createStrMap("pos", pos);
        MobclickAgent.onEvent(mContext, "drawer_clean_click", args);
        addSt(StDefine.TYPE_DRAWER_CLEANER_CLICK, null, args);
    }

    @Override
    public void stDrawerCleanDownload(int pos) {
        HashMap<String,String> args = StUtils.createStrMap("pos", pos);
        MobclickAgent.onEvent(mContext, "drawer_clean_download", args);
        addSt(StDefine.TYPE_DRAWER_CLEANER_DOWNLOAD, null, args);
    }

    @Override
    public void stDrawerAppcoolClick(int pos) {
        HashMap<String,String> args = StUtils.createStrMap("pos", pos);
        MobclickAgent.onEvent(mContext, "drawer_appcool_click", args);
        addSt(StDefine.TYPE_DRAWER_APPCOOL_CLICK, null, args);
    }

    @Override
    public void stDrawerAppcoolDownload(int pos) {
        HashMap<String,String> args = StUtils.createStrMap("pos", pos);
        MobclickAgent.onEvent(mContext, "drawer_appcool_download", args);
        addSt(StDefine.TYPE_DRAWER_APPCOOL_DOWNLOAD, null, args);
    }

    @Override
    public void stDrawerDownloadManager(int pos) {
        HashMap<String,String> args = StUtils.createStrMap("pos", pos);
        MobclickAgent.onEvent(mContext, "drawer_download_manage", args);
        addSt(StDefine.TYPE_DRAWER_DOWNLOAD_MANAGER, null, args);
    }

    @Override
    public void stDrawerLogin() {
        MobclickAgent.onEvent(mContext, "drawer_login");
        addSt(StDefine.TYPE_DRAWER_LOGIN);
    }

    @Override
    public void stDrawerLoginSucc() {
        MobclickAgent.onEvent(mContext, "drawer_login_success");
        addSt(StDefine.TYPE_DRAWER_LOGIN_SUCC);
    }

    @Override
    public void stUcRomFlash(String romId) {
        // Only the Umeng event carries the romId. The local record is logged with the event type
        // alone, with no label and no arguments.
        HashMap<String,String> args = StUtils.createStrMap("romId", romId);
        MobclickAgent.onEvent(mContext, "usercenter_flash", args);
        addSt(StDefine.TYPE_UC_ROM_FLASH_CLICK);
    }

    @Override
    public void stUcRomDetail() {
        MobclickAgent.onEvent(mContext, "usercenter_detailed");
        addSt(StDefine.TYPE_UC_ROM_DETAIL_CLICK);
    }

    @Override
    public void stUcGameGiftGet() {
        MobclickAgent.onEvent(mContext, "usercenter_package_get");
        addSt(StDefine.TYPE_UC_GAME_GIFT_GET);
    }

    @Override
    public void stUcGameGiftTry() {
        MobclickAgent.onEvent(mContext, "usercenter_package_try");
        addSt(StDefine.TYPE_UC_GAME_GIFT_TRY);
    }

    /**
     * Maps 1 to "open" and 2 to "install". Any other value becomes plain "unknown" with no number
     * appended, unlike stAutoUpdate and stDownloadManagerDone, so different unexpected values
     * cannot be told apart here.
     */
    @Override
    public void stUcThemeClick(int type) {
        String st;
        switch (type) {
            case 1:
                st = "open";
                break;
            case 2:
                st = "install";
                break;
            default:
                st = "unknown";
        }
        HashMap<String,String> args = StUtils.createStrMap("action", st);
        MobclickAgent.onEvent(mContext, "usercenter_theme_click", args);
        addSt(StDefine.TYPE_UC_THEME_CLICK, null, args);
    }

    @Override
    public void stUcBackupClick() {
        MobclickAgent.onEvent(mContext, "usercenter_backup_click");
        addSt(StDefine.TYPE_UC_BACKUP);
    }

    @Override
    public void stAntutuDownload() {
        MobclickAgent.onEvent(mContext, "deviceinfo_att");
        addSt(StDefine.TYPE_ANTUTU_DOWNLOAD);
    }

    @Override
    public void stOpenOfficical() {
        MobclickAgent.onEvent(mContext, "set_official");
        addSt(StDefine.TYPE_SET_OFFICICAL);
    }

    @Override
    public void stMastersClick(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, "main_master_click", args);
        addSt(StDefine.TYPE_MAIN_MASTER_CLICK, null, args);
    }

    @Override
    public void stMasterInstall(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, "main_master_install", args);
        addSt(StDefine.TYPE_MAIN_MASTER_INSTALL, null, args);
    }

    @Override
    public void stMainAbout(String from) {
        HashMap<String, String> args = StUtils.createStrMap("from", from);
        MobclickAgent.onEvent(mContext, "main_about", args);
        addSt(StDefine.TYPE_MAIN_ABOUT, null, args);
    }

    @Override
    public void stFlashCompletedBackToMain() {
        MobclickAgent.onEvent(mContext, "flash_complete");
        addSt(StDefine.TYPE_FLASH_COMPLETED_BACK_MAIN);
    }

    @Override
    public void stFlashCompletedPop() {
        MobclickAgent.onEvent(mContext, "flash_pop");
        addSt(StDefine.TYPE_FLASH_COMPLETED_POP);
    }

    @Override
    public void stFlashCompletedRestore() {
        MobclickAgent.onEvent(mContext, "flash_backup");
        addSt(StDefine.TYPE_FLASH_COMPLETED_RESTORE);
    }

    @Override
    public void stMainRomToRom() {
        MobclickAgent.onEvent(mContext, "main_rom");
        addSt(StDefine.TYPE_MAIN_ROM_TO_ROM);
    }

    @Override
    public void stMainRomToMoreTools() {
        MobclickAgent.onEvent(mContext, "main_more");
        addSt(StDefine.TYPE_MAIN_ROM_TO_MORE_TOOLS);
    }

    @Override
    public void stFeedbackClick(int type) {
        // The feedback type is reported under "pos".
        HashMap<String, String> args = StUtils.createStrMap("pos", type);
        MobclickAgent.onEvent(mContext, "feedback_click", args);
        addSt(StDefine.TYPE_FEEDBACKCLICK, null, args);
    }

    /**
     * Records nothing on either channel.
     */
    @Override
    public void stAdsOpen() {
    }

    @Override
    public void stKdClick() {
        MobclickAgent.onEvent(mContext, "adkd_click");
        addSt(StDefine.TYPE_ADKD);
    }

    @Override
    public void stXdOpen() {
        MobclickAgent.onEvent(mContext, "adxd_show");
        addSt(StDefine.TYPE_ADXD);
    }

    /**
     * Show and click go to the same Umeng id and the same local type and differ only in the
     * "action" value. The ad id travels under "flashid" and replaces mLastFlushId for these two
     * events.
     */
    @Override
    public void stAdsShow(int id) {
        HashMap<String, String> args = StUtils.createStrMap("action", "show",
                "flashid", id);
        MobclickAgent.onEvent(mContext, "ad_xinyi", args);
        addSt(StDefine.TYPE_ADWP, null, args);
    }

    @Override
    public void stAdsClick(int id) {
        HashMap<String, String> args = StUtils.createStrMap("action", "click",
                "flashid", id);
        MobclickAgent.onEvent(mContext, "ad_xinyi", args);
        addSt(StDefine.TYPE_ADWP, null, args);
    }

    @Override
    public void stTryRec() {
        MobclickAgent.onEvent(mContext, "shuffle_click");
        addSt(StDefine.TYPE_REC);
    }

    @Override
    public void stDilogConfirm(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, "shuffle_download", args);
        addSt(StDefine.TYPE_REC_download, null, args);
    }

    /**
     * Umeng only; nothing is written to the local sink.
     */
    @Override
    public void stDownloadNotify() {
        MobclickAgent.onEvent(mContext, "download_notify");
    }

    /**
     * Umeng only. It sends three pairs (install mode, package and origin) and writes no local
     * record.
     */
    @Override
    public void stAppInstall(String mode, String pkg, String from) {
        HashMap<String, String> args = StUtils.createStrMap("mode", mode,
                "pkg", pkg, "from", from);
        MobclickAgent.onEvent(mContext, "install_v2", args);
    }

    /**
     * Umeng only; no local record is written.
     */
    @Override
    public void stDownloadAntutu() {
        MobclickAgent.onEvent(mContext, "main_deviceinfo");
    }

    /**
     * Umeng receives StDefine.ST_AD_THEME twice for each call: first with pos and pkg only, then
     * from stAdTheme with "action" = "download" added. The only local record comes from stAdTheme.
     */
    @Override
    public void stThemeClick(int pos, String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pos", pos,
                "pkg", pkg);
        MobclickAgent.onEvent(mContext, StDefine.ST_AD_THEME, args);
        stAdTheme("download", pos, pkg);
    }

    /**
     * The confirm and cancel handlers use StDefine constants for both the Umeng id and the local
     * label, so both channels see the same name.
     */
    @Override
    public void stConfirmDownload(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, StDefine.ST_CONFIRM_DOWNLOAD, args);
        addSt(StDefine.EVENT_CONFIRM_DOWNLOAD, StDefine.ST_CONFIRM_DOWNLOAD, args);
    }

    @Override
    public void stCancelDownload(String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pkg", pkg);
        MobclickAgent.onEvent(mContext, StDefine.ST_CANCEL_DOWNLOAD, args);
        addSt(StDefine.EVENT_CANCEL_DOWNLOAD, StDefine.ST_CANCEL_DOWNLOAD, args);
    }

    /**
     * Umeng only; opening the tools screen writes no local record.
     */
    @Override
    public void stToolsUiOpen() {
        MobclickAgent.onEvent(mContext, "more_tools_open");
    }

    /**
     * One click produces two local records and two Umeng events: a tool_click with position and
     * package, then an ad-tools "download" event through stAdTools.
     */
    @Override
    public void stMoreToolsClick(int pos, String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("pos", pos,
                "pkg", pkg);
        MobclickAgent.onEvent(mContext, "tool_click", args);
        addSt(StDefine.TYPE_TOOL_CLICK, null, args);
        stAdTools("download", pos, pkg);
    }

    /**
     * Another StHandler entry point for the same event; it sends exactly what stMastersClick
     * sends.
     */
    @Override
    public void stMainMasterClick(String pkg) {
        stMastersClick(pkg);
    }

    /**
     * Forwards to stMasterInstall, so both interface methods produce identical events.
     */
    @Override
    public void stMainMasterInstall(String pkg) {
        stMasterInstall(pkg);
    }

    /**
     * The three ad handlers record locally before reporting to Umeng, and both calls use the same
     * StDefine name and map. A null action becomes "null" through String.valueOf, and pos is
     * converted to text before it goes into the map.
     */
    @Override
    public void stAdMain(String action, int pos, String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("action",
                String.valueOf(action), "pos", String.valueOf(pos),
                "pkg", pkg);
        addSt(StDefine.EVENT_AD_MAIN, StDefine.ST_AD_MAIN, args);
        MobclickAgent.onEvent(mContext, StDefine.ST_AD_MAIN, args);
    }

    @Override
    public void stAdTools(String action, int pos, String pkg) {
        HashMap<String, String> args = StUtils.createStrMap("action",
                String.valueOf(action), "pos", String.valueOf(pos),
                "pkg", pkg);
        addSt(StDefine.EVENT_AD_TOOLS, StDefine.ST_AD_TOOLS, args);
        MobclickAgent.onEvent(mContext, StDefine.ST_AD_TOOLS, args);
    }

    /**
     * Also called by stThemeClick with action "download". Changing the map here therefore changes
     * what theme clicks record as well.
     */
    @Override
    public void stAdTheme(String action, int pos, String pkg) {

        HashMap<String, String> args = StUtils.createStrMap("action",
                String.valueOf(action), "pos", String.valueOf(pos),
                "pkg", pkg);
        addSt(StDefine.EVENT_AD_THEME, StDefine.ST_AD_THEME, args);
        MobclickAgent.onEvent(mContext, StDefine.ST_AD_THEME, args);
    }

    /**
     * Screen-show events carry no arguments. addSt receives a null map, and Umeng gets the bare
     * event id.
     */
    @Override
    public void stRootShow() {
        addSt(StDefine.EVENT_ROOT_SHOW, StDefine.ST_ROOT_SHOW, null);
        MobclickAgent.onEvent(mContext, StDefine.ST_ROOT_SHOW);
    }

    /**
     * Works the same way as stRootShow, using the theme-screen constants.
     */
    @Override
    public void stThemeShow() {
        addSt(StDefine.EVENT_THEME_SHOW, StDefine.ST_THEME_SHOW, null);
        MobclickAgent.onEvent(mContext, StDefine.ST_THEME_SHOW);
    }

    /**
     * Works the same way as stRootShow, using the more-tools-screen constants.
     */
    @Override
    public void stMoreShow() {
        addSt(StDefine.EVENT_MORE_SHOW, StDefine.ST_MORE_SHOW, null);
        MobclickAgent.onEvent(mContext, StDefine.ST_MORE_SHOW);
    }
}

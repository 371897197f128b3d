/*
 * Drives a ROM flash through a shell. prepareFlush unpacks the tool archive into the app's files
 * directory, and installRecovery writes a recovery image. initScript creates a ScriptBuilder for
 * the guider's recovery version, preInstall and makeFlushScript add install and format steps,
 * saveScript stores the script, and rebootToFinish restarts into recovery. simpleFlush calls these
 * in that order; the script steps need initScript first because they use the builder it creates.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lansavik.shua.engine.DisposeString;
import com.lansavik.shua.engine.FlushUtils;
import com.lansavik.shua.engine.ScriptBuilder;
import com.lansavik.shua.engine.ShuaString;
import com.lansavik.shua.model.FlushData;
import com.lansavik.shua.model.FlushGuider;
import com.brivetec.tools.Logger;
import com.brivetec.tools.MachineUtil;

import java.io.File;

import z.hol.shellandroid.Shell;

public class FlushHelper {

	private Context mContext;
	private ScriptBuilder mBuilder;
	private FlushGuider mGuider;
	private int mVersionMajor = 0;
	private Shell mShell;

	/**
	 * setFlushToolsPath resets to this default when given an empty or null path.
	 */
	private String mFlushToolsPath = FlushData.FILE_FLUSH_SD;

	private String mRomPath;

	public FlushHelper(Context context, FlushGuider guider, String romPath,Shell shell){
		mContext = context;
		mGuider = guider;
		mShell = shell;
		mRomPath = romPath;
	}
	
	public void setFlushToolsPath(String path){
		if(!TextUtils.isEmpty(path))
			mFlushToolsPath = path;
		else
			mFlushToolsPath = FlushData.FILE_FLUSH_SD;
	}

	public void simpleFlush(boolean isReboot) {
		prepareFlush();
		installRecovery();
		initScript();
		preInstall();
		makeFlushScript();
		saveScript();
		if (isReboot)
			rebootToFinish();
	}
	public void prepareFlush() {
		FlushUtils.getChmod(mShell, mContext.getFilesDir().getAbsolutePath());
		File f = new File(mFlushToolsPath);
		// Unpacking and the getChmod calls on the extracted tools run only when the tools archive
		// exists.
		if (f.exists()) {
			FlushUtils.unZipFlush(mContext, f.getAbsolutePath(), mContext
					.getFilesDir().getAbsolutePath());
			FlushUtils.getChmod(mShell,FlushUtils.getString(ShuaString.strReboot));
			FlushUtils.getChmod(mShell,FlushUtils.getString(ShuaString.strFlashImg));
			FlushUtils.getChmod(mShell,FlushUtils.getString(ShuaString.strBusibox));
			FlushUtils.getChmod(mShell,FlushUtils.getString(ShuaString.strRecoveryImg));
			FlushUtils.getChmod(mShell,FlushData.FILE_RECOVERY_SD);
		}
	}

	public void installRecovery() {
		String cmds = mGuider.getFlushRecovery();
		// Writing 3 to drop_caches frees the kernel's page cache and its dentry and inode caches;
		// it is prefixed so it runs before the flash command.
		String flushCache = "echo 3 > /proc/sys/vm/drop_caches;";
		// A guider command goes through DisposeString's busybox, flash-image and device-recovery
		// rewrites; without one, the flash-image tool writes the fixed recovery.img path.
		if (!TextUtils.isEmpty(cmds)) {
			cmds = DisposeString.formateDeviceRecovery(DisposeString.replaceFlashImg(DisposeString
					.replaceBusybox(cmds)));
		} else {
			cmds =String.format("%s recovery %s", DisposeString.getFlashImg(), "/sdcard/lansavik/config/recovery.img");
		}
        Logger.d("fhelper", cmds);
		mShell.exec(true,new StringBuilder(flushCache).append(cmds).toString(),
				"sync",	DisposeString.getNewSyncString());
	}

	public boolean initScript() {
		mVersionMajor =mGuider.getRecoveryVersion();
		mBuilder = ScriptBuilder.create(mVersionMajor,mShell);
		return true;
	}

	private boolean isOnlyOneFlush() {
		return mVersionMajor < 2;
	}

	public void preInstall() {
		if(isNeedPreInstall()) {
			mBuilder.installZip("/sdcard/lansavik/config/preinstall.zip",mGuider.getReplaceSdcard());
		}
	}
	
	private boolean isNeedPreInstall(){
		return mGuider.isNeedPerinsatll();
	}

	public void makeFlushScript() {

		installRomScript();
		mBuilder.format(FlushUtils.getString(ShuaString.strCache));
		mBuilder.format(FlushUtils.getString(ShuaString.strData));
		mBuilder.format(FlushUtils.getString(ShuaString.strSdExt));

		// Versions below 2 flush once, so attach.zip is added only for version 2 and up.
		if (!isOnlyOneFlush()) {
			mBuilder.installZip("/sdcard/lansavik/config/attach.zip",mGuider.getReplaceSdcard());
		}
	}

	private void installRomScript() {
		String path = ScriptBuilder.replaceStart(mRomPath,
				MachineUtil.getSDPath(),
				"/mnt/sdcard");
		mBuilder.installZip(path,mGuider.getReplaceSdcard());
	}

	private static final int MAX_ORDER_COUNT = 2;

	/**
	 * Tries once plus up to MAX_ORDER_COUNT retries: failures raise count to 1, 2, then 3, which
	 * exceeds 2 and returns false, so at most three saves are attempted.
	 */
	public boolean saveScript() {
		int count = 0;
		while (!mBuilder.saveToCommand(mContext)) {
			if (++count > MAX_ORDER_COUNT) {
				return false;
			}
		}
		return true;
	}

	public void rebootToFinish() {
		// Prefers the guider's special reboot command, then its normal one, rewriting either
		// through replaceBusybox; with neither, the reboot tool runs with the recovery argument.
		String rebootCmd =mGuider.getRebootRecoverySpecial();
		if (TextUtils.isEmpty(rebootCmd)) {
			rebootCmd =mGuider.getRebootRecovery();
		}
		if (!TextUtils.isEmpty(rebootCmd)) {
			rebootCmd = DisposeString.replaceBusybox(rebootCmd);
		} else {
			rebootCmd = String.format("%s recovery", FlushUtils.getString(ShuaString.strReboot));
		}
		mShell.exec(true,rebootCmd);
	}

}

/*
 * Lists the apps that receive the boot-completed broadcast and turns their boot receivers on or
 * off through a shell. getAutoStartApp queries receivers with flags 0 and getDisabledAutoStartApp
 * queries with FLAG_ALL, keeping only packages absent from the first list. Both sort by package
 * name and merge entries for the same package, so each StartupInfo stands for one package and may
 * carry several receivers. The last results and a package-name map are cached on the single
 * instance until clearLastInfos empties them. disableStateup and enableStateup send one pm command
 * per receiver of a package.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.lansavik.shell.SingleShellCompat;
import com.lansavik.shua.exception.PackageManagerDiedException;
import com.brivetec.tools.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import z.hol.shellandroid.Shell;

public class StartupManager {

	public static final int FLAG_ALL = 600;

	/**
	 * 只是正常模式下。可以执行开机自启的安装的应用
	 */
	public static final int FLAG_ENABLE = 0x00000000;

	private static StartupManager sStartupManager = null;
	private static byte[] sLock = new byte[0];

	/**
	 * Puts non-system apps before system apps: for a non-system lhs and a system rhs it returns
	 * -1, and two apps of the same kind compare as 0.
	 */
	public static Comparator<StartupInfo> SYSTEM_NORMAL_COMPARATOR = new Comparator<StartupInfo>() {
		@Override
		public int compare(StartupInfo lhs, StartupInfo rhs) {
			return lhs.isSystem == rhs.isSystem ? 0 : rhs.isSystem ? -1 : 1;
		}
	};

	private Context mContext;
	private Intent bootIntent = new Intent(Intent.ACTION_BOOT_COMPLETED);

	private PackageManager pm;
	private PackageNameComparator mComparator = new PackageNameComparator();

	private List<StartupInfo> mLastStartList = null;
	private List<StartupInfo> mLastDisableList = null;
	private HashMap<String, StartupInfo> mStartupPackageMap = null;

	/**
	 * Double-checked creation of the shared instance, which holds the application context so an
	 * Activity passed in is not retained.
	 */
	public static StartupManager getInstance(Context context) {
		if (sStartupManager == null) {
			synchronized (sLock) {
				if (sStartupManager == null) {
					sStartupManager = new StartupManager(context.getApplicationContext());
				}
			}
		}
		return sStartupManager;
	}

	public StartupManager(Context context) {
		mContext = context;
		pm = mContext.getPackageManager();
		mStartupPackageMap = new HashMap<String, StartupInfo>();
	}

	public List<StartupInfo> getAutoStartApp() throws PackageManagerDiedException {

		List<ResolveInfo> tmpApps = null;
		try {
			tmpApps = pm.queryBroadcastReceivers(bootIntent, 0);
		} catch (Exception e) {
			throw new PackageManagerDiedException(e);
		}
		List<StartupInfo> finalApps = null;
		if (tmpApps == null) {
			finalApps = new ArrayList<StartupInfo>();
		} else {
			finalApps = new ArrayList<StartupInfo>(tmpApps.size());
			for (int i = 0, size = tmpApps.size(); i < size; i++) {
				StartupInfo info = new StartupInfo(tmpApps.get(i));
				finalApps.add(info);
				// Keyed by package name; removeDuplicate puts back the entry it keeps for a
				// package with several receivers.
				mStartupPackageMap.put(info.packageName, info);
			}
			// Sorting first makes all entries of one package adjacent, which removeDuplicate needs
			// to merge them.
			sortList(finalApps);
			removeDuplicate(finalApps);
			mLastStartList = finalApps;
		}
		return finalApps;
	}

	/**
	 * 系统禁掉了开机自启的应用
	 * 
	 * @throws PackageManagerDiedException 包管理器死亡
	 */
	public List<StartupInfo> getDisabledAutoStartApp() throws PackageManagerDiedException {
		List<StartupInfo> canStartList = getAutoStartApp();
		return getDisabledAutoStartApp(canStartList);
	}

	/**
	 * A package with a receiver in canStartList is not reported here, even if others of its
	 * receivers are disabled.
	 */
	public List<StartupInfo> getDisabledAutoStartApp(List<StartupInfo> canStartList) throws PackageManagerDiedException {
		List<ResolveInfo> tmpApps = null;
		try {
			tmpApps = pm.queryBroadcastReceivers(bootIntent, FLAG_ALL);
		} catch (Exception e) {
			throw new PackageManagerDiedException(e);
		}

		List<StartupInfo> finalApps = new ArrayList<StartupInfo>(tmpApps.size());
		for (int i = 0; i < tmpApps.size(); i++) {
			ResolveInfo disable = tmpApps.get(i);
			
			boolean isDisabled = true;
			for (int j = 0; j < canStartList.size(); j++) {
				// Identity comparison works because StartupInfo interns its packageName and the
				// queried name is interned here too.
				if (disable.activityInfo.packageName.intern() == canStartList.get(j).packageName) {
					isDisabled = false;
					break;
				}
			}
			
			if (isDisabled) {
				StartupInfo info = new StartupInfo(disable);
				finalApps.add(info);
				mStartupPackageMap.put(info.packageName, info);
			}
		}
		tmpApps.clear();
		sortList(finalApps);
		removeDuplicate(finalApps);
		mLastDisableList = finalApps;

		return finalApps;
	}

	private void sortList(List<StartupInfo> infos) {
		Collections.sort(infos, mComparator);
	}

	/**
	 * 移除重复包名，但是class 不一样的应用
	 */
	private void removeDuplicate(List<StartupInfo> infos) {
		StartupInfo info;
		String lastPackageName = null;
		StartupInfo lastInfo = null;
		int ns = infos.size();
		for (int i = 0; i < ns; i++) {
			info = infos.get(i);
			if (lastPackageName == info.packageName) {
				infos.remove(i);
				// The first duplicate seeds alls with the kept entry's own receiver so alls lists
				// every receiver of the package.
				if (lastInfo.alls == null) {
					lastInfo.alls = new ArrayList<ResolveInfo>();
					lastInfo.alls.add(lastInfo.resolveInfo);
				}

				lastInfo.alls.add(info.resolveInfo);
				mStartupPackageMap.put(lastInfo.packageName, lastInfo);
				i--;
				ns--;
			} else {
				lastInfo = info;
			}
			lastPackageName = info.packageName;
		}
	}

	/**
	 * Each command is run in turn with a short pause after it; any exception is only printed, so
	 * callers get no sign of failure.
	 */
	private void changeAutoStartState(boolean disable, StartupInfo info) {
		Shell shell = SingleShellCompat.getInstance();

		try {
			String command;
			if (info.hasMultInfo()) {
				/**
				 * 这可能是一个类似于豌豆荚的应用
				 */
				for (ResolveInfo ri : info.alls) {
					command = getOperationCmd(disable, info.packageName, ri.activityInfo.name);
					shell.exec(true, command);
					Thread.sleep(30);
				}
			} else {
				command = getOperationCmd(disable, info.packageName, info.resolveInfo.activityInfo.name);
				shell.exec(true, command);
				Thread.sleep(100);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For disable=true, pkg "a.b" and component "a.b.Boot" it gives "pm disable a.b/a.b.Boot \n";
	 * the newline ends the command line.
	 */
	public static String getOperationCmd(boolean disable, String pkg, String compentName) {
		String command = null;
		if (disable) {
			command = "pm disable " + pkg + "/" + compentName + " \n";
		} else {
			command = "pm enable " + pkg + "/" + compentName + " \n";
		}
		return command;
	}

	public void disableStateup(StartupInfo info) {
		changeAutoStartState(true, info);
	}
	
	public void enableStateup(StartupInfo info) {
		changeAutoStartState(false, info);
	}

	public List<StartupInfo> getLastStartList() {
		return mLastStartList;
	}

	public List<StartupInfo> getLastDisableList() {
		return mLastDisableList;
	}

	public static class PackageNameComparator implements Comparator<StartupInfo> {
		/**
		 * A Collator with the default locale, so the order follows that locale's string rules.
		 */
		private final Collator sCollator = Collator.getInstance();

		@Override
		public int compare(StartupInfo lhs, StartupInfo rhs) {
			return sCollator.compare(lhs.packageName, rhs.packageName);
		}

	}

	/**
	 * Inner class, so it can only be created through a StartupManager instance.
	 */
	public class StartupInfo {

		public ResolveInfo resolveInfo;
		/**
		 * Null unless removeDuplicate merged several receivers of one package into this entry;
		 * then it holds all of them, the first being resolveInfo.
		 */
		public List<ResolveInfo> alls;

		public String packageName;
		public boolean isSystem = false;
		private Drawable icon;

		private String label;

		public StartupInfo(ResolveInfo info) {
			resolveInfo = info;
			packageName = info.activityInfo.packageName.intern();
			isSystem = (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? false
					: true;
		}

		/**
		 * Loads the label once and caches it; later calls ignore the pm argument.
		 */
		public String ensureLabel(PackageManager pm) {
			if (label == null) {
				label = resolveInfo.loadLabel(pm).toString();
			}
			return label;
		}

		public Drawable ensureIcon(PackageManager pm) {
			if (icon == null) {
				icon = resolveInfo.loadIcon(pm);
			}
			return icon;
		}

		public boolean hasMultInfo() {
			return alls != null && !alls.isEmpty();
		}

		/**
		 * Returns null when the package is no longer installed, after logging the error.
		 */
		public String getPkgVersion(PackageManager pm) {
			String versionName = null;
			try {
				PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
				versionName = pkgInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.ee(e);
			}
			return versionName;
		}
	}

	/**
	 * The map holds entries from both lists, so a package in both keeps whichever query ran last.
	 */
	public StartupInfo getStartupInfoFromLastListByPackageName(String packageName) {
		if (mStartupPackageMap != null) {
			return mStartupPackageMap.get(packageName);
		}
		return null;
	}

	/**
	 * These are the same list objects that the getters returned, so lists already handed out to
	 * callers become empty as well.
	 */
	public void clearLastInfos() {
		if (mLastStartList != null) {
			mLastStartList.clear();
		}
		if (mLastDisableList != null) {
			mLastDisableList.clear();
		}
		if (mStartupPackageMap != null) {
			mStartupPackageMap.clear();
		}

	}
}

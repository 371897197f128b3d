/*
 * Wraps one package's PackageInfo for backup listings. The constructor copies package name, uid,
 * version name, version code and source path from it. Label, file date and file size are worked
 * out only on first request and then cached. Equality and hashing use package name plus version
 * code, so two versions of the same package stay distinct in sets and maps. A static helper loads
 * an icon straight from an APK file on disk.
 */
package com.lansavik.shua.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.lansavik.shua.util.BackupAppUtils;

import java.io.File;

/**
 * 该类保存的信息包括：Name、Path、Date、Version、Size
 * 
 * 除外封装的一个PackageInfo对象
 * 
 */
public class BackupAppInfo {

	public PackageInfo packageInfo;

	private String mSourcePath;

	private CharSequence mName;

	private String mPackageName;

	private int mUid;

	private String mVersion;

	private int mVersionCode;

	private long mDate;

	private long mSourceSize;

	public BackupAppInfo(PackageInfo info) {
		// -1 means "not yet computed": getDate and getSourceSize fill these on first call and
		// reuse the value afterwards.
		mDate = -1;
		mSourceSize = -1;
		this.packageInfo = info;

		if (this.packageInfo == null) {
			throw new IllegalArgumentException("packgeInfo is null");
		}

		init();
	}

	private void init() {
		mPackageName = packageInfo.packageName;
		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		// applicationInfo is read without a null check, so a PackageInfo lacking it fails here
		// with NullPointerException.
		mUid = applicationInfo.uid;
		mVersion = packageInfo.versionName;
		mVersionCode = packageInfo.versionCode;
		mSourcePath = applicationInfo.sourceDir;
	}

	public int getUID() {
		return mUid;
	}

	public String getVersion() {
		return mVersion;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	/**
	 * Also writes the path into the wrapped ApplicationInfo, so a later getName(pm) resolves the
	 * label from the new file. A date or size already cached from the old path is kept as is.
	 */
	public void setSourcePath(String path) {
		mSourcePath = path;
		packageInfo.applicationInfo.sourceDir = path;
		packageInfo.applicationInfo.publicSourceDir = path;
	}

	public String getSourcePath() {
		return mSourcePath;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setName(String name) {
		mName = name;
	}

	public CharSequence getName() {
		return mName;
	}

	/**
	 * The label is fetched through PackageManager only while mName is empty. After that the cached
	 * value is returned, including one given by setName.
	 */
	public CharSequence getName(PackageManager pm) {
		if (TextUtils.isEmpty(mName)) {
			mName = pm.getApplicationLabel(packageInfo.applicationInfo);
		}
		return mName;
	}

	/**
	 * True only when the uid copied from ApplicationInfo is -1.
	 */
	public boolean isUninsall() {
		return mUid == -1;
	}

	public long getDate() {
		// Only -1 triggers a lookup, so if the utility itself returns -1 the file is queried again
		// on every call.
		if (mDate == -1) {
			mDate = BackupAppUtils.getFileLastModifiedTime(new File(
					getSourcePath()));
		}
		return mDate;
	}

	public long getSourceSize() {
		if (mSourceSize == -1) {
			mSourceSize = BackupAppUtils.getFileSize(getSourcePath());
		}
		return mSourceSize;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;

		if (!(o instanceof BackupAppInfo))
			return false;

		if (((BackupAppInfo) o).getPackageName().equals(getPackageName())
				&& ((BackupAppInfo) o).getVersionCode() == getVersionCode())
			return true;

		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal objects hash alike. For example, a name
		// hash h with version code 3 gives h*31+3.
		return getPackageName().hashCode() * 31 + getVersionCode();
	}

	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		// Parses an APK file that need not be installed. An unparsable file yields null info and
		// the method returns null.
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// The archive path must be set on both source fields so loadIcon reads the icon
			// resources from that file.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			try {
				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				Log.e("ApkIconLoader", e.toString());
			}
		}
		return null;
	}
}

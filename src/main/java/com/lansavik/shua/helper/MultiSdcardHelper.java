/*
 * Looks for a second storage directory next to the default external storage directory. Names of
 * entries in the default directory's parent are matched, ignoring case, against the default name
 * cut before its first digit. For example, "sdcard0" gives "sdcard", which matches "sdcard1" and
 * "extSdCard". If no other entry matches, a fixed subfolder of the default storage is tried.
 * Results are read through hasMultiSdcard and getExternalSdcard.
 */
package com.lansavik.shua.helper;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class MultiSdcardHelper
{

	private File mExternalSdcard;
	private List<String> mSpecialPath = null;
	private boolean hasMultiSdcard = false;

	/**
	 * These initialisers run before the constructor body, so the prefix and filter are ready when
	 * scanSdcards runs.
	 */
	private File mDefaultSdcard = Environment.getExternalStorageDirectory();
	private String mDefaulSdcardName = mDefaultSdcard.getName();
	private String mFilterString = getStringBeforeNum(mDefaulSdcardName);
	private SdcardNameFilter mSdcardNameFilter = new SdcardNameFilter(
			mFilterString);

	public MultiSdcardHelper()
	{
		scanSdcards();
	}

	public void scanSdcards()
	{
		// 在默认 sd 卡的父目录下查找名称相近的其他存储目录, 找不到时检查特定路径
		File[] mnts = mDefaultSdcard.getParentFile().listFiles(
				mSdcardNameFilter);
		// The default directory matches its own prefix, so at least two matches are needed for
		// another directory to exist.
		if (null != mnts && mnts.length > 1)
		{
			hasMultiSdcard = true;
			for (File f : mnts)
			{
				if (!f.getName().equals(mDefaulSdcardName))
				{
					mExternalSdcard = f;
					break;
				}
			}
		}
		if (!hasMultiSdcard)
		{
			scanSpecialPath();
		}
	}

	private void scanSpecialPath()
	{
		if (null == mSpecialPath)
		{
			mSpecialPath = new ArrayList<String>();
			mSpecialPath
					.add(new File(mDefaultSdcard, "external_sd")
							.getAbsolutePath());
		}
		for (String str : mSpecialPath)
		{
			File file = new File(str);
			if (file.exists())
			{
				hasMultiSdcard = true;
				mExternalSdcard = file;
				break;
			}
		}
	}

	/**
	 * Returns the text before the first digit, or the whole string when it has no digit; for
	 * example, "0sd" gives "".
	 */
	private String getStringBeforeNum(String str)
	{
		int length = str.length();
		char temp;
		int num = length;
		for (int i = 0; i < length; i++)
		{
			temp = str.charAt(i);
			if (Character.isDigit(temp))
			{
				num = i;
				break;
			}
		}
		if (num != length)
		{
			str = str.substring(0, num);
		}
		return str;
	}

	public boolean hasMultiSdcard()
	{
		return hasMultiSdcard;
	}

	public File getExternalSdcard()
	{
		return mExternalSdcard;
	}

	private class SdcardNameFilter implements FilenameFilter
	{
		private String filterStr;
		private boolean disallowAll = false;

		public SdcardNameFilter(String filterStr)
		{
			this.filterStr = filterStr.toLowerCase();
			// An empty prefix would match every name, so the filter rejects all names instead.
			disallowAll = TextUtils.isEmpty(this.filterStr);
		}

		@Override
		public boolean accept(File dir, String filename)
		{
			return disallowAll ? false : filename.toLowerCase().contains(
					filterStr);
		}

	}

}

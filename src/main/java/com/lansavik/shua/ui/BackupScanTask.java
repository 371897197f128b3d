/*
 * Receives each count from the inherited loader and writes it into the matching row as that row's
 * description text. The public constructor takes the four rows from the backup activity; the
 * protected one takes them directly, so a subclass can send the counts to other rows.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Context;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.BackupHelper;
import com.lansavik.shua.view.BackUpItemView2;

/**
 * Counts what the backup screen can back up (BackupHelper's loader) and shows each count under
 * its item.
 */
public class BackupScanTask extends BackupHelper.BackupInfomationLoader {

	private final Context context;
	private final BackUpItemView2 contactItem, callLogItem, smsItem, appItem;

	public BackupScanTask(BackUpActivity owner, Activity activity) {
		this(activity, owner.contactItem, owner.callLogItem, owner.smsItem, owner.appItem);
	}

	protected BackupScanTask(Context context, BackUpItemView2 contactItem, BackUpItemView2 callLogItem,
			BackUpItemView2 smsItem, BackUpItemView2 appItem) {
		super(context);
		this.context = context;
		this.contactItem = contactItem;
		this.callLogItem = callLogItem;
		this.smsItem = smsItem;
		this.appItem = appItem;
	}

	/**
	 * The count is passed as the format argument of backup_count, so a count of 12 fills that
	 * string's placeholder with 12.
	 */
	private void showCount(BackUpItemView2 item, int count) {
		item.setDescription(context.getString(R.string.backup_count, count));
	}

	@Override
	public void onContactCount(int count) {
		showCount(contactItem, count);
	}

	@Override
	public void onCallsCount(int count) {
		showCount(callLogItem, count);
	}

	@Override
	public void onSmsCount(int count) {
		showCount(smsItem, count);
	}

	@Override
	public void onAppsCount(int count) {
		showCount(appItem, count);
	}

	@Override
	public void onErrorCatched(Exception e) {
		// An error changes only the apps row to the failed text; the other three rows keep
		// whatever they last showed.
		appItem.setDescription(context.getString(R.string.backup_count_failed));
	}
}

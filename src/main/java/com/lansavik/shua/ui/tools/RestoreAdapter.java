package com.lansavik.shua.ui.tools;

import android.content.Context;

import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.ui.BackupListAdapter;

import java.util.List;

/**
 * The newer restore screen's list of backups.
 */
class RestoreAdapter extends BackupListAdapter {

	RestoreAdapter(Context context, List<BackupBean> backups) {
		super(context, backups);
	}
}

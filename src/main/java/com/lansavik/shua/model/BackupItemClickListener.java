package com.lansavik.shua.model;

import android.view.View;
import android.widget.AdapterView;

import com.lansavik.shua.ui.BackupListAdapter;

/**
 * A click on a backup in the restore list checks or unchecks it.
 */
public class BackupItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getAdapter() instanceof BackupListAdapter) {
			((BackupListAdapter) parent.getAdapter()).toggle(position);
		}
	}
}

package com.lansavik.shua.ui.tools;

import com.lansavik.shua.ui.BackupComparator;

/**
 * Orders the newer restore screen's backups newest first.
 */
class ItemComparator extends BackupComparator {

	ItemComparator(RestoreActivity activity) {
	}
}

package com.lansavik.shua.model;

/**
 * The newer restore screen's name for {@link BackupItemClickListener}.
 */
public class ItemClickListener extends BackupItemClickListener {
}

package com.lansavik.shua;

/**
 * Attribute sets that custom views read from layout XML.
 */
public final class Styleables {

	/** BackUpItemView2: index 0 is the row's icon (app:backupIcon). */
	public static final int[] BACKUP_ITEM = R.styleable.BackUpItemView2;
}

/*
 * Serializable record of one backup: a title, a detail and item counts for contacts, calls, SMS
 * and apps. It also holds a timestamp that becomes the suffix of every category's backup file
 * name, so all files from one backup share it.
 */
package com.lansavik.shua.model;

import java.io.Serializable;

/**
 * 备份项目
 * 
 * 
 */
public class BackupBean implements Serializable {

	private static final long serialVersionUID = 7340100996760681274L;

	public String title;

	public String detail;

	public int contact = 0;

	public int calls = 0;

	public int sms = 0;

	public int app = 0;

	public long time;

	public String recordPath;

	public int index;

	/**
	 * For time 1700 this gives "contact_backup_1700.vcf". The other three name methods follow the
	 * same pattern with their own prefix and extension.
	 */
	public String getContactFileName() {
		return String.format("contact_backup_%d.vcf", time);
	}

	public String getCallLogFileName() {
		return String.format("calllog_backup_%d.csv", time);
	}

	public String getSmsFileName() {
		return String.format("sms_backup_%d.csv", time);
	}

	public String getAppFileName() {
		return String.format("app_backup_%d.txt", time);
	}

	public boolean hasBackup() {
		// A bitwise OR of the four counts is nonzero exactly when at least one count is nonzero.
		return (contact | calls | sms | app) != 0;
	}
}

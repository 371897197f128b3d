/*
 * Read-only access to the recovery, preinstall, flush and attachment URLs and checksums.
 */
package com.lansavik.shua.model;

public interface FlushResource {
	public String getRecoveryUrl();

	public String getRecoveryMd5();

	public String getPreinstallUrl();

	public String getPreinstallMd5();

	public String getFlushUrl();

	public String getAttachUrl();
}

/*
 * Runs the shell helpers against a stub su binary. With the stub, root is granted and the chmod
 * and install commands reach its log. With a binary that does not exist, root is denied and exec
 * returns -1.
 */
package com.lansavik.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.lansavik.shua.testing.TestEnv;

import z.hol.shellandroid.Shell;
import z.hol.shellandroid.ShellAndroid;

public class SingleShellCompatTest {

	@Test
	public void chmodGoesThroughSuAsRoot() throws Exception {
		// An su path already set from outside is kept; only when none is set is the stub under
		// stubs/ used.
		if (System.getProperty(ShellAndroid.SU_PROPERTY) == null) {
			System.setProperty(ShellAndroid.SU_PROPERTY, new File("stubs/su").getAbsolutePath());
		}
		// nanoTime makes the path unique, so the log checks can only match commands from this run.
		String apk = "/sdcard/download/app-" + System.nanoTime() + ".apk";
		ShellAndroid shell = SingleShellCompat.getInstance();

		assertTrue(shell.hasRoot());
		SingleShellCompat.chmod(shell, apk, "644");
		assertEquals(0, shell.exec(true, "pm install '" + apk + "'"));

		String log = TestEnv.suLog();
		assertTrue(log, log.contains("chmod 644 '" + apk + "'\n"));
		assertTrue(log, log.contains("pm install '" + apk + "'\n"));
	}

	@Test
	public void missingSuMeansNoRootAndFailedCommands() {
		Shell shell = new Shell(new File("stubs/no-such-su").getAbsolutePath());

		assertFalse(shell.hasRoot());
		assertEquals(-1, shell.exec(true, "reboot"));
	}
}

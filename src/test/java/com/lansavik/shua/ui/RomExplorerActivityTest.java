/*
 * Checks that RomExplorerActivity lists only a large .zip in the ROM folder on external storage
 * and returns its absolute path in the "ROM" extra; the static file helper is shared with
 * RomExplorerActivity2Test.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.FileBean;
import com.lansavik.shua.testing.TestEnv;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RomExplorerActivityTest {

	/**
	 * Creates a file of the given length under lansavik/rom on external storage, making the parent
	 * folders first. setLength sizes it without writing content, and an existing file is cut or
	 * grown to that length.
	 */
	static File file(String name, long size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "lansavik/rom/" + name);
		f.getParentFile().mkdirs();
		RandomAccessFile out = new RandomAccessFile(f, "rw");
		out.setLength(size);
		out.close();
		return f;
	}

	@Test
	public void listsOnlyTheRomZipAndReturnsIt() throws Exception {
		// 41L << 20 is 41 × 1,048,576 = 42,991,616 bytes; the 4096-byte zip and the .txt are both
		// expected to be left out.
		File rom = file("miui-4.1.zip", 41L << 20);
		file("small.zip", 4096);
		file("notes.txt", 41L << 20);

		final RomExplorerActivity activity = Robolectric.setupActivity(RomExplorerActivity.class);
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("miui-4.1.zip", ((FileBean) list.getAdapter().getItem(0)).name);

		list.performItemClick(null, 0, 0);
		activity.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(rom.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("ROM"));
	}
}

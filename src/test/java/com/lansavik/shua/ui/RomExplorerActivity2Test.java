/*
 * Checks that RomExplorerActivity2 lists only the large .zip among three files under the ROM
 * folder and returns the chosen one's absolute path in the "ROM" extra with RESULT_OK.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.RomItem;
import com.lansavik.shua.testing.TestEnv;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RomExplorerActivity2Test {

	@Test
	public void listsOnlyTheRomZipAndReturnsIt() throws Exception {
		// Reuses the other RomExplorerActivityTest's file helper: a 41 MiB zip, a 4096-byte zip
		// and a 41 MiB text file, of which only the first may pass both the extension and the size
		// check the assertion expects.
		File rom = RomExplorerActivityTest.file("flyme-3.zip", 41L << 20);
		RomExplorerActivityTest.file("small.zip", 4096);
		RomExplorerActivityTest.file("notes.txt", 41L << 20);

		final RomExplorerActivity2 activity = Robolectric.setupActivity(RomExplorerActivity2.class);
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("flyme-3.zip", ((RomItem) list.getAdapter().getItem(0)).name);

		// Tapping row 0 selects it, and OK then returns it.
		list.performItemClick(null, 0, 0);
		activity.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(rom.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("ROM"));
	}
}

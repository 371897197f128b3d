/*
 * Checks the flush package's RomExplorerActivity, which lists ROM zips found on external storage
 * and returns the tapped one's path in the "romPath" extra. setUp mounts storage, registers
 * MediaStoreProvider under the "media" authority so the activity's media queries are answered by
 * it, and creates the roms folder. The list helper polls for the adapter because the files are
 * found after setup returns.
 */
package com.lansavik.shua.ui.flush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.LocalZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import z.hol.loadingstate.view.ListViewWithLoadingState;

import stubs.device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class RomExplorerActivityTest {

	/**
	 * The roms folder on external storage that every test file goes into.
	 */
	private File dir;

	@Before
	public void setUp() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		dir = new File(Environment.getExternalStorageDirectory(), "roms");
		dir.mkdirs();
	}

	/**
	 * Creates a file of the given length in dir without writing content; setLength alone sizes it.
	 */
	private File file(String name, long size) throws IOException {
		File f = new File(dir, name);
		RandomAccessFile r = new RandomAccessFile(f, "rw");
		r.setLength(size);
		r.close();
		return f;
	}

	/**
	 * Idles and sleeps 20 ms up to 200 times, about 4 s, until the inner list has an adapter, then
	 * returns that list.
	 */
	private ListView list(Activity activity) throws InterruptedException {
		ListViewWithLoadingState list = (ListViewWithLoadingState) activity.findViewById(android.R.id.list);
		for (int i = 0; i < 200 && list.getDataView().getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return list.getDataView();
	}

	@Test
	public void listsLargeZipsAndReturnsTheChosenOne() throws Exception {
		// 41 × 1024 × 1024 = 42,991,616 bytes; this zip is the only one listed, while the
		// 1024-byte zip and the .img of the same size are not.
		File rom = file("cm-11.zip", 41L * 1024 * 1024);
		file("small.zip", 1024);
		file("big.img", 41L * 1024 * 1024);
		ActivityController<RomExplorerActivity> c = Robolectric.buildActivity(RomExplorerActivity.class).setup();
		ListView view = list(c.get());
		ListAdapter adapter = view.getAdapter();
		assertEquals(1, adapter.getCount());
		assertEquals(rom.getAbsolutePath(), ((LocalZipFile) adapter.getItem(0)).path);

		// The row is built through getView and its action view clicked, which must finish the
		// activity with the zip's absolute path as the result.
		adapter.getView(0, null, view).findViewById(R.id.action).performClick();
		assertTrue(c.get().isFinishing());
		Intent result = shadowOf(c.get()).getResultIntent();
		assertEquals(rom.getAbsolutePath(), result.getStringExtra("romPath"));
	}

	@Test
	public void refusesANameWithChineseCharacters() throws Exception {
		// The name is built from two escaped characters; it is the only file, so it is row 0, and
		// its action click must leave the activity open and show the toast refusing such names.
		file("\u5237\u673a.zip", 41L * 1024 * 1024);
		ActivityController<RomExplorerActivity> c = Robolectric.buildActivity(RomExplorerActivity.class).setup();
		ListView view = list(c.get());
		view.getAdapter().getView(0, null, view).findViewById(R.id.action).performClick();
		assertFalse(c.get().isFinishing());
		assertEquals(c.get().getString(R.string.text_please_select_ROM_has_no_chinese), ShadowToast.getTextOfLatestToast());
	}
}

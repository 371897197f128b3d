/*
 * Drives the ROM-selection tab of MainTabActivity from a ROM pick to the flash wizard. The first
 * test writes a 2048-byte zip to external storage and checks the ad slot and the hidden Next
 * button. It hands a picked ROM back as an activity result and expects FlushActivity to start with
 * that file's path. It then selects an online ROM whose file has been removed, so Next must queue
 * a download. It waits for the wizard to open on the downloaded file and for the su log to record
 * a recovery reboot. The second test opens the tab with a path extra while a second copy is
 * destroyed at once.
 */
package com.lansavik.shua.ui.flush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.RomFile;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.FlushActivity;
import com.lansavik.shua.ui.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import z.hol.net.download.file.FileDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class RomSelectFragmentTest {

	@Test
	public void adSlotShowsThenAPickedRomIsFlashedOnNext() throws Exception {
		TestEnv.start();
		// The file sits under lansavik/rom on external storage, and its 2048 zero bytes give the
		// Size: label asserted later a file to measure.
		File rom = new File(Environment.getExternalStorageDirectory(), "lansavik/rom/cm-11.zip");
		rom.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(rom);
		out.write(new byte[2048]);
		out.close();

		MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		ViewGroup ad = (ViewGroup) activity.findViewById(R.id.ad_container);
		// Before any ROM is chosen, the ad container holds one TextView with the banner text and
		// Next is GONE.
		assertEquals("Ad: banner", ((TextView) ad.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.do_next).getVisibility());

		// The storage picker must be started for a result, and the test answers it by hand with
		// RESULT_OK and a RomFile under the selectedRom extra.
		activity.findViewById(R.id.select_from_sdcard).performClick();
		Intent explorer = shadow.getNextStartedActivityForResult().intent;
		assertEquals(RomExplorerActivity.class.getName(), explorer.getComponent().getClassName());
		shadow.receiveResult(explorer, Activity.RESULT_OK,
				new Intent().putExtra("selectedRom", new RomFile(rom.getName(), rom.getAbsolutePath())));
		// Running the main looper lets posted UI updates land before the asserts read the views.
		ShadowLooper.idleMainLooper();

		// Once a ROM is picked, the ad views are removed and the ROM's name and a Size: label are
		// shown.
		assertEquals(0, ad.getChildCount());
		assertEquals("cm-11.zip", ((TextView) activity.findViewById(R.id.selected_rom)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.txt_size)).getText().toString().startsWith("Size: "));
		activity.findViewById(R.id.do_next).performClick();
		Intent flush = shadow.getNextStartedActivity();
		assertEquals(FlushActivity.class.getName(), flush.getComponent().getClassName());
		// The wizard gets the picked file's absolute path under the ROM extra.
		assertEquals(rom.getAbsolutePath(), flush.getStringExtra("ROM"));

		// A ROM from the online list that isn't on storage is downloaded first, then flashed from its file.
		RomInfo online = new RomInfo();
		online.setSubId(1001);
		online.setName("MIUI 2.3 build 1");
		online.setUrl("http://api.example/files/rom/1001.zip");
		// Deleting whatever sits at getFileSavePath leaves the ROM absent from storage, so Next
		// cannot flash it straight away.
		new File(online.getFileSavePath()).delete();
		activity.findViewById(R.id.select_from_romjd).performClick();
		Intent list = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("selectedRom", online));
		ShadowLooper.idleMainLooper();
		activity.findViewById(R.id.do_next).performClick();
		FileDownloadManager manager = FileDownloadManager.getInstance(activity);
		assertEquals(1, manager.getTasks().size()); // on the Downloads page
		// A one-element array lets the lambda below keep the last started intent, because locals
		// captured by a lambda must be effectively final.
		Intent[] wizard = new Intent[1];
		// Each poll takes the next started intent and drops it unless it is for FlushActivity, so
		// intents started first, such as the downloads page's, are skipped.
		TestEnv.idleUntil(() -> {
			wizard[0] = shadow.getNextStartedActivity();
			return wizard[0] != null && FlushActivity.class.getName().equals(wizard[0].getComponent().getClassName());
		});
		File downloaded = new File(online.getFileSavePath());
		assertEquals(downloaded.getPath(), wizard[0].getStringExtra("ROM"));
		// The su log is cleared so the reboot check below only sees commands from this wizard run,
		// and the wizard runs with external storage reported as mounted.
		TestEnv.suLogFile().delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FlushActivity flash = Robolectric.buildActivity(FlushActivity.class, wizard[0]).setup().get();
		TestEnv.idleUntil(() -> TestEnv.suLog().contains("reboot recovery"));
		// The wizard writes its recovery script to strExtendCmd in its files dir, and the zip must
		// be named there as SDCARD:/lansavik/rom/ plus the downloaded file's name.
		String script = new String(Files.readAllBytes(new File(flash.getFilesDir(), "strExtendCmd").toPath()), "UTF-8");
		assertTrue(script, script.contains("install_zip SDCARD:/lansavik/rom/" + downloaded.getName()));
		// When the flash has run, the wizard's percent label reads 100%.
		assertEquals("100%", ((TextView) flash.findViewById(R.id.download_percent)).getText().toString());
	}

	@Test
	public void openedWithARomShowsItAndClosedAtOnceDoesNotCrash() throws Exception {
		TestEnv.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.putExtra("romPath", "/sdcard/lansavik/rom/cm-11.zip");
		// One activity is built normally to be checked, and a second with the same intent is set
		// up and then paused, stopped and destroyed straight away.
		MainTabActivity open = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		Robolectric.buildActivity(MainTabActivity.class, intent).setup().pause().stop().destroy();
		// Idling a second runs any work still posted for the destroyed copy, which must not crash,
		// and the kept copy must still show the name taken from the romPath extra.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("cm-11.zip", ((TextView) open.findViewById(R.id.selected_rom)).getText().toString());
	}
}

/*
 * Sets up the device data shared by the backup and restore screen tests and offers helpers around
 * it. The constructor runs AsyncTasks inline, registers DeviceDataProvider for each authority and
 * mounts storage. It also empties the settings' backup folder and adds the data rows and the
 * APK-backed apps. rows() snapshots the data, emptyProviders() clears it, backUp() makes a full
 * backup through BackupHelper, and idle() delivers what the inline tasks posted.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansavik.shua.helper.BackupHelper;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.util.ProgressListener;
import com.lansavik.shua.util.SettingManager;
import com.lansavik.shua.util.Utils;

import org.json.JSONArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.device.DeviceDataProvider;

/**
 * The device of the backup screens' tests: three contacts, three SMS, two calls and two user apps
 * (real APKs) on the device-data stand-in, mounted storage with an empty backup folder, and tasks
 * run at once.
 */
public class BackupDevice {

	public static final Uri SMS = Uri.parse("content://sms");
	/**
	 * The part after the 12-character prefix com.example. names the bundled APK, which gives
	 * /apk/notes.apk and /apk/maps.apk.
	 */
	public static final String[] APPS = { "com.example.notes", "com.example.maps" };

	public final Context context = RuntimeEnvironment.getApplication();
	public final ContentResolver resolver = context.getContentResolver();
	public final String backupDir;

	public BackupDevice() throws Exception {
		// Runnable::run makes each AsyncTask run its work on the calling thread, so a later idle()
		// only has the posted results left to deliver.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (String authority : DeviceDataProvider.AUTHORITIES) {
			Robolectric.setupContentProvider(DeviceDataProvider.class, authority);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backupDir = SettingManager.getInstance(context).getBackupDir();
		// Removes backups left by earlier tests, so config.dat starts absent.
		delete(new File(backupDir));
		addContact("Li Wei", "+86 138 0000 0001");
		addContact("Zoë Ångström", "555-0102");
		addContact("Bob", "555-0103");
		// The bodies include a quote, a newline and non-ASCII text, so comparing rows() before and
		// after a restore also checks these characters.
		addSms("10086", "Hello, \"friend\"\nsee you at 5", 1400000000000L, 1);
		addSms("555-0102", "你好", 1400000001000L, 2);
		addSms("555-0103", "plain", 1400000002000L, 1);
		addCall("555-0102", 1400000003000L, 61, CallLog.Calls.INCOMING_TYPE);
		addCall("555-0103", 1400000004000L, 0, CallLog.Calls.MISSED_TYPE);
		for (String app : APPS) {
			File apk = File.createTempFile(app, ".apk");
			try (InputStream in = getClass().getResourceAsStream("/apk/" + app.substring(12) + ".apk")) {
				Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// Reads the package info from the copied archive, then points both source paths at it
			// so the installed package has a real APK behind it.
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
			info.applicationInfo.sourceDir = apk.getPath();
			info.applicationInfo.publicSourceDir = apk.getPath();
			shadowOf(context.getPackageManager()).installPackage(info);
		}
	}

	private static void delete(File file) {
		// Children are deleted first so each folder is empty when its own delete runs; listFiles
		// gives null for a plain or missing file, which ends the recursion.
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	private void addContact(String name, String phone) {
		// An empty raw contact is inserted first, and the id taken from the returned URI links the
		// name row and the phone row to it.
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		v.put(StructuredName.GIVEN_NAME, name);
		resolver.insert(Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, phone);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, v);
	}

	private void addSms(String address, String body, long date, int type) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("type", type);
		v.put("read", 1);
		resolver.insert(SMS, v);
	}

	private void addCall(String number, long date, long duration, int type) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, duration);
		v.put(CallLog.Calls.TYPE, type);
		resolver.insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** Every row of the contacts, SMS and call-log providers, without ids, sorted. */
	public List<String> rows() {
		// Each provider's rows are sorted on their own and then appended, so the result is grouped
		// by provider.
		List<String> rows = dump(Data.CONTENT_URI, Data.MIMETYPE, "data1", "data2");
		rows.addAll(dump(SMS, "address", "body", "date", "type"));
		rows.addAll(dump(CallLog.Calls.CONTENT_URI, "number", "date", "duration", "type"));
		return rows;
	}

	private List<String> dump(Uri uri, String... columns) {
		List<String> rows = new ArrayList<String>();
		Cursor c = resolver.query(uri, null, null, null, null);
		while (c.moveToNext()) {
			// Each row starts with the URI's authority and holds only the named columns, without
			// ids, so rows still compare equal after the data is deleted and inserted again.
			StringBuilder sb = new StringBuilder(uri.getAuthority());
			for (String column : columns) {
				// For Data rows, data1 and data2 hold the display and given name of a name row,
				// and the number and type of a phone row.
				sb.append('|').append(c.getString(c.getColumnIndex(column)));
			}
			rows.add(sb.toString());
		}
		c.close();
		Collections.sort(rows);
		return rows;
	}

	public void emptyProviders() {
		// Each delete has no selection, so it removes every raw contact, SMS and call.
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		resolver.delete(SMS, null, null);
		resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
	}

	/** A backup of everything made with the engine, as a setting for the restore tests. */
	public BackupBean backUp() throws Exception {
		// The task is never executed, so its isCancelled() stays false and the backup runs to its
		// end.
		AsyncTask<Void, Void, Void> notCancelled = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		};
		return BackupHelper.startBackup(context, new boolean[] { true, true, true, true }, NO_PROGRESS,
				null, notCancelled);
	}

	private static final ProgressListener NO_PROGRESS = new ProgressListener() {
		@Override public void onProgress(int type, int total, int current, Object o) {}
		@Override public void onError(int type, int cur, Object o) {}
		@Override public boolean isCancelled() { return false; }
	};

	/** Deletes the listed backup through the screen's context menu, and checks that it and its files are gone. */
	public void deleteTheBackupFromItsMenu(Activity activity, BackupBean backup) throws Exception {
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Menu item id 0, with menu info for position 0, so the list's first row is the one
		// deleted.
		activity.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0);
			}
		});
		idle();

		// These checks hold only if this backup was the only one listed before the delete.
		assertEquals(0, list.getCount());
		assertEquals(0, new JSONArray(Utils.file2String(new File(backupDir, "config.dat"), null)).length());
		assertFalse(new File(backupDir, backup.getContactFileName()).exists());
		assertFalse(new File(backupDir, backup.getCallLogFileName()).exists());
		assertFalse(new File(backupDir, backup.getSmsFileName()).exists());
		assertFalse(new File(backupDir, backup.getAppFileName()).exists());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

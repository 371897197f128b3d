/*
 * Checks that a backup through BackupHelper's BackupTask can be restored and deleted, using a
 * content provider registered under each of DeviceDataProvider's authorities. setUp mounts
 * external storage, clears the backup directory and seeds three contacts, three SMS, two calls and
 * two installed packages. Each test runs a Task on the calling thread, then restores with
 * BackupHelper.startRestore or removes the record with deleteRecord. Rows dumped and sorted before
 * the backup are compared with rows dumped after the restore. The boolean arrays pick items in the
 * order contacts, call log, SMS, apps, and the record list lives in config.dat inside the backup
 * directory.
 */
package com.lansavik.shua.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.util.ProgressListener;
import com.lansavik.shua.util.SettingManager;
import com.lansavik.shua.util.Utils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.device.DeviceDataProvider;

/**
 * Backs up contacts, call log and SMS from the device stand-in through BackupHelper's BackupTask,
 * empties the providers, restores, and checks the rows are back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupHelperTest {

	/**
	 * The tests seed, dump and empty SMS through this raw URI rather than a platform constant, so
	 * the registered provider has to answer it.
	 */
	private static final Uri SMS = Uri.parse("content://sms");

	private Application context;
	private ContentResolver resolver;
	private String backupDir;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		// Registering the one provider class under every authority lets the contact, call log and
		// SMS inserts below succeed instead of finding no provider.
		for (String authority : DeviceDataProvider.AUTHORITIES) {
			Robolectric.setupContentProvider(DeviceDataProvider.class, authority);
		}
		// Storage has to be mounted before the backup directory is read; the assertion then keeps
		// the deletes and file checks inside external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backupDir = SettingManager.getInstance(context).getBackupDir();
		assertTrue(backupDir, backupDir.startsWith(Environment.getExternalStorageDirectory().getPath()));
		// Files from an earlier test are removed because each backup adds a record to config.dat;
		// listFiles returns null when the directory is missing, which the loop condition covers.
		File[] old = new File(backupDir).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}

		// The seed rows carry non-ASCII text, a semicolon, a null family name, a missing email,
		// quotes, a newline and a zero-length missed call, so escaping and nulls in the backup
		// format are exercised; contacts give 3 name, 3 phone and 2 email data rows.
		addContact("Li Wei", "Li", "Wei", "+86 138 0000 0001", Phone.TYPE_MOBILE, "wei@example.com");
		addContact("Zoë Ångström; Jr.", "Ångström", "Zoë", "555-0102", Phone.TYPE_HOME, null);
		addContact("Bob", null, "Bob", "555-0103", Phone.TYPE_WORK, "bob@example.org");
		addSms("10086", "Hello, \"friend\"\nsee you at 5", 1400000000000L, 1);
		addSms("555-0102", "你好", 1400000001000L, 2);
		addSms("555-0103", "plain", 1400000002000L, 1);
		addCall("555-0102", 1400000003000L, 61, CallLog.Calls.INCOMING_TYPE);
		addCall("555-0103", 1400000004000L, 0, CallLog.Calls.MISSED_TYPE);
		addApp("com.example.notes");
		addApp("com.example.maps");
	}

	/**
	 * Writes a small temp file and registers a package whose sourceDir and publicSourceDir point
	 * at it, so the backup has an APK to copy to apk/<package>.apk; an IOException becomes an
	 * AssertionError so setUp needn't declare it.
	 */
	private void addApp(String packageName) {
		try {
			File apk = File.createTempFile(packageName, ".apk");
			Utils.string2File("apk of " + packageName, apk.getPath());
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packageName;
			info.applicationInfo.sourceDir = apk.getPath();
			info.applicationInfo.publicSourceDir = apk.getPath();
			shadowOf(context.getPackageManager()).installPackage(info);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Inserts an empty raw contact, takes its id from the returned URI, and attaches a name row, a
	 * phone row and, only when email is non-null, a work email row, each tied to that id through
	 * Data.RAW_CONTACT_ID.
	 */
	private void addContact(String display, String family, String given, String phone, int phoneType,
			String email) {
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, display);
		v.put(StructuredName.FAMILY_NAME, family);
		v.put(StructuredName.GIVEN_NAME, given);
		resolver.insert(Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, phone);
		v.put(Phone.TYPE, phoneType);
		resolver.insert(Data.CONTENT_URI, v);
		if (email != null) {
			v = new ContentValues();
			v.put(Data.RAW_CONTACT_ID, raw);
			v.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
			v.put(Email.ADDRESS, email);
			v.put(Email.TYPE, Email.TYPE_WORK);
			resolver.insert(Data.CONTENT_URI, v);
		}
	}

	/**
	 * Columns are given by their literal SMS names; every seeded message is read=1 and status -1,
	 * and type is passed through as a raw int.
	 */
	private void addSms(String address, String body, long date, int type) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("type", type);
		v.put("read", 1);
		v.put("status", -1);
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

	/** Each row of the query as "col=value|col=value", sorted, so that ids don't matter. */
	private List<String> dump(Uri uri, String... columns) {
		List<String> rows = new ArrayList<String>();
		// A null projection returns every column; a column the cursor lacks is written as
		// "col=null" instead of failing, giving rows such as
		// "address=555-0103|body=plain|date=...|type=1|".
		Cursor c = resolver.query(uri, null, null, null, null);
		while (c.moveToNext()) {
			StringBuilder sb = new StringBuilder();
			for (String column : columns) {
				int i = c.getColumnIndex(column);
				sb.append(column).append('=').append(i < 0 ? null : c.getString(i)).append('|');
			}
			rows.add(sb.toString());
		}
		c.close();
		// Sorting makes the comparison independent of the order in which restore inserts rows.
		Collections.sort(rows);
		return rows;
	}

	private List<String> contactRows() {
		// data1 to data3 hold display, given and family name for names, number, type and label for
		// phones, and address and type for emails; raw contact ids are left out, so new ids after
		// a restore don't matter.
		List<String> rows = dump(Data.CONTENT_URI, Data.MIMETYPE, "data1", "data2", "data3");
		return rows;
	}

	private void emptyProviders() {
		// Only raw contacts are deleted; the check after emptyProviders shows their data rows go
		// with them.
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		resolver.delete(SMS, null, null);
		resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
	}

	/**
	 * Calls doInBackground directly, so the backup finishes before the assertions run; the
	 * progress hooks do nothing.
	 */
	private static class Task extends BackupHelper.BackupTask {
		Task(android.content.Context context, boolean[] checked) {
			super(context, checked, null);
		}

		BackupBean run() {
			return doInBackground();
		}

		@Override public void onSMSProgress(int percent) {}
		@Override public void onCallsProgress(int percent) {}
		@Override public void onAppsProgress(int percent) {}
		@Override public void onContactProgress(int percent) {}
	}

	/**
	 * Never cancels, so restore goes through every chosen item; errors are ignored and surface
	 * only through the row comparisons.
	 */
	private static final ProgressListener NO_PROGRESS = new ProgressListener() {
		@Override public void onProgress(int type, int total, int current, Object ojb) {}
		@Override public void onError(int type, int cur, Object object) {}
		@Override public boolean isCancelled() { return false; }
	};

	@Test
	public void backupThenRestoreBringsBackContactsCallsAndSms() throws Exception {
		// Snapshots taken before the backup are the expected result after restore.
		List<String> contacts = contactRows();
		List<String> sms = dump(SMS, "address", "body", "date", "type");
		List<String> calls = dump(CallLog.Calls.CONTENT_URI, "number", "date", "duration", "type");

		BackupBean bean = new Task(context, new boolean[] { true, true, true, true }).run();

		// the user apps: the two added and this app itself
		assertEquals(3, bean.app);
		assertTrue(new File(backupDir, "apk/com.example.notes.apk").exists());
		assertTrue(new File(backupDir, "apk/com.example.maps.apk").exists());
		// The app list is a JSON array with one entry per backed-up app, 3 here.
		String appList = Utils.file2String(new File(backupDir, bean.getAppFileName()), null);
		assertEquals(3, new JSONArray(appList).length());
		assertTrue(appList.contains("com.example.notes") && appList.contains("com.example.maps"));
		assertEquals(3, bean.contact);
		assertEquals(2, bean.calls);
		assertEquals(3, bean.sms);
		assertTrue(new File(backupDir, bean.getContactFileName()).length() > 0);
		assertTrue(new File(backupDir, bean.getCallLogFileName()).length() > 0);
		assertTrue(new File(backupDir, bean.getSmsFileName()).length() > 0);
		// The first record in config.dat carries the backup's time, the key that deleteRecord
		// takes.
		JSONArray config = new JSONArray(Utils.file2String(new File(backupDir, "config.dat"), null));
		assertEquals(bean.time, config.getJSONObject(0).getLong("time"));

		emptyProviders();
		assertTrue(contactRows().isEmpty());

		// Apps are unchecked (index 3), so only contacts, calls and SMS are restored and no
		// package install is attempted.
		BackupHelper.startRestore(context, bean, new boolean[] { true, true, true, false }, NO_PROGRESS);

		assertEquals(contacts, contactRows());
		// Three raw contacts shows restore makes one raw contact per backed-up contact, not one
		// per data row.
		assertEquals(3, resolver.query(RawContacts.CONTENT_URI, null, null, null, null).getCount());
		assertEquals(sms, dump(SMS, "address", "body", "date", "type"));
		assertEquals(calls, dump(CallLog.Calls.CONTENT_URI, "number", "date", "duration", "type"));
	}

	@Test
	public void restoringOverTheSameCallsAndSmsInAnArabicLocaleAddsNoCopies() throws Exception {
		List<String> sms = dump(SMS, "address", "body", "date", "type");
		List<String> calls = dump(CallLog.Calls.CONTENT_URI, "number", "date", "duration", "type");
		Locale locale = Locale.getDefault();
		// The Arabic default locale holds only for backup and restore and is put back in finally
		// so later tests keep the original locale.
		Locale.setDefault(new Locale("ar"));
		try {
			// Contacts and apps are unchecked in both calls, so only the call log and SMS take
			// part.
			BackupBean bean = new Task(context, new boolean[] { false, true, true, false }).run();
			BackupHelper.startRestore(context, bean, new boolean[] { false, true, true, false }, NO_PROGRESS);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(sms, dump(SMS, "address", "body", "date", "type"));
		assertEquals(calls, dump(CallLog.Calls.CONTENT_URI, "number", "date", "duration", "type"));
	}

	@Test
	public void eachCheckedItemBacksUpWhatItSays() {
		// the screens' order: 0 contacts, 1 call log, 2 SMS, 3 apps
		BackupBean bean = new Task(context, new boolean[] { false, true, false, false }).run();

		// With only index 1 checked, two calls are counted, no SMS, and only the call log file is
		// written.
		assertEquals(2, bean.calls);
		assertEquals(0, bean.sms);
		assertTrue(new File(backupDir, bean.getCallLogFileName()).exists());
		assertFalse(new File(backupDir, bean.getSmsFileName()).exists());
		assertFalse(new File(backupDir, bean.getContactFileName()).exists());
	}

	@Test
	public void deleteRecordRemovesTheEntryAndItsFiles() throws Exception {
		// Apps are left out so the record has only contact, call log and SMS files to delete.
		BackupBean bean = new Task(context, new boolean[] { true, true, true, false }).run();

		BackupHelper.deleteRecord(context, bean.time);

		// setUp cleared earlier records, so this backup was the only entry and the array ends
		// empty.
		assertEquals(0, new JSONArray(Utils.file2String(new File(backupDir, "config.dat"), null)).length());
		assertFalse(new File(backupDir, bean.getContactFileName()).exists());
		assertFalse(new File(backupDir, bean.getCallLogFileName()).exists());
		assertFalse(new File(backupDir, bean.getSmsFileName()).exists());
	}
}

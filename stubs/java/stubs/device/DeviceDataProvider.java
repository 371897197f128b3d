/*
 * Keeps the contacts, SMS and call-log tables as in-memory lists of ContentValues, one list per
 * key from table(), with one id counter shared by all tables. Query, delete and update find their
 * rows through select, and all four entry points run under the instance lock.
 */
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the device's contacts (com.android.contacts), SMS (sms) and call-log (call_log)
 * providers, which the test host lacks: plain in-memory tables keyed by authority and first path
 * segment (content://sms/... is one table, content://call_log/calls another), register it for those
 * authorities. Rows get an increasing _id; a trailing numeric segment selects that row. Selections
 * are ANDed equalities (col=?, col=123, col='x'); sort orders name one column, ASC or DESC. In the
 * contacts authority a raw contact is its own contact: "contacts" lists raw_contacts by contact_id,
 * and deleting raw contacts deletes their data rows. A query without a projection answers with
 * every column of the table (those a row lacks as null, or the SMS table's defaults), as the
 * device's providers do.
 */
public class DeviceDataProvider extends ContentProvider {

	public static final String[] AUTHORITIES = { "com.android.contacts", "sms", "call_log" };

	private static final Map<String, String[]> COLUMNS = new HashMap<String, String[]>();
	private static final ContentValues SMS_DEFAULTS = new ContentValues();
	static {
		COLUMNS.put("call_log/calls", new String[] { "number", "date", "duration", "type", "new", "name",
				"numbertype", "numberlabel", "countryiso", "is_read" });
		COLUMNS.put("sms/", new String[] { "thread_id", "address", "person", "date", "date_sent", "protocol",
				"read", "status", "type", "reply_path_present", "subject", "body", "service_center", "locked",
				"error_code", "seen" });
		String[] data = new String[19];
		data[0] = "raw_contact_id";
		data[1] = "mimetype";
		data[2] = "is_primary";
		data[3] = "is_super_primary";
		for (int i = 1; i <= 15; i++) {
			data[3 + i] = "data" + i;
		}
		COLUMNS.put("com.android.contacts/data", data);
		for (String zero : new String[] { "read", "locked", "error_code", "seen" }) {
			SMS_DEFAULTS.put(zero, 0);
		}
		SMS_DEFAULTS.put("status", -1);
	}

	private final Map<String, List<ContentValues>> mTables = new HashMap<String, List<ContentValues>>();
	private long mNextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, whereas the device's providers return a MIME type.
		return null;
	}

	private static String table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		String first = segments.isEmpty() || isId(segments.get(0)) ? "" : segments.get(0);
		if ("sms".equals(uri.getAuthority())) {
			first = "";
		}
		return uri.getAuthority() + "/" + first;
	}

	private static boolean isId(String segment) {
		return segment.matches("\\d+");
	}

	private List<ContentValues> rows(String table) {
		List<ContentValues> rows = mTables.get(table);
		if (rows == null) {
			rows = new ArrayList<ContentValues>();
			mTables.put(table, rows);
		}
		return rows;
	}

	private List<ContentValues> select(Uri uri, List<ContentValues> rows, String selection, String[] args) {
		List<String[]> terms = new ArrayList<String[]>();
		String last = uri.getLastPathSegment();
		if (last != null && isId(last)) {
			terms.add(new String[] { "_id", last });
		}
		if (selection != null && selection.trim().length() > 0) {
			int arg = 0;
			for (String term : selection.split("(?i)\\s+AND\\s+")) {
				int eq = term.indexOf('=');
				if (eq < 0) {
					// Any other kind of term throws here, while the device's providers hand the
					// selection to SQLite as a full WHERE clause.
					throw new IllegalArgumentException("stand-in supports col=value terms only: " + selection);
				}
				String value = term.substring(eq + 1).trim();
				if ("?".equals(value)) {
					value = args[arg++];
				} else if (value.startsWith("'") && value.endsWith("'") && value.length() > 1) {
					value = value.substring(1, value.length() - 1).replace("''", "'");
				}
				terms.add(new String[] { term.substring(0, eq).trim(), value });
			}
		}
		List<ContentValues> result = new ArrayList<ContentValues>();
		for (ContentValues row : rows) {
			boolean match = true;
			for (String[] t : terms) {
				Object v = row.get(t[0]);
				match &= v != null && String.valueOf(v).equals(t[1]);
			}
			if (match) {
				result.add(row);
			}
		}
		return result;
	}

	private List<ContentValues> contacts() {
		List<ContentValues> contacts = new ArrayList<ContentValues>();
		for (ContentValues raw : rows("com.android.contacts/raw_contacts")) {
			ContentValues contact = new ContentValues();
			contact.put("_id", raw.getAsLong("contact_id"));
			for (ContentValues data : rows("com.android.contacts/data")) {
				if (raw.get("_id").equals(data.get("raw_contact_id"))
						&& "vnd.android.cursor.item/name".equals(data.get("mimetype"))) {
					contact.put("display_name", data.getAsString("data1"));
				}
			}
			contacts.add(contact);
		}
		return contacts;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args,
			String sortOrder) {
		String table = table(uri);
		List<ContentValues> rows = select(uri,
				"com.android.contacts/contacts".equals(table) ? contacts() : rows(table), selection, args);
		if (sortOrder != null && sortOrder.trim().length() > 0) {
			String[] order = sortOrder.trim().split("\\s+");
			final String column = order[0];
			final int sign = order.length > 1 && "DESC".equals(order[1].toUpperCase(Locale.US)) ? -1 : 1;
			Collections.sort(rows, new Comparator<ContentValues>() {
				@Override
				public int compare(ContentValues a, ContentValues b) {
					return sign * compareValues(a.get(column), b.get(column));
				}
			});
		}
		String[] columns = projection;
		if (columns == null) {
			Set<String> names = new LinkedHashSet<String>();
			names.add("_id");
			if (COLUMNS.containsKey(table)) {
				names.addAll(Arrays.asList(COLUMNS.get(table)));
			}
			for (ContentValues row : rows) {
				names.addAll(row.keySet());
			}
			columns = names.toArray(new String[names.size()]);
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : rows) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		try {
			return Long.compare(Long.parseLong(a.toString()), Long.parseLong(b.toString()));
		} catch (NumberFormatException e) {
			return a.toString().compareTo(b.toString());
		}
	}

	/**
	 * No change is reported to content observers, here or in delete and update, unlike the
	 * device's providers.
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		ContentValues row = new ContentValues("sms/".equals(table) ? SMS_DEFAULTS : new ContentValues());
		if (values != null) {
			row.putAll(values);
		}
		long id = mNextId++;
		row.put("_id", id);
		if ("com.android.contacts/raw_contacts".equals(table) && !row.containsKey("contact_id")) {
			row.put("contact_id", id);
		}
		rows(table).add(row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] args) {
		String table = table(uri);
		List<ContentValues> rows = rows(table);
		List<ContentValues> gone = select(uri, rows, selection, args);
		rows.removeAll(gone);
		if ("com.android.contacts/raw_contacts".equals(table)) {
			for (ContentValues raw : gone) {
				Iterator<ContentValues> it = rows("com.android.contacts/data").iterator();
				while (it.hasNext()) {
					if (raw.get("_id").equals(it.next().get("raw_contact_id"))) {
						it.remove();
					}
				}
			}
		}
		return gone.size();
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
		List<ContentValues> rows = select(uri, rows(table(uri)), selection, args);
		for (ContentValues row : rows) {
			row.putAll(values);
		}
		return rows.size();
	}
}

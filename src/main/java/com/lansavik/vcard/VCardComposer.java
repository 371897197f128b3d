/*
 * Exports contacts as vCard text. init opens a cursor over contact ids, sorted by id. Each
 * createOneEntry call builds the card for the current contact from every data row of its raw
 * contacts, moves the cursor on and passes the text to each handler. terminate closes the writers
 * and the cursor. The static type helpers map provider types to vCard TYPE names and back, and
 * VCardDataBuilder uses the reverse ones, so import and export stay in step.
 */
package com.lansavik.vcard;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Writes every contact of the contacts provider as one vCard (name, phones, e-mails, IM,
 * organisation, note) to its handlers, one entry per {@link #createOneEntry()}. The vCard type
 * picks 3.0 ({@link #FLAG_V30}) or 2.1, and for 2.1 whether non-ASCII or multi-line values go
 * quoted-printable ({@link #FLAG_USE_QP}); text is always UTF-8.
 */
public class VCardComposer {

	public static final int FLAG_V30 = 1;
	/**
	 * Bit 30 of vcardType, and only 2.1 output honours it; for example, FLAG_V30 | FLAG_USE_QP
	 * gives 3.0 output with no quoted-printable.
	 */
	public static final int FLAG_USE_QP = 0x40000000;

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * The array position is used as the Im.PROTOCOL value both when writing (buildEntry) and when
	 * reading (imProtocol), so the order decides which name each protocol gets.
	 */
	private static final String[] IM_NAMES = { "X-AIM", "X-MSN", "X-YAHOO", "X-SKYPE-USERNAME",
			"X-QQ", "X-GOOGLE-TALK", "X-ICQ", "X-JABBER" };

	private final ContentResolver mResolver;
	private final boolean mV30;
	private final boolean mUseQp;
	private final boolean mCareHandlerErrors;
	private final boolean mFoldLines;
	private final String mEol;
	private final List<HandlerForOutputStream> mHandlers = new ArrayList<HandlerForOutputStream>();
	private Cursor mCursor;

	public VCardComposer(Context context, int vcardType, boolean careHandlerErrors,
			boolean foldLines, boolean useCrlf) {
		mResolver = context.getContentResolver();
		mV30 = (vcardType & FLAG_V30) != 0;
		mUseQp = (vcardType & FLAG_USE_QP) != 0;
		mCareHandlerErrors = careHandlerErrors;
		mFoldLines = foldLines;
		mEol = useCrlf ? "\r\n" : "\n";
	}

	/**
	 * An inner class, so it is created through a composer instance. It writes each card as UTF-8
	 * through a buffer, so text may stay unwritten until terminate closes the writer, which also
	 * closes the stream.
	 */
	public class HandlerForOutputStream {
		private final Writer mWriter;

		public HandlerForOutputStream(OutputStream out) {
			mWriter = new BufferedWriter(new OutputStreamWriter(out, UTF8));
		}

		boolean onEntryCreated(String vcard) {
			try {
				mWriter.write(vcard);
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void terminate() {
			try {
				mWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void addHandler(HandlerForOutputStream handler) {
		mHandlers.add(handler);
	}

	public boolean init() {
		mCursor = mResolver.query(Contacts.CONTENT_URI, new String[] { Contacts._ID }, null, null,
				Contacts._ID);
		if (mCursor == null) {
			return false;
		}
		// Puts the cursor on the first contact so createOneEntry can read it at once; with no
		// contacts, isAfterLast is already true.
		mCursor.moveToFirst();
		return true;
	}

	public int getCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	public boolean isAfterLast() {
		return mCursor == null || mCursor.isAfterLast();
	}

	/** Returns false when a handler failed to take the entry and handler errors count. */
	public boolean createOneEntry() {
		// Needs a successful init and a cursor that is not past the last contact.
		String vcard = buildEntry(mCursor.getLong(0));
		// The cursor moves on before the card is written, so a failed write still goes on to the
		// next contact.
		mCursor.moveToNext();
		boolean ok = true;
		for (HandlerForOutputStream handler : mHandlers) {
			// &= still calls every handler after one fails, so each handler gets every card.
			ok &= handler.onEntryCreated(vcard);
		}
		// For example, with two handlers where one fails, ok is false, and the method returns
		// false only when handler errors count.
		return ok || !mCareHandlerErrors;
	}

	public void terminate() {
		for (HandlerForOutputStream handler : mHandlers) {
			handler.terminate();
		}
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
	}

	private String buildEntry(long contactId) {
		List<Cursor> rows = new ArrayList<Cursor>();
		Cursor raws = mResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
		StringBuilder name = new StringBuilder();
		StringBuilder body = new StringBuilder();
		// Only the first StructuredName row across all raw contacts becomes N and FN; later name
		// rows are skipped.
		boolean named = false;
		while (raws != null && raws.moveToNext()) {
			Cursor c = mResolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?",
					new String[] { String.valueOf(raws.getLong(0)) }, null);
			while (c != null && c.moveToNext()) {
				String mime = get(c, Data.MIMETYPE);
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mime) && !named) {
					named = true;
					// N is family;given;middle;prefix;suffix, and each part is escaped so a ';'
					// inside a part stays inside it.
					appendLine(name, "N", null, escape(get(c, StructuredName.FAMILY_NAME)) + ";"
							+ escape(get(c, StructuredName.GIVEN_NAME)) + ";"
							+ escape(get(c, StructuredName.MIDDLE_NAME)) + ";"
							+ escape(get(c, StructuredName.PREFIX)) + ";"
							+ escape(get(c, StructuredName.SUFFIX)));
					appendLine(name, "FN", null, escape(get(c, StructuredName.DISPLAY_NAME)));
				} else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
					appendLine(body, "TEL", phoneTypeNames(getInt(c, Phone.TYPE), get(c, Phone.LABEL)),
							escape(get(c, Phone.NUMBER)));
				} else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
					appendLine(body, "EMAIL", emailTypeNames(getInt(c, Email.TYPE), get(c, Email.LABEL)),
							escape(get(c, Email.ADDRESS)));
				} else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
					// ORG is written even when the company is empty, but TITLE only when a title
					// is present.
					appendLine(body, "ORG", null, escape(get(c, Organization.COMPANY)));
					if (get(c, Organization.TITLE).length() > 0) {
						appendLine(body, "TITLE", null, escape(get(c, Organization.TITLE)));
					}
				} else if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
					appendLine(body, "NOTE", null, escape(get(c, Note.NOTE)));
				} else if (Im.CONTENT_ITEM_TYPE.equals(mime)) {
					int protocol = getInt(c, Im.PROTOCOL);
					// Protocols outside the IM_NAMES range are not exported, and this includes
					// PROTOCOL_CUSTOM.
					if (protocol >= 0 && protocol < IM_NAMES.length) {
						appendLine(body, IM_NAMES[protocol], null, escape(get(c, Im.DATA)));
					}
				}
			}
			if (c != null) {
				c.close();
			}
		}
		if (raws != null) {
			raws.close();
		}
		// A contact with no name row still gets empty N and FN lines, so every card has both.
		if (!named) {
			appendLine(name, "N", null, "");
			appendLine(name, "FN", null, "");
		}
		return "BEGIN:VCARD" + mEol + "VERSION:" + (mV30 ? "3.0" : "2.1") + mEol + name + body
				+ "END:VCARD" + mEol;
	}

	private static String get(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		// A missing column and a null value both become the empty string, so callers can use
		// length() and escape() without null checks.
		String value = index < 0 ? null : c.getString(index);
		return value == null ? "" : value;
	}

	private static int getInt(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 || c.isNull(index) ? -1 : c.getInt(index);
	}

	private String escape(String value) {
		// Backslashes are escaped first so the ones added for ';' are not doubled again; for
		// example, a;b\c becomes a\;b\\c.
		value = value.replace("\\", "\\\\").replace(";", "\\;");
		// 3.0 also escapes commas and turns CRLF or LF into the two characters \n. 2.1 keeps line
		// breaks, and appendLine then treats such a value as not plain.
		return mV30 ? value.replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n") : value;
	}

	private void appendLine(StringBuilder sb, String name, List<String> types, String value) {
		StringBuilder line = new StringBuilder(name);
		if (types != null && !types.isEmpty()) {
			if (mV30) {
				// 3.0 writes one TYPE parameter separated by commas, as in TEL;TYPE=WORK,FAX,
				// while 2.1 writes bare parameters, as in TEL;WORK;FAX.
				line.append(";TYPE=").append(join(types));
			} else {
				for (String type : types) {
					line.append(';').append(type);
				}
			}
		}
		boolean plain = true;
		// A value is plain only when every character is printable ASCII, 0x20 to 0x7E.
		for (int i = 0; i < value.length() && plain; i++) {
			plain = value.charAt(i) >= 0x20 && value.charAt(i) < 0x7f;
		}
		if (!mV30 && !plain) {
			line.append(";CHARSET=UTF-8");
			if (mUseQp) {
				line.append(";ENCODING=QUOTED-PRINTABLE");
				value = quotedPrintable(value);
			}
		}
		line.append(':').append(value);
		if (mFoldLines && mV30) {
			// Inserts a line end and a space before every 75th character of the original line. The
			// step skips over the inserted text, so with CRLF the breaks go in at 75, 153, 231 and
			// so on.
			for (int i = 75; i < line.length(); i += 75 + mEol.length() + 1) {
				line.insert(i, mEol + " ");
			}
		}
		sb.append(line).append(mEol);
	}

	private static String join(List<String> types) {
		StringBuilder sb = new StringBuilder();
		for (String type : types) {
			sb.append(sb.length() > 0 ? "," : "").append(type);
		}
		return sb.toString();
	}

	private static String quotedPrintable(String value) {
		StringBuilder sb = new StringBuilder();
		for (byte b : value.getBytes(UTF8)) {
			int v = b & 0xff;
			// Printable ASCII other than space and '=' passes through. Every other byte of the
			// UTF-8 form becomes =XX, so é gives =C3=A9 and a space gives =20.
			if (v > 0x20 && v < 0x7f && v != '=') {
				sb.append((char) v);
			} else {
				sb.append('=').append(String.format(Locale.US, "%02X", v));
			}
		}
		return sb.toString();
	}

	private static List<String> customOr(String label, String fallback) {
		// A non-empty label becomes an X- name with every character other than a letter, a digit
		// or '-' turned into '-', so My phone gives X-My-phone; an empty label gives the fallback.
		return Arrays.asList(label.length() > 0 ? "X-" + label.replaceAll("[^A-Za-z0-9-]", "-") : fallback);
	}

	static List<String> phoneTypeNames(int type, String label) {
		switch (type) {
		case Phone.TYPE_HOME: return Arrays.asList("HOME");
		case Phone.TYPE_MOBILE: return Arrays.asList("CELL");
		case Phone.TYPE_WORK: return Arrays.asList("WORK");
		case Phone.TYPE_FAX_WORK: return Arrays.asList("WORK", "FAX");
		case Phone.TYPE_FAX_HOME: return Arrays.asList("HOME", "FAX");
		case Phone.TYPE_PAGER: return Arrays.asList("PAGER");
		case Phone.TYPE_MAIN: return Arrays.asList("PREF");
		case Phone.TYPE_CUSTOM: return customOr(label, "VOICE");
		default: return Arrays.asList("VOICE");
		}
	}

	static int phoneType(Set<String> types) {
		if (types.contains("FAX")) {
			// The checks run in a fixed order, so a set holding both CELL and HOME gives
			// TYPE_MOBILE, and FAX without WORK is read as a home fax.
			return types.contains("WORK") ? Phone.TYPE_FAX_WORK : Phone.TYPE_FAX_HOME;
		} else if (types.contains("CELL")) {
			return Phone.TYPE_MOBILE;
		} else if (types.contains("PAGER")) {
			return Phone.TYPE_PAGER;
		} else if (types.contains("HOME")) {
			return Phone.TYPE_HOME;
		} else if (types.contains("WORK")) {
			return Phone.TYPE_WORK;
		} else if (types.contains("PREF")) {
			return Phone.TYPE_MAIN;
		}
		// When no known name is present, an X- name gives TYPE_CUSTOM and anything else, VOICE
		// included, gives TYPE_OTHER.
		return customLabel(types) != null ? Phone.TYPE_CUSTOM : Phone.TYPE_OTHER;
	}

	static List<String> emailTypeNames(int type, String label) {
		switch (type) {
		case Email.TYPE_HOME: return Arrays.asList("HOME");
		case Email.TYPE_WORK: return Arrays.asList("WORK");
		case Email.TYPE_MOBILE: return Arrays.asList("CELL");
		case Email.TYPE_CUSTOM: return customOr(label, "INTERNET");
		default: return Arrays.asList("INTERNET");
		}
	}

	static int emailType(Set<String> types) {
		if (types.contains("HOME")) {
			return Email.TYPE_HOME;
		} else if (types.contains("WORK")) {
			return Email.TYPE_WORK;
		} else if (types.contains("CELL")) {
			return Email.TYPE_MOBILE;
		}
		return customLabel(types) != null ? Email.TYPE_CUSTOM : Email.TYPE_OTHER;
	}

	static String customLabel(Set<String> types) {
		for (String type : types) {
			if (type.startsWith("X-")) {
				// Returns the first X- name the set yields, without its prefix. For example,
				// X-My-phone gives My-phone, so an exported label comes back with hyphens where
				// its spaces were.
				return type.substring(2);
			}
		}
		return null;
	}

	static int imProtocol(String name) {
		return Arrays.asList(IM_NAMES).indexOf(name) >= 0 ? Arrays.asList(IM_NAMES).indexOf(name)
				: Im.PROTOCOL_CUSTOM;
	}
}

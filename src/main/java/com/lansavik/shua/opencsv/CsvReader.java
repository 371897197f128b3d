package com.lansavik.shua.opencsv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the CSV that {@link CsvWriter} writes: quoted fields may hold commas, doubled quotes and
 * line breaks. Rows end at CR, LF or CRLF; blank lines are skipped.
 */
public class CsvReader {

	private final Reader mReader;
	private int mPushback = -2;

	public CsvReader(Reader reader) {
		mReader = reader;
	}

	private int read() throws IOException {
		if (mPushback != -2) {
			int c = mPushback;
			mPushback = -2;
			return c;
		}
		return mReader.read();
	}

	/** Returns the next row's fields, or null at the end of the input. */
	public String[] readNext() throws IOException {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		int c;
		while ((c = read()) != -1) {
			if (quoted) {
				if (c == '"') {
					int n = read();
					if (n == '"') {
						field.append('"');
					} else {
						quoted = false;
						mPushback = n;
					}
				} else {
					field.append((char) c);
				}
			} else if (c == '"') {
				quoted = true;
				any = true;
			} else if (c == ',') {
				fields.add(field.toString());
				field.setLength(0);
				any = true;
			} else if (c == '\r' || c == '\n') {
				if (c == '\r') {
					int n = read();
					if (n != '\n') {
						mPushback = n;
					}
				}
				if (any || field.length() > 0) {
					break;
				}
			} else {
				field.append((char) c);
				any = true;
			}
		}
		if (!any && field.length() == 0) {
			return null;
		}
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}
}

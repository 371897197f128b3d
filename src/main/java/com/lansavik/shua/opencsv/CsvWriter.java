package com.lansavik.shua.opencsv;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes CSV (RFC 4180): fields separated by commas, rows ended by CRLF. A field holding a comma,
 * quote, CR or LF is quoted, with its quotes doubled; a null field is written empty.
 */
public class CsvWriter {

	private final Writer mWriter;
	private boolean mFirstField = true;

	public CsvWriter(Writer writer) {
		mWriter = writer;
	}

	public void write(String field) throws IOException {
		if (!mFirstField) {
			mWriter.write(',');
		}
		mFirstField = false;
		if (field == null) {
			return;
		}
		if (field.indexOf(',') >= 0 || field.indexOf('"') >= 0 || field.indexOf('\r') >= 0
				|| field.indexOf('\n') >= 0) {
			mWriter.write('"' + field.replace("\"", "\"\"") + '"');
		} else {
			mWriter.write(field);
		}
	}

	public void write(int field) throws IOException {
		write(String.valueOf(field));
	}

	public void writeNewline() throws IOException {
		mWriter.write("\r\n");
		mFirstField = true;
	}

	public void close() throws IOException {
		mWriter.flush();
		mWriter.close();
	}
}

/*
 * Reads 2.1 vCard text and reports it to a VCardBuilder: start, then startEntry, property calls
 * and endEntry for each card, then end. A one-line lookahead joins quoted-printable soft breaks
 * and folded lines before each line is split into name, parameters and value. The parameters pick
 * the encoding and charset that turn the raw value back into text.
 */
package com.lansavik.vcard;

import com.lansavik.vcard.exception.VCardException;
import com.lansavik.vcard.exception.VCardInvalidLineException;
import com.lansavik.vcard.exception.VCardNestedException;
import com.lansavik.vcard.exception.VCardVersionException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * vCard 2.1 reader. Lines are read in the input charset (iso-8859-1 keeps every byte), then each
 * value is decoded from quoted-printable if so marked and turned into text with its CHARSET, or the
 * detector's charset. A VERSION other than this parser's throws VCardVersionException.
 */
public class VCardParser_V21 extends VCardParser {

	private static final String QP = "QUOTED-PRINTABLE";

	private final VCardSourceDetector mDetector;

	public VCardParser_V21(VCardSourceDetector detector) {
		// A null detector is replaced with a new one, so charset hints always have somewhere to
		// go.
		mDetector = detector != null ? detector : new VCardSourceDetector();
	}

	protected String getVersion() {
		return "2.1";
	}

	/** A folded 2.1 line keeps its leading blank. */
	protected String unfold(String line) {
		return line;
	}

	protected String unescape(String value) {
		return value.replace("\\;", ";").replace("\\\\", "\\");
	}

	@Override
	public boolean parse(InputStream is, VCardBuilder builder) throws IOException, VCardException {
		// iso-8859-1 maps each byte to one char, so the value's original bytes can be recovered
		// exactly before decoding.
		return parse(is, "iso-8859-1", builder);
	}

	@Override
	public boolean parse(InputStream is, String charset, VCardBuilder builder)
			throws IOException, VCardException {
		parse(is, charset, builder, false);
		// Returns false when the parse stopped because mCanceled was set.
		return !mCanceled;
	}

	@Override
	public void parse(InputStream is, String inputCharset, VCardBuilder builder, boolean canceled)
			throws IOException, VCardException {
		mCanceled = canceled;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, inputCharset));
		builder.start();
		boolean inEntry = false;
		String next = reader.readLine();
		while (next != null && !mCanceled) {
			String line = next;
			next = reader.readLine();
			while (next != null) {
				// A soft break counts only when this line's own parameters name QUOTED-PRINTABLE;
				// for example, NOTE;ENCODING=QUOTED-PRINTABLE:ab= followed by cd joins to …:abcd.
				boolean qp = head(line).toUpperCase(Locale.US).contains(QP);
				if (qp && line.endsWith("=")) {
					line = line.substring(0, line.length() - 1) + next;
				} else if (next.startsWith(" ") || next.startsWith("\t")) {
					line = line + unfold(next);
				} else {
					break;
				}
				next = reader.readLine();
			}
			// Blank lines, such as the one that ends base64 data, are skipped.
			if (line.trim().length() == 0) {
				continue;
			}
			int colon = line.indexOf(':');
			if (colon < 0) {
				throw new VCardInvalidLineException(line);
			}
			String[] head = line.substring(0, colon).split(";");
			// A group prefix is dropped, so item1.tel becomes TEL.
			String name = head[0].substring(head[0].lastIndexOf('.') + 1).trim().toUpperCase(Locale.US);
			String raw = line.substring(colon + 1);
			if ("BEGIN".equals(name)) {
				if (inEntry) {
					throw new VCardNestedException("nested " + raw);
				}
				inEntry = true;
				builder.startEntry();
				continue;
			} else if ("END".equals(name)) {
				// An END outside a card is ignored.
				if (inEntry) {
					builder.endEntry();
				}
				inEntry = false;
				continue;
			} else if (!inEntry) {
				continue;
			} else if ("VERSION".equals(name)) {
				if (!getVersion().equals(raw.trim())) {
					// The whole parse stops here, after the cards that already ended have been
					// reported.
					throw new VCardVersionException("version " + raw + ", expected " + getVersion());
				}
				continue;
			}
			Set<String> types = new LinkedHashSet<String>();
			String charset = null;
			String encoding = null;
			for (int i = 1; i < head.length; i++) {
				int eq = head[i].indexOf('=');
				// A bare parameter such as ;WORK is treated as a TYPE.
				String key = eq < 0 ? "TYPE" : head[i].substring(0, eq).trim().toUpperCase(Locale.US);
				String val = eq < 0 ? head[i] : head[i].substring(eq + 1);
				if ("CHARSET".equals(key)) {
					charset = val.trim();
					mDetector.onCharset(charset);
				} else if ("ENCODING".equals(key)) {
					encoding = val.trim().toUpperCase(Locale.US);
				} else if ("TYPE".equals(key)) {
					for (String t : val.split(",")) {
						t = t.trim().toUpperCase(Locale.US);
						// The encoding may also come as a bare parameter, such as
						// ;QUOTED-PRINTABLE, and it is kept as the encoding, not as a type.
						if (QP.equals(t) || "BASE64".equals(t) || "8BIT".equals(t) || "7BIT".equals(t)) {
							encoding = t;
						} else if (t.length() > 0) {
							types.add(t);
						}
					}
				}
			}
			if ("BASE64".equals(encoding) || "B".equals(encoding)) {
				// Binary data (a photo) is not kept; 2.1 ends it with an empty line.
				while (next != null && next.trim().length() > 0 && next.indexOf(':') < 0) {
					// Lines with no colon are taken as base64 data, and a blank line or the next
					// property stops the skip.
					next = reader.readLine();
				}
				continue;
			}
			// Either branch yields the value's original bytes, which are then read with the
			// CHARSET parameter or, when there is none, the detector's estimate.
			byte[] bytes = QP.equals(encoding) ? decodeQuotedPrintable(raw) : raw.getBytes(inputCharset);
			String value = new String(bytes, charset(charset != null ? charset : mDetector.getEstimatedCharset()));
			List<String> values = new ArrayList<String>();
			if ("N".equals(name) || "ADR".equals(name) || "ORG".equals(name)) {
				// Splits at each ';' not preceded by a backslash, because a backslash skips the
				// next character. Doe\;Jr;John gives Doe;Jr and John, and A; gives A and an empty
				// part.
				int start = 0;
				for (int i = 0; i <= value.length(); i++) {
					if (i == value.length() || value.charAt(i) == ';') {
						values.add(unescape(value.substring(start, i)));
						start = i + 1;
					} else if (value.charAt(i) == '\\') {
						i++;
					}
				}
			} else {
				values.add(unescape(value));
			}
			builder.property(name, types, values);
		}
		builder.end();
	}

	private static String head(String line) {
		int colon = line.indexOf(':');
		return colon < 0 ? line : line.substring(0, colon);
	}

	private static Charset charset(String name) {
		try {
			return Charset.forName(name);
		} catch (RuntimeException e) {
			// An unknown or malformed charset name falls back to UTF-8.
			return Charset.forName("UTF-8");
		}
	}

	private static byte[] decodeQuotedPrintable(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// =XX with two hex digits becomes one byte, and any other character, a lone or
			// trailing '=' included, is written as its low byte; =C3=A9 gives the bytes C3 A9.
			if (c == '=' && i + 2 < s.length()) {
				int hi = Character.digit(s.charAt(i + 1), 16);
				int lo = Character.digit(s.charAt(i + 2), 16);
				if (hi >= 0 && lo >= 0) {
					out.write(hi * 16 + lo);
					i += 2;
					continue;
				}
			}
			out.write(c);
		}
		return out.toByteArray();
	}
}

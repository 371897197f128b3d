package z.hol.utils.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole texts through streams and files.
 */
public class FileUtilsEx {
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Reads the stream to its end, or to maxBytes when that is above 0, as text in the charset
	 * (UTF-8 when null). The stream is not closed.
	 */
	public static String readTextStream(InputStream in, int maxBytes, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			if (maxBytes > 0 && out.size() + n >= maxBytes) {
				out.write(buf, 0, maxBytes - out.size());
				break;
			}
			out.write(buf, 0, n);
		}
		return out.toString(charset != null ? charset : DEFAULT_CHARSET);
	}

	public static String readTextFile(File file, int maxBytes, String charset) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readTextStream(in, maxBytes, charset);
		} finally {
			in.close();
		}
	}

	/** Writes the text as UTF-8 and flushes; the stream is not closed. */
	public static void stringToStream(String text, OutputStream out) throws IOException {
		out.write(text.getBytes(DEFAULT_CHARSET));
		out.flush();
	}
}

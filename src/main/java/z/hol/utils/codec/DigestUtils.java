package z.hol.utils.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex.
 */
public class DigestUtils {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String toHex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[data[i] & 0x0f];
		}
		return new String(out);
	}

	/** The MD5 of the text's UTF-8 bytes. */
	public static String md5Hex(String data) {
		try {
			return toHex(getDigest("MD5").digest(data.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The MD5 of what is left in the stream, which is read to its end but not closed; null if it can't be read. */
	public static String md5Hex(InputStream in) {
		try {
			return toHex(digest(getDigest("MD5"), in));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static byte[] digest(MessageDigest md, InputStream in) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			md.update(buf, 0, n);
		}
		return md.digest();
	}
}

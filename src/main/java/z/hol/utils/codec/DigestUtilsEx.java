package z.hol.utils.codec;

import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * Digests of the current entry of a zip stream.
 */
public class DigestUtilsEx {

	/** The SHA-1 of the current entry's content, or null when it can't be read. */
	public static String zipShaHex(ZipInputStream zis) {
		return zipHex("SHA-1", zis);
	}

	/** The MD5 of the current entry's content, or null when it can't be read. */
	public static String zipMd5Hex(ZipInputStream zis) {
		return zipHex("MD5", zis);
	}

	private static String zipHex(String algorithm, ZipInputStream zis) {
		try {
			return DigestUtils.toHex(DigestUtils.digest(DigestUtils.getDigest(algorithm), zis));
		} catch (IOException e) {
			return null;
		}
	}
}

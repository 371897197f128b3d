/*
 * Decodes a stream written by XOutputStream. Every byte read passes through one XCodec, so the key
 * position matches the writer's.
 */
package z.hol.io.xio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what {@link XOutputStream} wrote.
 */
public class XInputStream extends FilterInputStream {
	private final XCodec mCodec = new XCodec();

	public XInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		return b == -1 ? -1 : mCodec.next(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		for (int i = 0; i < n; i++) {
			// When n is -1 at end of stream, the loop does not run.
			b[off + i] = (byte) mCodec.next(b[off + i]);
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		// Skipping by reading keeps the codec position in step with the bytes consumed.
		long i = 0;
		while (i < n && read() != -1) {
			i++;
		}
		return i;
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}

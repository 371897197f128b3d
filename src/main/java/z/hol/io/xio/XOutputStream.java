package z.hol.io.xio;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bytes scrambled with a rolling xor, so that stored files are not plain text.
 * {@link XInputStream} reads them back.
 */
public class XOutputStream extends FilterOutputStream {
	private final XCodec mCodec = new XCodec();

	public XOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(mCodec.next(b));
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		byte[] x = new byte[len];
		for (int i = 0; i < len; i++) {
			x[i] = (byte) mCodec.next(b[off + i]);
		}
		out.write(x, 0, len);
	}
}

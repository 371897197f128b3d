package z.hol.io.xio;

/**
 * The rolling xor of XInputStream and XOutputStream: byte n is xored with a key byte that
 * depends on n only, so both sides stay in step.
 */
class XCodec {
	private static final byte[] KEY = {0x5a, 0x68, 0x6f, 0x6c, 0x2e, 0x78, 0x69, 0x6f};
	private long mPos = 0;

	int next(int b) {
		int k = KEY[(int) (mPos % KEY.length)] ^ (int) (mPos & 0xff);
		mPos++;
		return (b ^ k) & 0xff;
	}
}

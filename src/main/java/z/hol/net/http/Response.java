package z.hol.net.http;

import java.io.UnsupportedEncodingException;

/**
 * An HTTP reply as HttpDataFetch read it: the status code and the whole body.
 */
public class Response {

	private final int mStatusCode;
	private final byte[] mContent;

	public Response(int statusCode, byte[] content) {
		mStatusCode = statusCode;
		mContent = content == null ? new byte[0] : content;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public byte[] getContent() {
		return mContent;
	}

	public String getUtf8ContentString() {
		try {
			return new String(mContent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}

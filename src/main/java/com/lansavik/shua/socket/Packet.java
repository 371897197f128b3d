package com.lansavik.shua.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * One message between the phone and the desktop tool. On the wire: the type (4 bytes, big
 * endian), the body length (4 bytes, big endian), then the body; text bodies are UTF-8.
 */
public class Packet {

	/** The desktop tool says hello; the phone shows the daemon screen and answers with its device. */
	public static final int TYPE_HELLO = 1;
	/** Keep-alive; the phone answers with the same body. */
	public static final int TYPE_PING = 2;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final int type;
	private final byte[] body;

	public Packet(int type, byte[] body) {
		this.type = type;
		this.body = body == null ? new byte[0] : body;
	}

	public Packet(int type, String text) {
		this(type, text == null ? null : text.getBytes(UTF8));
	}

	public int getType() {
		return type;
	}

	public byte[] getBody() {
		return body;
	}

	public String getText() {
		return new String(body, UTF8);
	}

	/** Reads one packet; throws EOFException when the peer has closed the stream. */
	public static Packet read(DataInputStream in) throws IOException {
		int type = in.readInt();
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		return new Packet(type, body);
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(type);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}
}

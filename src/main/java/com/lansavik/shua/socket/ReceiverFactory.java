/*
 * Builds the packet dispatcher that ClientConnector uses: a SparseArray from packet type to
 * handler, wrapped in TypeReceiver, which looks up each packet's type and either passes the packet
 * on or logs it. The hello and ping handlers reply through the shared ClientHelper.
 */
package com.lansavik.shua.socket;

import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.lansavik.shua.service.ClientHelper;

/**
 * Builds the receiver that hands each packet to the receiver for its type.
 */
public class ReceiverFactory {

	private static final String TAG = "ReceiverFactory";

	public static Receiver create(ClientHelper helper) {
		SparseArray<Receiver> receivers = new SparseArray<Receiver>();
		receivers.put(Packet.TYPE_HELLO, new HelloReceiver(helper));
		receivers.put(Packet.TYPE_PING, new PingReceiver(helper));
		return new TypeReceiver(receivers);
	}

	private static class TypeReceiver implements Receiver {
		private final SparseArray<Receiver> receivers;

		TypeReceiver(SparseArray<Receiver> receivers) {
			this.receivers = receivers;
		}

		@Override
		public void onReceive(Packet packet) {
			// A type with no entry, e.g. 3 while only 1 and 2 are registered, gets null here and
			// is logged and dropped without a reply.
			Receiver receiver = receivers.get(packet.getType());
			if (receiver != null) {
				receiver.onReceive(packet);
			} else {
				Log.w(TAG, "no receiver for packet type " + packet.getType());
			}
		}
	}

	/** Shows the daemon screen and answers with the device: "brand|model|sdk". */
	private static class HelloReceiver implements Receiver {
		private final ClientHelper helper;

		HelloReceiver(ClientHelper helper) {
			this.helper = helper;
		}

		@Override
		public void onReceive(Packet packet) {
			// The daemon screen is requested before the reply is queued; the reply body is the
			// brand, model and SDK level joined by "|", ending in "|29" on SDK 29.
			helper.showDaemon();
			helper.send(new Packet(Packet.TYPE_HELLO, Build.BRAND + "|" + Build.MODEL + "|"
					+ Build.VERSION.SDK_INT));
		}
	}

	private static class PingReceiver implements Receiver {
		private final ClientHelper helper;

		PingReceiver(ClientHelper helper) {
			this.helper = helper;
		}

		@Override
		public void onReceive(Packet packet) {
			// Echoes the same body bytes back under the ping type.
			helper.send(new Packet(Packet.TYPE_PING, packet.getBody()));
		}
	}
}

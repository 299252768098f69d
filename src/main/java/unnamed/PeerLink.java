/*
 * Builds the frames sent to the picture service and starts its connection. frame puts a 6-byte
 * header (42, channel, sequence number, data length) before the data, and loginPacket and
 * snacPacket fill that data for channels 1 and 2. request stores the contact and then resets a
 * live client's timeout. If there is no live client and a host is set, it starts a new
 * SocketClient thread with that host and the cookie.
 */
package unnamed;

final class PeerLink {
	static SocketClient client;
	static Contact pendingContact;
	// the picture service and the cookie that the login server gave
	static String host;
	static byte[] cookie;

	static byte[] frame(final int channel, final byte[] data) {
		final byte[] frame = new byte[6 + data.length];
		ByteUtil.putByte(frame, 0, 42);
		ByteUtil.putByte(frame, 1, channel);
		ByteUtil.putWord(frame, 2, Sequence.next());
		ByteUtil.putWord(frame, 4, data.length);
		System.arraycopy(data, 0, frame, 6, data.length);
		return frame;
	}

	static byte[] loginPacket(final byte[] cookie) {
		final byte[] data = new byte[8 + cookie.length];
		ByteUtil.putInt(data, 0, 1L);
		ByteUtil.putTlv(data, 4, 6, cookie);
		return PeerLink.frame(1, data);
	}

	static byte[] snacPacket(final int family, final int subtype, final byte[] data) {
		final byte[] snac = new byte[10 + data.length];
		ByteUtil.putWord(snac, 0, family);
		ByteUtil.putWord(snac, 2, subtype);
		// The request id goes at offset 6, so bytes 4-5 of the SNAC stay zero.
		ByteUtil.putInt(snac, 6, ByteUtil.nextId());
		System.arraycopy(data, 0, snac, 10, data.length);
		return PeerLink.frame(2, snac);
	}

	static synchronized void request(final Contact contact) {
		PeerLink.pendingContact = contact;
		if (PeerLink.client != null && !PeerLink.client.closed) {
			PeerLink.client.resetTimeout();
		} else if (PeerLink.host != null) {
			PeerLink.client = new SocketClient();
			PeerLink.client.host = PeerLink.host;
			PeerLink.client.cookie = PeerLink.cookie;
			new Thread(PeerLink.client).start();
		}
	}
}

/*
 * Tracks the online status and signs on in a background thread. setStatus(0) clears the host and
 * closes the peer client. A nonzero status while offline starts run, which sends the UIN and
 * password from Options, reads one reply frame and, on type 1, hands host and cookie to PeerLink
 * before it takes the requested status. send records a message and reloads any open chat with that
 * contact.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import jimm.Jimm;

public final class Session implements Runnable {
	private static final Session session = new Session();
	// 0 offline, 1 online, 2 away
	int status;
	private int requestedStatus;

	static Session current() {
		return Session.session;
	}

	// the history is where a sent message goes: there is no message transport
	static void send(final String to, final String text) {
		History.add(to, text);
		final Vector contacts = Roster.getInstance().contacts;
		for (int i = 0; i < contacts.size(); ++i) {
			final Contact contact = (Contact) contacts.elementAt(i);
			if (contact.getUin().equals(to) && Chats.isOpen(contact)) {
				contact.chat.reload();
			}
		}
	}

	final void setStatus(final int status) {
		if (status == 0) {
			PeerLink.host = null;
			if (PeerLink.client != null) {
				PeerLink.client.close();
			}
			this.status = 0;
		} else if (this.status == 0) {
			// The status changes only after a successful login in run, so a failed login leaves it
			// at 0.
			this.requestedStatus = status;
			new Thread(this).start();
		} else {
			this.status = status;
		}
	}

	public final void run() {
		try {
			final StreamConnection connection = (StreamConnection) Connector.open("socket://" + Options.strings[2]);
			final DataInputStream input = connection.openDataInputStream();
			final OutputStream output = connection.openOutputStream();
			final byte[] uin = ByteUtil.stringToBytes(Options.strings[0]);
			final byte[] password = ByteUtil.stringToBytes(Options.strings[1]);
			// The 12 extra bytes are a 4-byte value and two 4-byte TLV headers.
			final byte[] data = new byte[12 + uin.length + password.length];
			ByteUtil.putInt(data, 0, 1L);
			// The inner putTlv returns the offset where the password TLV starts.
			ByteUtil.putTlv(data, ByteUtil.putTlv(data, 4, 1, uin), 2, password);
			final byte[] frame = PeerLink.frame(1, data);
			output.write(frame);
			Jimm.instance.traffic.addSent(frame.length);
			final byte[] packet = new byte[6];
			input.readFully(packet);
			// The header's last word gives the data length; the header stays in reply because
			// parse reads the whole frame.
			final byte[] reply = new byte[6 + ByteUtil.getWord(packet, 4)];
			input.readFully(reply, 6, reply.length - 6);
			Jimm.instance.traffic.addReceived(reply.length);
			// parse reads the TLVs after the 6-byte header
			final Packet answer = TlvPacket.parse(reply, 0, reply.length);
			if (answer.getType() == 1) {
				PeerLink.host = ((TlvPacket) answer).mimeType;
				PeerLink.cookie = ((TlvPacket) answer).value;
				PeerLink.request(null);
				this.status = this.requestedStatus;
			} else if (answer.getType() == 2) {
				new InfoPopup(Texts.get("46"), String.valueOf(answer.getNumber()), null).activate();
			}
			// A closing frame goes out whatever the reply was, then the connection closes.
			output.write(new TlvPacket().toBytes());
			connection.close();
		} catch (Exception ex) {
			new InfoPopup(Texts.get("46"), ex.toString(), null).activate();
		}
	}
}

/*
 * Runs one connection on its own thread. It opens a socket to host, logs in with cookie and then
 * reads frames, each with a 6-byte header made of '*', a type byte, a sequence word and a body
 * length word. While idle it polls every 250 ms and, once signed on, sends one request for each
 * contact left in PeerLink.pendingContact, storing matching replies in that contact's credentials.
 * Timeouts and close frames set the closed flag. After the loop or any exception, run closes
 * everything and clears PeerLink.client.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import jimm.Jimm;

final class SocketClient implements Runnable {
	private StreamConnection connection;
	private DataInputStream input;
	private OutputStream output;
	private int sequence;
	boolean closed;
	private Timer timer;
	private TimerTask timeoutTask;
	String host;
	byte cookie[];
	private Contact currentContact;

	public SocketClient() {
		// Sequence numbers stamped on outgoing frames start at 1.
		this.sequence = 1;
		this.closed = false;
		this.timer = new Timer();
		this.currentContact = null;
	}

	@Override
	public final void run() {
		try {
			// Arms the timeout before connecting, so closed is set after 180000 ms unless the
			// timeout is reset.
			this.resetTimeout();
			this.connection = (StreamConnection) Connector.open("socket://" + this.host,
					Connector.READ_WRITE);
			this.input = this.connection.openDataInputStream();
			this.output = this.connection.openOutputStream();
			boolean signedOn = false;
			this.send(PeerLink.loginPacket(this.cookie));
			final byte[] header = new byte[6];
			while (!this.closed) {
				while (this.input.available() == 0 && !this.closed) {
					// Once signed on, send a request for each pending contact
					if (signedOn && PeerLink.pendingContact != null) {
						// The pending contact is taken and cleared at once, so each one is
						// requested a single time. It also becomes the contact that later replies
						// are matched against.
						this.currentContact = PeerLink.pendingContact;
						PeerLink.pendingContact = null;
						final byte[] uin = ByteUtil.stringToBytes(this.currentContact.getUin());
						final byte[] request;
						// Request layout: a uin length byte, the uin, a byte 1, then the 20-byte
						// hash. A 9-byte uin gives 31 bytes: the length at 0, the uin at 1 to 9,
						// the 1 at 10 and the hash at 11 to 30.
						ByteUtil.putByte(request = new byte[1 + uin.length + 5 + 16], 0, uin.length);
						System.arraycopy(uin, 0, request, 1, uin.length);
						ByteUtil.putByte(request, 1 + uin.length, 1);
						System.arraycopy(this.currentContact.account.credentials.hash, 0, request, 1 + uin.length + 1, 20);
						this.send(PeerLink.snacPacket(16, 6, request));
					}
					Thread.sleep(250L);
				}
				if (this.closed) {
					break;
				}
				this.input.readFully(header);
				Jimm.instance.traffic.addReceived(6);
				// Every frame starts with the '*' marker
				if (header[0] != 42) {
					break;
				}
				final int length;
				// The body length is the word at header offset 4. The loop reads until the whole
				// body has arrived, and end of stream raises an IOException.
				final byte[] body = new byte[length = ByteUtil.getWord(header, 4)];
				int read;
				for (int offset = 0; offset < length; offset += read) {
					read = this.input.read(body, offset, length - offset);
					if (read < 0) {
						throw new IOException();
					}
					Jimm.instance.traffic.addReceived(read);
				}
				// Type 5 frames close the session. Type 2 frames carry family and subtype words at
				// the start of the body, and subtype 1 closes the session in any family.
				if (header[1] == 5) {
					this.closed = true;
				} else if (header[1] == 2) {
					final int family = ByteUtil.getWord(body, 0);
					final int subtype;
					if ((subtype = ByteUtil.getWord(body, 2)) == 1) {
						this.closed = true;
					}
					if (family == 1 && subtype == 3) {
						this.send(PeerLink.snacPacket(1, 23, new byte[0]));
					}
					if (family == 1 && subtype == 24) {
						this.send(PeerLink.snacPacket(1, 6, new byte[0]));
					}
					// Replies with the numbers 1 to count, where count is the word at offset 10,
					// so count 3 gives the words 1, 2 and 3. The login is then treated as signed
					// on.
					if (family == 1 && subtype == 7 && body.length >= 12) {
						final int count;
						final byte[] classes = new byte[(count = ByteUtil.getWord(body, 10)) << 1];
						for (int k = 0; k < count; ++k) {
							ByteUtil.putWord(classes, k << 1, k + 1);
						}
						this.send(PeerLink.snacPacket(1, 8, classes));
						this.send(PeerLink.snacPacket(1, 2, new byte[0]));
						signedOn = true;
					} else if (family == 16 && subtype == 7 && body.length > 10) {
						final int uinLength = ByteUtil.getByte(body, 10);
						int offset = 11 + uinLength;
						offset += 20;
						if (uinLength >= 0 && body.length >= offset + 23 && ByteUtil.getByte(body, offset) == 0) {
							final String uin = ByteUtil.getString(body, 11, uinLength);
							int position = offset + 1;
							final byte[] hash = new byte[20];
							System.arraycopy(body, position, hash, 0, 20);
							position += 20;
							final int payloadLength = ByteUtil.getWord(body, position);
							position += 2;
							// A payload that runs past the body drops this frame, and reading goes
							// on with the next one.
							if (payloadLength < 0 || position + payloadLength > body.length) {
								continue;
							}
							byte[] payload = new byte[payloadLength];
							System.arraycopy(body, position, payload, 0, payload.length);
							// Only replies for the contact last requested are stored, and the
							// avatar views on its owner are then refreshed.
							if (uin.equals(this.currentContact.getUin())) {
								final Credentials credentials = this.currentContact.account.credentials;
								credentials.setHash(hash);
								credentials.payload = payload;
								for (int i = 0; i < credentials.owner.views.size(); ++i) {
									final Object view = credentials.owner.views.elementAt(i);
									if (view instanceof AvatarView) {
										((AvatarView) view).refresh();
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.close();
		PeerLink.client = null;
	}

	/**
	 * Synchronized so that sequence numbers and writes stay in order. A write error closes the
	 * connection instead of being rethrown.
	 */
	private synchronized void send(final byte[] packet) {
		try {
			ByteUtil.putWord(packet, 2, this.sequence++);
			Jimm.instance.traffic.addSent(packet.length);
			this.output.write(packet);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				this.connection.close();
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Sets the flag and stops the timer first. Each stream is then closed in its own try, so one
	 * failure does not skip the rest.
	 */
	final void close() {
		this.closed = true;
		this.timeoutTask = null;
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		try {
			this.input.close();
		} catch (Exception ex) {
		}
		try {
			this.output.close();
		} catch (Exception ex2) {
		}
		try {
			this.connection.close();
		} catch (Exception ex3) {
		}
	}

	/**
	 * Replaces any armed timeout with a fresh one of 180000 ms.
	 */
	final void resetTimeout() {
		if (this.timeoutTask != null) {
			this.timeoutTask.cancel();
		}
		this.timeoutTask = new TimeoutTask(this);
		this.timer.schedule(this.timeoutTask, 180000L);
	}
}

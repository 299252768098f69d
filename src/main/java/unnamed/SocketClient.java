package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import jimm.Jimm;

final class SocketClient implements Runnable {
	private StreamConnection connection;
	private InputStream input;
	private OutputStream output;
	private int sequence;
	boolean closed;
	private Timer timer;
	private TimerTask timeoutTask;
	String host;
	byte cookie[];
	private Contact currentContact;

	public SocketClient() {
		this.sequence = 1;
		this.closed = false;
		this.timer = new Timer();
		this.currentContact = null;
	}

	@Override
	public final void run() {
		try {
			this.resetTimeout();
			this.connection = (StreamConnection) Connector.open("socket://" + this.host,
					Connector.READ_WRITE);
			this.input = this.connection.openInputStream();
			this.output = this.connection.openOutputStream();
			boolean flag = false;
			this.send(PeerLink.loginPacket(this.cookie));
			final byte[] ba = new byte[6];
			while (!this.closed) {
				while (this.input.available() == 0 && !this.closed) {
					// Once signed on, send a request for each pending contact
					if (flag && PeerLink.pendingContact != null) {
						this.currentContact = PeerLink.pendingContact;
						PeerLink.pendingContact = null;
						final byte[] i = ByteUtil.stringToBytes(this.currentContact.getUin());
						final byte[] i2;
						ByteUtil.putByte(i2 = new byte[1 + i.length + 5 + 16], 0, i.length);
						System.arraycopy(i, 0, i2, 1, i.length);
						ByteUtil.putByte(i2, 1 + i.length, 1);
						System.arraycopy(this.currentContact.account.credentials.hash, 0, i2, 1 + i.length + 1, 20);
						this.send(PeerLink.snacPacket(16, 6, i2));
					}
					Thread.sleep(250L);
				}
				if (this.closed) {
					break;
				}
				new DataInputStream(this.input).readFully(ba);
				Jimm.instance.traffic.addReceived(6);
				// Every frame starts with the '*' marker
				if (ba[0] != 42) {
					break;
				}
				final int n;
				final byte[] i3 = new byte[n = ByteUtil.getWord(ba, 4)];
				int read;
				for (int n2 = 0; n2 < n; n2 += read) {
					read = this.input.read(i3, n2, n - n2);
					if (read < 0) {
						throw new IOException();
					}
					Jimm.instance.traffic.addReceived(read);
				}
				if (ba[1] == 5) {
					this.closed = true;
				} else if (ba[1] == 2) {
					final int b = ByteUtil.getWord(i3, 0);
					final int b2;
					if ((b2 = ByteUtil.getWord(i3, 2)) == 1) {
						this.closed = true;
					}
					if (b == 1 && b2 == 3) {
						this.send(PeerLink.snacPacket(1, 23, new byte[0]));
					}
					if (b == 1 && b2 == 24) {
						this.send(PeerLink.snacPacket(1, 6, new byte[0]));
					}
					if (b == 1 && b2 == 7 && i3.length >= 12) {
						final int b3;
						final byte[] i4 = new byte[(b3 = ByteUtil.getWord(i3, 10)) << 1];
						for (int b4 = 0; b4 < b3; ++b4) {
							ByteUtil.putWord(i4, b4 << 1, b4 + 1);
						}
						this.send(PeerLink.snacPacket(1, 8, i4));
						this.send(PeerLink.snacPacket(1, 2, new byte[0]));
						flag = true;
					} else if (b == 16 && b2 == 7 && i3.length > 10) {
						final int uinLength = ByteUtil.getByte(i3, 10);
						int n4 = 11 + uinLength;
						n4 += 20;
						if (uinLength >= 0 && i3.length >= n4 + 23 && ByteUtil.getByte(i3, n4) == 0) {
							final String uin = ByteUtil.getString(i3, 11, uinLength);
							int n5 = n4 + 1;
							final byte[] i5 = new byte[20];
							System.arraycopy(i3, n5, i5, 0, 20);
							n5 += 20;
							final int b4 = ByteUtil.getWord(i3, n5);
							n5 += 2;
							if (b4 < 0 || n5 + b4 > i3.length) {
								continue;
							}
							byte[] i6 = new byte[b4];
							System.arraycopy(i3, n5, i6, 0, i6.length);
							if (uin.equals(this.currentContact.getUin())) {
								final Credentials credentials = this.currentContact.account.credentials;
								credentials.setHash(i5);
								credentials.payload = i6;
								for (int i7 = 0; i7 < credentials.owner.views.size(); ++i7) {
									final Object nextElement = credentials.owner.views.elementAt(i7);
									if (nextElement instanceof AvatarView) {
										((AvatarView) nextElement).refresh();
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

	private synchronized void send(final byte[] abyte) {
		try {
			ByteUtil.putWord(abyte, 2, this.sequence++);
			Jimm.instance.traffic.addSent(abyte.length);
			this.output.write(abyte);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				this.connection.close();
			} catch (Exception ex2) {
			}
		}
	}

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

	final void resetTimeout() {
		if (this.timeoutTask != null) {
			this.timeoutTask.cancel();
		}
		this.timeoutTask = new TimeoutTask(this);
		this.timer.schedule(this.timeoutTask, 180000L);
	}
}

/*
 * Stand-in for the messaging server, on one port: login, the picture service (pictures
 * <UIN>.* from a folder) and file receiving (into a folder).
 * java server.StubServer UIN PASSWORD PORT PICTURES_FOLDER FILES_FOLDER
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Vector;

public final class StubServer implements Runnable {
	private static String[] args;
	private static final Vector<String> cookies = new Vector<>();
	private final Socket socket;
	private DataInputStream in;
	private OutputStream out;

	private StubServer(final Socket socket) {
		this.socket = socket;
	}

	public static void main(final String[] args) throws IOException {
		StubServer.args = args;
		final ServerSocket server = new ServerSocket(Integer.parseInt(args[2]), 50, InetAddress.getLoopbackAddress());
		System.out.println("stub server on localhost:" + server.getLocalPort());
		while (true) {
			new Thread(new StubServer(server.accept())).start();
		}
	}

	public void run() {
		try (Socket socket = this.socket) {
			this.in = new DataInputStream(this.socket.getInputStream());
			this.out = this.socket.getOutputStream();
			final byte[] head = new byte[6];
			this.in.readFully(head);
			if (head[0] == 'O') {
				this.receiveFile(head);
				return;
			}
			final byte[] login = this.readFrame(head);
			final byte[] uin = tlv(login, 1);
			final byte[] cookie = tlv(login, 6);
			if (uin != null) {
				final byte[] newCookie = Long.toHexString(System.nanoTime()).getBytes();
				cookies.add(new String(newCookie));
				final boolean known = new String(uin, "UTF-8").equals(args[0]) && new String(tlv(login, 2), "UTF-8").equals(args[1]);
				this.send(4, known ? concat(tlv(1, uin), tlv(5, ("localhost:" + this.socket.getLocalPort()).getBytes()), tlv(6, newCookie))
						: concat(tlv(8, new byte[] { 0, 5 }), tlv(4, "wrong password".getBytes())));
			} else if (cookie != null && cookies.contains(new String(cookie))) {
				this.serve();
			}
			while (this.in.read() >= 0) {
				// until the client closes
			}
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	private void serve() throws Exception {
		this.send(2, snac(3, new byte[0]));
		final byte[] head = new byte[6];
		while (true) {
			this.in.readFully(head);
			final byte[] data = this.readFrame(head);
			if (head[1] != 2) {
				return;
			}
			final int request = word(data, 0) << 8 | word(data, 2);
			if (request == 0x117) {
				this.send(2, snac(24, new byte[0]));
			} else if (request == 0x106) {
				this.send(2, snac(7, new byte[] { 0, 1 }));
			} else if (request == 0x1006) {
				final int length = data[10];
				byte[] picture = new byte[0];
				for (final File file : new File(args[3]).listFiles()) {
					if (file.getName().startsWith(new String(data, 11, length, "UTF-8") + ".")) {
						picture = Files.readAllBytes(file.toPath());
					}
				}
				final byte[] reply = Arrays.copyOfRange(data, 10, 10 + 1 + length + 20 + 1 + 20 + 2);
				Arrays.fill(reply, 1 + length, reply.length, (byte) 0);
				System.arraycopy(MessageDigest.getInstance("SHA-1").digest(picture), 0, reply, 1 + length + 21, 20);
				reply[reply.length - 2] = (byte) (picture.length >> 8);
				reply[reply.length - 1] = (byte) picture.length;
				final byte[] frame = snac(7, concat(reply, picture));
				frame[1] = 16;
				this.send(2, frame);
			}
		}
	}

	private void receiveFile(final byte[] head) throws IOException {
		final byte[] header = Arrays.copyOf(head, word(head, 4));
		this.in.readFully(header, 6, header.length - 6);
		final byte[] data = new byte[(header[8] & 0xFF) | (header[9] & 0xFF) << 8 | (header[10] & 0xFF) << 16 | header[11] << 24];
		this.in.readFully(data);
		final File file = new File(args[4], new File(new String(header, 192, header.length - 192, "UTF-8").trim()).getName());
		Files.write(file.toPath(), data);
		System.out.println("stored " + file + " (" + data.length + " bytes)");
	}

	private byte[] readFrame(final byte[] head) throws IOException {
		final byte[] data = new byte[word(head, 4)];
		this.in.readFully(data);
		return data;
	}

	private void send(final int channel, final byte[] data) throws IOException {
		// Every frame goes out with sequence number 0, while a real server counts its frames up on
		// each connection.
		this.out.write(concat(new byte[] { '*', (byte) channel, 0, 0, (byte) (data.length >> 8), (byte) data.length }, data));
	}

	private static byte[] snac(final int subtype, final byte[] data) {
		// Flags and request id are always zero here, where a real server echoes the client's
		// request id in its reply.
		return concat(new byte[] { 0, 1, 0, (byte) subtype, 0, 0, 0, 0, 0, 0 }, data);
	}

	private static byte[] tlv(final int type, final byte[] value) {
		return concat(new byte[] { 0, (byte) type, (byte) (value.length >> 8), (byte) value.length }, value);
	}

	// a TLV of a login frame's data, after its 4-byte version
	private static byte[] tlv(final byte[] data, final int type) {
		for (int offset = 4; offset + 4 <= data.length; offset += 4 + word(data, offset + 2)) {
			if (word(data, offset) == type) {
				return Arrays.copyOfRange(data, offset + 4, offset + 4 + word(data, offset + 2));
			}
		}
		return null;
	}

	private static byte[] concat(final byte[]... parts) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (final byte[] part : parts) {
			bytes.write(part, 0, part.length);
		}
		return bytes.toByteArray();
	}

	private static int word(final byte[] bytes, final int offset) {
		return (bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF);
	}
}

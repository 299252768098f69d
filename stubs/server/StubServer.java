/*
 * Stand-in for the messaging server, written from the client code: on one port of this machine it
 * answers the login (TLV 1 UIN, 5 service address, 6 cookie; or TLV 8 error code and TLV 4 text),
 * runs the picture service that SocketClient talks to (1/3, 1/24, 1/7, then 16/7 for each 16/6
 * request, with the picture <UIN>.* from the pictures folder) and stores the files that are sent
 * to it (the header as EntryHeader lays it out) in the files folder.
 *
 * java server.StubServer UIN PASSWORD PORT PICTURES_FOLDER FILES_FOLDER
 */
package server;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public final class StubServer implements Runnable {
	private static String[] args;
	private static final Vector<String> cookies = new Vector<String>();
	private final Socket socket;
	private DataInputStream in;
	private OutputStream out;
	private int sequence;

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
		try {
			this.in = new DataInputStream(this.socket.getInputStream());
			this.out = this.socket.getOutputStream();
			final byte[] head = new byte[6];
			this.in.readFully(head);
			if (new String(head, 0, 4, "ISO-8859-1").equals("OFT2")) {
				this.receiveFile(head);
				return;
			}
			final Map<Integer, byte[]> tlvs = new HashMap<Integer, byte[]>();
			final byte[] login = this.readData(head);
			for (int offset = 4; offset + 4 <= login.length; offset += 4 + word(login, offset + 2)) {
				tlvs.put(word(login, offset), java.util.Arrays.copyOfRange(login, offset + 4, offset + 4 + word(login, offset + 2)));
			}
			if (tlvs.containsKey(1)) {
				final boolean known = new String(tlvs.get(1), "UTF-8").equals(args[0]) && new String(tlvs.get(2), "UTF-8").equals(args[1]);
				final byte[] cookie = new byte[16];
				new Random().nextBytes(cookie);
				StubServer.cookies.add(hex(cookie));
				this.send(4, known ? concat(tlv(1, tlvs.get(1)), tlv(5, ("localhost:" + this.socket.getLocalPort()).getBytes("UTF-8")), tlv(6, cookie))
						: concat(tlv(8, new byte[] { 0, 5 }), tlv(4, "wrong password".getBytes("UTF-8"))));
			} else if (tlvs.containsKey(6) && StubServer.cookies.contains(hex(tlvs.get(6)))) {
				this.serve();
			}
			while (this.in.read() >= 0) {
				// until the client signs off and closes
			}
		} catch (Exception ex) {
			System.out.println("connection ended: " + ex);
		} finally {
			try {
				this.socket.close();
			} catch (IOException ex) {
			}
		}
	}

	private void serve() throws Exception {
		this.send(2, snac(1, 3, new byte[0]));
		while (true) {
			final byte[] head = new byte[6];
			this.in.readFully(head);
			final byte[] data = this.readData(head);
			if (head[1] != 2) {
				return;
			}
			final int family = word(data, 0);
			final int subtype = word(data, 2);
			if (family == 1 && subtype == 23) {
				this.send(2, snac(1, 24, new byte[0]));
			} else if (family == 1 && subtype == 6) {
				this.send(2, snac(1, 7, new byte[] { 0, 1 }));
			} else if (family == 16 && subtype == 6) {
				final int length = data[10] & 0xFF;
				final String uin = new String(data, 11, length, "UTF-8");
				byte[] picture = new byte[0];
				final File[] files = new File(args[3]).listFiles();
				for (int i = 0; files != null && i < files.length; ++i) {
					if (files[i].getName().startsWith(uin + ".")) {
						picture = Files.readAllBytes(files[i].toPath());
					}
				}
				final byte[] reply = new byte[1 + length + 20 + 1 + 20 + 2];
				reply[0] = (byte) length;
				System.arraycopy(data, 11, reply, 1, length);
				System.arraycopy(MessageDigest.getInstance("SHA-1").digest(picture), 0, reply, 1 + length + 21, 20);
				reply[reply.length - 2] = (byte) (picture.length >> 8);
				reply[reply.length - 1] = (byte) picture.length;
				this.send(2, snac(16, 7, concat(reply, picture)));
			}
		}
	}

	private void receiveFile(final byte[] head) throws IOException {
		final byte[] header = new byte[word(head, 4)];
		System.arraycopy(head, 0, header, 0, 6);
		this.in.readFully(header, 6, header.length - 6);
		final int size = (header[8] & 0xFF) | (header[9] & 0xFF) << 8 | (header[10] & 0xFF) << 16 | (header[11] & 0xFF) << 24;
		int end = 192;
		while (header[end] != 0) {
			++end;
		}
		final byte[] data = new byte[size];
		this.in.readFully(data);
		final File file = new File(args[4], new File(new String(header, 192, end - 192, "UTF-8")).getName());
		final FileOutputStream output = new FileOutputStream(file);
		output.write(data);
		output.close();
		System.out.println("stored " + file + " (" + size + " bytes)");
	}

	private byte[] readData(final byte[] head) throws IOException {
		final byte[] data = new byte[word(head, 4)];
		this.in.readFully(data);
		return data;
	}

	private void send(final int channel, final byte[] data) throws IOException {
		final byte[] frame = new byte[6 + data.length];
		frame[0] = '*';
		frame[1] = (byte) channel;
		frame[2] = (byte) (++this.sequence >> 8);
		frame[3] = (byte) this.sequence;
		frame[4] = (byte) (data.length >> 8);
		frame[5] = (byte) data.length;
		System.arraycopy(data, 0, frame, 6, data.length);
		this.out.write(frame);
	}

	private static byte[] snac(final int family, final int subtype, final byte[] data) {
		return concat(new byte[] { 0, (byte) family, 0, (byte) subtype, 0, 0, 0, 0, 0, 0 }, data);
	}

	private static byte[] tlv(final int type, final byte[] value) {
		return concat(new byte[] { 0, (byte) type, (byte) (value.length >> 8), (byte) value.length }, value);
	}

	private static byte[] concat(final byte[]... parts) {
		final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		for (final byte[] part : parts) {
			bytes.write(part, 0, part.length);
		}
		return bytes.toByteArray();
	}

	private static int word(final byte[] bytes, final int offset) {
		return (bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF);
	}

	private static String hex(final byte[] bytes) {
		final StringBuilder text = new StringBuilder();
		for (final byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
}

/*
 * A DataSink that copies the bytes it receives and uploads them on a new thread over a socket to
 * PeerLink.host. An EntryHeader naming the file precedes the data. The outcome, either the success
 * text or the failure text followed by the exception, is shown in an InfoPopup titled with the
 * contact's name.
 */
package unnamed;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import jimm.Jimm;

final class FileTransfer implements DataSink, Runnable {
	private final Contact contact;
	private byte[] data;

	FileTransfer(final Contact contact) {
		this.contact = contact;
	}

	public final void write(final byte[] bytes, final int start, final int limit) {
		// The range [start, limit) is copied: start 10 and limit 110 give 100 bytes. Each write
		// starts another upload.
		this.data = new byte[limit - start];
		System.arraycopy(bytes, start, this.data, 0, this.data.length);
		new Thread(this).start();
	}

	public final void run() {
		String result;
		try {
			final long time = System.currentTimeMillis() / 1000L;
			// The file name is the UIN, an underscore, the Unix time in seconds and ".jpg".
			final EntryHeader header = new EntryHeader(this.contact.getUin() + "_" + time + ".jpg", time, this.data.length, 0L);
			final StreamConnection connection = (StreamConnection) Connector.open("socket://" + PeerLink.host);
			final OutputStream output = connection.openOutputStream();
			output.write(header.headerBytes);
			output.write(this.data);
			output.flush();
			// Traffic is counted only once the header and data have been written and flushed.
			Jimm.instance.traffic.addSent(header.headerBytes.length + this.data.length);
			output.close();
			connection.close();
			result = Texts.get("47");
		} catch (Exception ex) {
			result = Texts.get("48") + " " + ex;
		}
		new InfoPopup(this.contact.toDisplayString(), result, null).activate();
	}
}

/*
 * Counts the bytes sent and received; the methods are synchronized so that several threads can
 * add.
 */
package unnamed;

public final class Traffic {
	int sent;
	int received;

	public final synchronized void addSent(final int bytes) {
		this.sent += bytes;
	}

	public final synchronized void addReceived(final int bytes) {
		this.received += bytes;
	}
}

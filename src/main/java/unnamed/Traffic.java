package unnamed;

public final class Traffic {
	int sent;
	int received;

	public final void addSent(final int bytes) {
		this.sent += bytes;
	}

	public final void addReceived(final int bytes) {
		this.received += bytes;
	}
}

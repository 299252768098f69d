/*
 * A timer task that sets its client's closed flag, which ends that client's read loop at its next
 * check.
 */
package unnamed;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	private final SocketClient owner;

	TimeoutTask(final SocketClient client) {
		this.owner = client;
	}

	@Override
	public final void run() {
		this.owner.closed = true;
	}
}

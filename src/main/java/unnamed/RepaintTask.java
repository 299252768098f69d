/*
 * A timer task that advances an AnimatedIcon to its next frame, wrapping to 0 after the last
 * frame, and then repaints the icon's canvas.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
	private AnimatedIcon owner;

	RepaintTask(final AnimatedIcon owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final AnimatedIcon anim = this.owner;
		++anim.frame;
		if (anim.frame >= anim.frameCount) {
			anim.frame = 0;
		}
		anim.canvas.repaint();
	}
}

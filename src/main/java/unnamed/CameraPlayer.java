/*
 * Wraps a camera capture player that draws video directly onto a SnapshotCanvas. ready turns true
 * only when every setup step succeeds. getSnapshot returns a JPEG of the requested size, and close
 * clears ready and releases the player.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer {
	boolean ready;
	private javax.microedition.media.Player player;
	private VideoControl video;

	CameraPlayer(final SnapshotCanvas canvas) {
		try {
			this.player = Manager.createPlayer("capture://video");
			this.player.realize();
			this.video = (VideoControl) this.player.getControl("VideoControl");
			this.video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
			this.player.start();
			this.ready = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The repaint runs whether setup succeeded or failed.
		canvas.repaint();
	}

	/**
	 * Callers need ready to be true, because video stays null when setup fails before the control
	 * is fetched.
	 */
	final byte[] getSnapshot(final int width, final int height) throws MediaException {
		return this.video.getSnapshot("encoding=jpeg&width=" + width + "&height=" + height);
	}

	final void close() {
		this.ready = false;
		if (this.player != null) {
			this.player.close();
		}
	}
}

/*
 * Plays one 200 ms tone at note 72 and volume 80; a MediaException is ignored.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class Player {
	public static void play() {
		try {
			Manager.playTone(72, 200, 80);
		} catch (MediaException ex) {
		}
	}
}

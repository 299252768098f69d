/*
 * Shows an info Alert. timeout, 3000 ms by default, can be changed after construction and is
 * applied when activate runs.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

import jimm.Jimm;

public final class InfoPopup {
	public int timeout = 3000;
	final Alert alert;

	public InfoPopup(final String title, final String text, final Image image) {
		this.alert = new Alert(title, text, image, AlertType.INFO);
	}

	public final void activate() {
		this.alert.setTimeout(this.timeout);
		Jimm.display.setCurrent(this.alert);
	}
}

/*
 * Shows the account's credentials payload as an image. It adds itself to the account's views while
 * open so that it can be refreshed, and any command removes it again and returns to the roster.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import jimm.Jimm;

final class AccountView extends Form implements AvatarView, CommandListener {
	private final Account account;

	AccountView(final Account account) {
		super(null);
		this.account = account;
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
	}

	final void activate() {
		// The view is listed in account.views before it is painted; commandAction takes it out, so
		// the vector holds only screens that have been opened and not yet left.
		this.account.views.addElement(this);
		this.refresh();
		Jimm.display.setCurrent(this);
	}

	public final void refresh() {
		// Each call rebuilds the form from scratch, so a null or empty payload leaves it blank;
		// bytes that do not decode as an image make createImage throw.
		this.deleteAll();
		final byte[] payload = this.account.credentials.payload;
		if (payload != null && payload.length > 0) {
			this.append(Image.createImage(payload, 0, payload.length));
		}
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		this.account.views.removeElement(this);
		Roster.show();
	}
}

/*
 * A read-only form titled with the contact's display name that lists its UIN, name (field 2) and
 * group (field 3). activate shows it, and any command returns to the roster.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import jimm.Jimm;

final class ContactInfoForm extends Form implements CommandListener {
	ContactInfoForm(final Contact contact) {
		super(contact.toDisplayString());
		this.append(new StringItem(Texts.get("40"), contact.getUin()));
		this.append(new StringItem(Texts.get("41"), contact.getField(2)));
		this.append(new StringItem(Texts.get("42"), contact.getField(3)));
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
	}

	final void activate() {
		Jimm.display.setCurrent(this);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		Roster.show();
	}
}

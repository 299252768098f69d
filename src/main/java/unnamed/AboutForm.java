/*
 * Shows the MIDlet name and version from the descriptor properties, then the sent and received
 * traffic counters; any command returns to the screen passed in.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import jimm.Jimm;

final class AboutForm extends Form implements CommandListener {
	private final Displayable back;

	AboutForm(final Displayable back) {
		super(null);
		this.back = back;
		// getAppProperty gives null for a missing key, which the concatenation prints as "null".
		this.append(new StringItem(null, Jimm.instance.getAppProperty("MIDlet-Name") + " " + Jimm.instance.getAppProperty("MIDlet-Version")));
		this.append(new StringItem(Texts.get("53"), String.valueOf(Jimm.instance.traffic.sent)));
		this.append(new StringItem(Texts.get("54"), String.valueOf(Jimm.instance.traffic.received)));
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
		// The constructor makes the form current itself, so creating one is enough to show it.
		Jimm.display.setCurrent(this);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		Jimm.display.setCurrent(this.back);
	}
}

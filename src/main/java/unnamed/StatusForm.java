/*
 * Lists the three statuses with the current one selected. Choosing one returns to the roster and
 * passes its index to Session.setStatus, while Back only returns.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

final class StatusForm extends List implements CommandListener {
	private final Session session;

	StatusForm(final Session session) {
		super(Texts.get("04"), Choice.IMPLICIT);
		this.session = session;
		for (int i = 0; i < 3; ++i) {
			this.append(Texts.get(String.valueOf(50 + i)), null);
		}
		// This relies on status values 0-2 matching the list indexes.
		this.setSelectedIndex(session.status, true);
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
	}

	final void activate() {
		Jimm.display.setCurrent(this);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		Roster.show();
		if (command == List.SELECT_COMMAND) {
			this.session.setStatus(this.getSelectedIndex());
		}
	}
}

/*
 * A per-contact action menu. The first seven entries are command ids 1, 2, 7, 9, 12, 13 and 16,
 * labelled through MenuFactory.codes. The last entry opens a SnapshotCanvas whose picture is sent
 * through a FileTransfer. The back screen is made current before the action runs, so an action
 * that shows its own screen replaces it.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

final class ContactMenu extends List implements CommandListener {
	private static final int[] commandIds = { 1, 2, 7, 9, 12, 13, 16 };
	private final Displayable back;
	private final Contact contact;
	private final BaseScreen screen;

	ContactMenu(final Displayable back, final Contact contact, final BaseScreen screen) {
		super(contact.toDisplayString(), Choice.IMPLICIT);
		this.back = back;
		this.contact = contact;
		this.screen = screen;
		for (int i = 0; i < ContactMenu.commandIds.length; ++i) {
			// The order of commandIds fixes the index mapping that commandAction relies on.
			this.append(Texts.get(MenuFactory.codes[ContactMenu.commandIds[i]]), null);
		}
		this.append(Texts.get("20"), null);
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
		Jimm.display.setCurrent(this);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		Jimm.display.setCurrent(this.back);
		if (command == List.SELECT_COMMAND) {
			final int index = this.getSelectedIndex();
			// Index 7, one past the ids, is the appended snapshot entry.
			if (index < ContactMenu.commandIds.length) {
				CommandRouter.dispatch(ContactMenu.commandIds[index], this.contact);
			} else {
				new SnapshotCanvas(new FileTransfer(this.contact), this.screen).activate();
			}
		}
	}
}

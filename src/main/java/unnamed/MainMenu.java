/*
 * Lists the label of each CommandRouter label id. Choosing one shows the roster first, then
 * dispatches that id for the roster's current contact, so a command that opens its own screen
 * replaces the roster. Back simply returns to the roster.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

final class MainMenu extends List implements CommandListener {
	private MainMenu() {
		super(Texts.get("31"), Choice.IMPLICIT);
		for (int i = 0; i < CommandRouter.labelIds.length; ++i) {
			this.append(CommandRouter.getLabel(CommandRouter.labelIds[i]), null);
		}
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
		Jimm.display.setCurrent(this);
	}

	static void open() {
		new MainMenu();
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		Roster.show();
		if (command == List.SELECT_COMMAND) {
			CommandRouter.dispatch(CommandRouter.labelIds[this.getSelectedIndex()], Roster.getInstance().getCurrentContact());
		}
	}
}

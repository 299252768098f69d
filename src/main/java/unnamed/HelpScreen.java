/*
 * Builds a ListView with one line per CommandRouter label id, read as "id label", and keeps it in
 * a static field. open shows the last view built, so the constructor must have run first. Any
 * command returns to the roster.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class HelpScreen implements CommandListener {
	private static ListView view;

	HelpScreen() {
		HelpScreen.view = new ListView(Texts.get("55"));
		for (int i = 0; i < CommandRouter.labelIds.length; ++i) {
			final int id = CommandRouter.labelIds[i];
			final LineLayout line = new LineLayout();
			line.items.addElement(HelpScreen.view.createTextCell(id + " " + CommandRouter.getLabel(id)));
			HelpScreen.view.lines.addElement(line);
		}
		HelpScreen.view.addCommand(Screens.backCommand);
		HelpScreen.view.setCommandListener(this);
	}

	static void open() {
		HelpScreen.view.activate();
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		Roster.show();
	}
}

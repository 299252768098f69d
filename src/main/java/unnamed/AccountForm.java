/*
 * Edits the three values kept in Options.strings slots 0 to 2: a numeric field of up to 16
 * characters, a password of up to 32 and free text of up to 64. OK copies them back and saves
 * them, and every command then returns to the roster.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

final class AccountForm extends Form implements CommandListener {
	/**
	 * The field order matches the Options.strings indexes, because commandAction copies field i
	 * into slot i.
	 */
	final TextField[] fields = { new TextField(Texts.get("40"), Options.strings[0], 16, TextField.NUMERIC),
			new TextField(Texts.get("43"), Options.strings[1], 32, TextField.PASSWORD),
			new TextField(Texts.get("44"), Options.strings[2], 64, TextField.ANY) };
	final Command okCommand = new Command(Texts.get("30"), Command.OK, 1);

	AccountForm(final Session session) {
		super(Texts.get("19"));
		for (int i = 0; i < this.fields.length; ++i) {
			this.append(this.fields[i]);
		}
		this.addCommand(this.okCommand);
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
	}

	final void activate() {
		Jimm.display.setCurrent(this);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		if (command == this.okCommand) {
			for (int i = 0; i < this.fields.length; ++i) {
				Options.strings[i] = this.fields[i].getString();
			}
			Options.save();
		}
		// Back skips the copy above, so Options keeps its earlier values and the typed text is not
		// saved.
		Roster.show();
	}
}

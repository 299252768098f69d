/*
 * Collects a UIN, a name and a group and adds that contact to the roster. The form shows itself
 * when built. Back returns to the given screen. OK with an empty UIN shows a popup and leaves the
 * form as it is; otherwise the contact is stored and the roster is shown.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

final class SearchForm extends Form implements CommandListener {
	/**
	 * NUMERIC limits input to digits, at most 16 of them.
	 */
	final TextField uin = new TextField(Texts.get("40"), "", 16, TextField.NUMERIC);
	final TextField name = new TextField(Texts.get("41"), "", 32, TextField.ANY);
	final TextField group = new TextField(Texts.get("42"), "", 32, TextField.ANY);
	final Command okCommand = new Command(Texts.get("30"), Command.OK, 1);
	private final Displayable back;

	SearchForm(final Displayable back) {
		super(null);
		this.back = back;
		this.append(this.uin);
		this.append(this.name);
		this.append(this.group);
		this.addCommand(this.okCommand);
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
		Jimm.display.setCurrent(this);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		if (command != this.okCommand) {
			Jimm.display.setCurrent(this.back);
		} else if (this.uin.getString().length() == 0) {
			new InfoPopup(null, Texts.get("45"), null).activate();
		} else {
			Roster.getInstance().add(new Contact(this.uin.getString(), this.name.getString(), this.group.getString()));
			Roster.show();
		}
	}
}

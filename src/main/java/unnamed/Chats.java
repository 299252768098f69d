/*
 * Keeps a static list of Chat screens opened here and shows it as an implicit List of display
 * names. Selecting an entry reopens that chat, and Back returns to the given screen. The list
 * shows the chats that were open when it was built.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

final class Chats extends List implements CommandListener {
	private static final Vector chats = new Vector();
	private final Displayable back;

	private Chats(final Displayable back) {
		super(Texts.get("14"), Choice.IMPLICIT);
		this.back = back;
		for (int i = 0; i < Chats.chats.size(); ++i) {
			this.append(((Chat) Chats.chats.elementAt(i)).contact.toDisplayString(), null);
		}
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
		Jimm.display.setCurrent(this);
	}

	static boolean isOpen(final Contact contact) {
		// Both tests are needed, because a contact can hold a chat that was never opened through
		// open.
		return contact.chat != null && Chats.chats.contains(contact.chat);
	}

	static void open(final Chat chat) {
		// A chat is added only once, but every call still reloads its history and shows it.
		if (!Chats.chats.contains(chat)) {
			Chats.chats.addElement(chat);
		}
		chat.reload();
		chat.activate();
	}

	static void showList(final Displayable back) {
		new Chats(back);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		if (command == List.SELECT_COMMAND) {
			// Nothing in this class removes chats, so list index i is element i of the vector.
			Chats.open((Chat) Chats.chats.elementAt(this.getSelectedIndex()));
		} else {
			Jimm.display.setCurrent(this.back);
		}
	}
}

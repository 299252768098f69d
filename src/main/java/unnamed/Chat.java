/*
 * A contact's conversation screen. reload lays out each stored history text as one row of text
 * cells and animated smiley icons, then selects the last row. Write opens a TextBox holding the
 * draft from contact field 1. Send puts the text in field 1, dispatches command 1 for the contact
 * and clears the field. Smiles opens an ImageGrid fed by this class as ItemSource, and the smiley
 * chosen there is inserted at the caret.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import jimm.Jimm;

public final class Chat extends ListView implements ItemSource, CommandListener {
	static final String[] smileys = { ":)", ":(", ";)", ":D" };
	// one row of frames per smiley
	private static Image smiles;
	// one per smiley, shared by the lines
	private final AnimatedIcon[] icons = new AnimatedIcon[Chat.smileys.length];
	final Contact contact;
	final Command writeCommand = new Command(Texts.get("32"), Command.SCREEN, 1);
	final Command sendCommand = new Command(Texts.get("33"), Command.OK, 1);
	final Command smilesCommand = new Command(Texts.get("34"), Command.SCREEN, 2);
	TextBox textBox;

	Chat(final Contact contact) {
		super(contact.toDisplayString());
		this.contact = contact;
		this.addCommand(this.writeCommand);
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
	}

	private static Image getSmiley(final int index, final boolean allFrames) {
		try {
			// The strip is loaded once and cached; a missing resource surfaces as a
			// RuntimeException.
			Chat.smiles = Chat.smiles != null ? Chat.smiles : Image.createImage("/smiles.png");
		} catch (IOException ex) {
			throw new RuntimeException(ex.toString());
		}
		// The rows of the strip have equal height: 4 smileys in a 64-pixel-high image give
		// 16-pixel rows, so index 2 starts at y 32. allFrames takes the full width for animation,
		// otherwise only the first square frame, for the picker.
		final int size = Chat.smiles.getHeight() / Chat.smileys.length;
		return Image.createImage(Chat.smiles, 0, index * size, allFrames ? Chat.smiles.getWidth() : size, size, Sprite.TRANS_NONE);
	}

	final void reload() {
		// The lines are cleared first so that opening the chat again does not duplicate them.
		this.lines.removeAllElements();
		final Vector texts = History.read(this.contact.getUin());
		for (int t = 0; t < texts.size(); ++t) {
			final String text = (String) texts.elementAt(t);
			final LineLayout line = new LineLayout();
			int start = 0;
			// Every position is tested against each smiley in array order, and the first match
			// wins. The text between matches becomes a text cell.
			for (int i = 0; i < text.length(); ++i) {
				for (int s = 0; s < Chat.smileys.length; ++s) {
					if (text.startsWith(Chat.smileys[s], i)) {
						if (i > start) {
							line.items.addElement(this.createTextCell(text.substring(start, i)));
						}
						// Icons are created on first use and shared by all lines and later
						// reloads, so each smiley gets one icon and one timer task for this chat.
						if (this.icons[s] == null) {
							this.icons[s] = new AnimatedIcon(Chat.getSmiley(s, true), this);
						}
						line.items.addElement(this.icons[s]);
						start = i + Chat.smileys[s].length();
						// i is set one below start so that the loop increment lands just past the
						// smiley: in "hi:)x" the match at i 2 sets start to 4, and scanning
						// resumes at 4.
						i = start - 1;
						break;
					}
				}
			}
			if (start < text.length()) {
				line.items.addElement(this.createTextCell(text.substring(start)));
			}
			this.lines.addElement(line);
		}
		// An empty history gives -1, which setCurrentRow clamps to 0.
		this.setCurrentRow(this.lines.size() - 1);
	}

	/**
	 * The picker lists one entry per smiley.
	 */
	public final int size() {
		return Chat.smileys.length;
	}

	public final ListItem get(final int index) {
		return new ImageItem(Chat.getSmiley(index, false), Chat.smileys[index]);
	}

	public final void onItemFocused(final int index) {
	}

	public final void onItemChosen(final int index) {
		// textBox was created by Write before the picker could be opened from it.
		this.textBox.insert(Chat.smileys[index], this.textBox.getCaretPosition());
		Jimm.display.setCurrent(this.textBox);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		if (command == this.writeCommand) {
			// A new box is made each time, holding any unsent draft from field 1, with a limit of
			// 1000 characters.
			this.textBox = new TextBox(this.contact.toDisplayString(), this.contact.getField(1), 1000, TextField.ANY);
			this.textBox.addCommand(this.sendCommand);
			this.textBox.addCommand(this.smilesCommand);
			this.textBox.addCommand(Screens.backCommand);
			this.textBox.setCommandListener(this);
			Jimm.display.setCurrent(this.textBox);
		} else if (command == this.sendCommand) {
			this.contact.fields[1] = this.textBox.getString();
			// Command 1 reads the text from field 1; clearing the field afterwards makes the next
			// Write start empty.
			CommandRouter.dispatch(1, this.contact);
			this.contact.fields[1] = "";
			this.activate();
		} else if (command == this.smilesCommand) {
			final ImageGrid picker = new ImageGrid(this);
			picker.addCommand(Screens.backCommand);
			picker.setCommandListener(this);
			picker.activate();
		} else if (displayable == this) {
			Roster.show();
		} else if (displayable == this.textBox) {
			// the text stays in field 1 until it is sent
			this.contact.fields[1] = this.textBox.getString();
			this.activate();
		} else {
			Jimm.display.setCurrent(this.textBox);
		}
	}
}

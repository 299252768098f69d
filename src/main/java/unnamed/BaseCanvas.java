/*
 * Base for full-screen canvases. It draws a status line at the bottom, stores night mode in
 * Options.flags[11] and remaps raw key codes. keyPressed first routes soft keys -6 and -7 to a
 * registered command. Otherwise it passes digits unchanged, and arrow and fire keys as 65538 to
 * 65542, to handleKey with state 1 for a press or 2 for a repeat.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

public abstract class BaseCanvas extends Canvas implements BaseScreen {
	String statusText = "";
	// a full-screen canvas gets the soft keys as keys -6 (back) and -7: they run its commands
	private final Vector commands = new Vector();
	private CommandListener commandListener;

	public static boolean getMode() {
		return Options.flags[11];
	}

	public static void setMode(final boolean night) {
		Options.flags[11] = night;
	}

	public void activate() {
		Jimm.display.setCurrent(this);
	}

	protected void paint(final Graphics graphics) {
		final Font font = Font.getDefaultFont();
		// The status text sits in the last font-height row, which ListControl keeps free of list
		// rows.
		final int y = this.getHeight() - font.getHeight();
		graphics.setFont(font);
		// The status text is white in night mode and black otherwise.
		graphics.setColor(BaseCanvas.getMode() ? 0xFFFFFF : 0x000000);
		graphics.drawString(this.statusText, 0, y, Graphics.TOP | Graphics.LEFT);
	}

	public abstract void handleKey(int key, int state);

	/**
	 * The commands are also stored here because a Displayable cannot list its commands back;
	 * keyPressed searches this vector.
	 */
	public final void addCommand(final Command command) {
		super.addCommand(command);
		this.commands.addElement(command);
	}

	public final void setCommandListener(final CommandListener listener) {
		super.setCommandListener(listener);
		this.commandListener = listener;
	}

	protected final void keyPressed(final int keyCode) {
		// The loop runs only for the two soft keys. If no command matches, the key falls through
		// to handleKey.
		for (int i = 0; i < this.commands.size() && (keyCode == -6 || keyCode == -7); ++i) {
			final Command command = (Command) this.commands.elementAt(i);
			// Comparing the two booleans means -6 takes the first BACK command and -7 the first
			// non-BACK command, in the order they were added.
			if ((command.getCommandType() == Command.BACK) == (keyCode == -6)) {
				this.commandListener.commandAction(command, this);
				return;
			}
		}
		this.handleKey(this.translate(keyCode), 1);
	}

	/**
	 * Repeats skip the soft-key lookup and always go to handleKey.
	 */
	protected final void keyRepeated(final int keyCode) {
		this.handleKey(this.translate(keyCode), 2);
	}

	private int translate(final int keyCode) {
		// Digit keys keep their codes, so KEY_NUM5 stays 53.
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return keyCode;
		}
		// getGameAction throws IllegalArgumentException for an invalid code. That code, like a
		// game action not listed here, is returned unchanged.
		try {
			switch (this.getGameAction(keyCode)) {
				case UP:
					return 65538;
				case RIGHT:
					return 65539;
				case DOWN:
					return 65540;
				case LEFT:
					return 65541;
				case FIRE:
					return 65542;
			}
		} catch (IllegalArgumentException ex) {
		}
		return keyCode;
	}
}

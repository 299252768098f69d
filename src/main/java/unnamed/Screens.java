/*
 * Gives access to the screen on display and builds the settings form, which shows itself as soon
 * as it is made. Each check box maps to an index of Options.flags through settingFlags. OK copies
 * the boxes back, saves and rebuilds the roster, and either command then returns to the roster.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import jimm.Jimm;

/**
 * The current screen, and the settings form.
 */
public final class Screens extends Form implements CommandListener {
	// hide inactive contacts, sound, hide group counters, night mode
	private static final int[] settingFlags = { 2, 10, 25, 11 };
	/**
	 * Shared with SearchForm and StatusForm as their back command.
	 */
	static final Command backCommand = new Command(Texts.get("00"), Command.BACK, 1);
	final ChoiceGroup choice = new ChoiceGroup(null, Choice.MULTIPLE);
	final Command okCommand = new Command(Texts.get("30"), Command.OK, 1);

	private Screens() {
		super(Texts.get("35"));
		for (int i = 0; i < Screens.settingFlags.length; ++i) {
			// Labels come from codes 36 onward, one per entry of settingFlags.
			this.choice.append(Texts.get(String.valueOf(36 + i)), null);
			this.choice.setSelectedIndex(i, Options.flags[Screens.settingFlags[i]]);
		}
		this.append(this.choice);
		this.addCommand(this.okCommand);
		this.addCommand(Screens.backCommand);
		this.setCommandListener(this);
		// The constructor shows the form itself, so openSettings keeps no reference to it.
		Jimm.display.setCurrent(this);
	}

	public static Displayable current() {
		return Jimm.display.getCurrent();
	}

	public static void refresh() {
		final Displayable current = Screens.current();
		if (current instanceof Canvas) {
			((Canvas) current).repaint();
		}
	}

	public static void openSettings() {
		new Screens();
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		if (command == this.okCommand) {
			for (int i = 0; i < Screens.settingFlags.length; ++i) {
				Options.flags[Screens.settingFlags[i]] = this.choice.isSelected(i);
			}
			Options.save();
			Roster.rebuild(true, true);
		}
		Roster.show();
	}
}

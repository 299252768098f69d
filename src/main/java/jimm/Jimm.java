/*
 * MIDlet entry point: startApp stores this instance and its Display in static fields that the
 * other screens read, loads the options and shows the roster; destroyApp saves the options.
 */
package jimm;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Options;
import unnamed.Roster;
import unnamed.Traffic;

public final class Jimm extends MIDlet {
	public static Display display;
	public static Jimm instance;
	public final Traffic traffic = new Traffic();

	protected final void startApp() {
		Jimm.instance = this;
		Jimm.display = Display.getDisplay(this);
		Options.load();
		Roster.show();
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(final boolean unconditional) {
		Options.save();
	}
}

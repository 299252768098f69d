/*
 * Opens a ContactMenu for a contact over a displayable and screen, and also holds a table of short
 * code strings.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public final class MenuFactory {
	static String codes[] = { "", "15", "", "", "", "85", "95", "", "", "", "", "", "", "", "", "", "81", "", "", "" };

	public static void open(final Displayable displayable, final Contact contact, final BaseScreen screen) {
		new ContactMenu(displayable, contact, screen);
	}
}

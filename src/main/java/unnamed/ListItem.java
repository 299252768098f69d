/*
 * Describes an entry a list can show: its text, icon, images, title, width, indent and flags.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface ListItem {
	String toDisplayString();

	int getIconId();

	int getFlags();

	Image[] getImages(final int state);

	String getTitle();

	int getWidth();

	int getIndent();
}

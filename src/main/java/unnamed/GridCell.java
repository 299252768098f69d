/*
 * A layout cell showing an image, or else text in the small system font of its style. Width and
 * height come from whichever of the two is set, and a cell with neither measures 0. The width
 * argument is not used here.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class GridCell {
	public Image image;
	public String text;
	public int color;
	public int fontStyle;

	public int getWidth(final int width) {
		if (this.image != null) {
			return this.image.getWidth();
		}
		return this.text == null ? 0 : ListView.getFont(this.fontStyle).stringWidth(this.text);
	}

	public int getHeight(final int width) {
		if (this.image != null) {
			return this.image.getHeight();
		}
		return this.text == null ? 0 : ListView.getFont(this.fontStyle).getHeight();
	}
}

/*
 * A grid cell that paints itself at a given position instead of relying on GridCell's image or
 * text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class DrawableCell extends GridCell {
	public abstract void paint(Graphics graphics, int x, int y);
}

/*
 * Lays out one horizontal line of GridCells and paints it. Cells are placed left to right, each
 * advancing x by its own width, and they are aligned to the bottom of the tallest cell, whose
 * height is cached.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LineLayout {
	public final Vector items;
	private int maxHeight;
	int width;
	char alignment;

	LineLayout() {
		this.items = new Vector();
		// -1 marks the line height as not yet computed.
		this.maxHeight = -1;
		this.width = -1;
	}

	final int getHeight(final int width) {
		// Computed once as the height of the tallest cell. Later calls return the cached value
		// whatever width they pass, so cells added afterwards do not change it.
		if (this.maxHeight == -1) {
			this.maxHeight = 0;
			for (int i = this.items.size() - 1; i >= 0; --i) {
				final int cellHeight;
				if ((cellHeight = this.get(i).getHeight(width)) > this.maxHeight) {
					this.maxHeight = cellHeight;
				}
			}
		}
		return this.maxHeight;
	}

	final int getWidth(final int width) {
		int total = 0;
		for (int i = this.items.size() - 1; i >= 0; --i) {
			total += this.get(i).getWidth(width);
		}
		return total;
	}

	public final GridCell get(final int index) {
		return (GridCell) this.items.elementAt(index);
	}

	final void draw(int x, final int y, final Graphics graphics, final int maxWidth, final ListView listView) {
		final int size = this.items.size();
		final int height = this.getHeight(maxWidth);
		for (int i = 0; i < size; ++i) {
			final GridCell cell = this.get(i);
			// Cells are aligned to the bottom of the line
			final int cellY = y + height - cell.getHeight(maxWidth);
			// For a line height of 20 and a cell 12 high, the cell is drawn at y + 8. A
			// DrawableCell paints itself; otherwise an image wins over text, and a cell with
			// neither still takes up its width.
			if (cell instanceof DrawableCell) {
				((DrawableCell) cell).paint(graphics, x, cellY);
			} else if (cell.image != null) {
				graphics.drawImage(cell.image, x, cellY, Graphics.TOP | Graphics.LEFT);
			} else if (cell.text != null) {
				graphics.setColor(cell.color);
				graphics.setFont(listView.getFont(cell.fontStyle));
				graphics.drawString(cell.text, x, cellY, Graphics.TOP | Graphics.LEFT);
			}
			x += cell.getWidth(maxWidth);
		}
	}
}

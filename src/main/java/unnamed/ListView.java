/*
 * A ListControl whose rows are LineLayout objects in the lines vector. Row height and drawing are
 * delegated to each LineLayout, using the width left after the scroll-bar margin.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ListView extends ListControl {
	final Vector lines = new Vector();

	public ListView(final String title) {
		super(title);
	}

	/**
	 * Text cells use the small system font, with only the style varying.
	 */
	static Font getFont(final int style) {
		return Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
	}

	final GridCell createTextCell(final String text) {
		final GridCell cell = new GridCell();
		cell.text = text;
		// The colour is fixed when the cell is made, so switching mode later does not recolour
		// existing cells.
		cell.color = BaseCanvas.getMode() ? this.theme.backColor : this.theme.textColor;
		return cell;
	}

	protected final int getRowCount() {
		return this.lines.size();
	}

	protected final int getCellSize(final int row) {
		return ((LineLayout) this.lines.elementAt(row)).getHeight(this.getWidth() - this.scrollBarWidth);
	}

	protected final void paintCells(final Graphics g, final boolean hasFocus, final int row, final int x0, final int y0, final int x1, final int y1, final int style) {
		((LineLayout) this.lines.elementAt(row)).draw(x0, y0, g, x1 - x0, this);
	}
}

/*
 * A scrolling list of rows on a canvas; subclasses supply the row count, each row's height and the
 * painting of its cells. currentRow is the selection and topRow the first visible row.
 * setCurrentRow clamps the selection and scrolls just enough to keep it above the status line.
 * Keys go first to an optional ControlListener; otherwise up and down move the selection, and fire
 * on a first press or a pointer tap reports onBlur.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class ListControl extends BaseCanvas {
	public Theme theme = new Theme();
	public int scrollBarWidth = 3;
	private ControlListener listener;
	/**
	 * mode is passed to paintCells as style, and mode 3 turns off the highlight bar.
	 */
	private int mode;
	private int currentRow;
	private int topRow;

	public ListControl(final String title) {
		this.setTitle(title);
	}

	protected abstract int getRowCount();

	protected abstract int getCellSize(int row);

	protected abstract void paintCells(Graphics g, boolean hasFocus, int row, int x0, int y0, int x1, int y1, int style);

	// the x of a pointer press on the current row; true chooses it
	protected boolean selectAtPosition(final int pixel) {
		return true;
	}

	public final void setListener(final ControlListener listener) {
		this.listener = listener;
	}

	public final void setMode(final int mode) {
		this.mode = mode;
	}

	public final int getCurrentRow() {
		return this.currentRow;
	}

	public final void setCurrentRow(final int row) {
		// The row is clamped to 0..count-1; with no rows, count-1 is -1 and max gives 0.
		this.currentRow = Math.max(0, Math.min(row, this.getRowCount() - 1));
		if (this.currentRow < this.topRow) {
			this.topRow = this.currentRow;
		}
		// Scrolls down one row at a time until rows topRow..currentRow fit. With rows 20 high, a
		// 50-pixel list and currentRow 4, the sums 100, 80 and 60 are too tall and 40 fits, so
		// topRow becomes 3. A single row taller than the list stops at topRow equal to currentRow.
		while (this.topRow < this.currentRow && this.getRowsHeight(this.topRow, this.currentRow) > this.getListHeight()) {
			++this.topRow;
		}
		this.refresh();
	}

	private int getRowsHeight(final int first, final int last) {
		int height = 0;
		for (int row = first; row <= last; ++row) {
			height += this.getCellSize(row);
		}
		return height;
	}

	private int getListHeight() {
		// One default-font line is left for the status text that BaseCanvas draws.
		return this.getHeight() - Font.getDefaultFont().getHeight();
	}

	public final void refresh() {
		this.repaint();
	}

	public final void setStatusText(final String text, final int slot) {
		this.statusText = text;
		this.refresh();
	}

	protected void paint(final Graphics g) {
		final boolean night = BaseCanvas.getMode();
		final int x1 = this.getWidth() - this.scrollBarWidth;
		// Night mode swaps the text and background colours, and the whole canvas is cleared first.
		g.setColor(night ? this.theme.textColor : this.theme.backColor);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		int y = 0;
		// Painting starts at topRow and stops once y reaches the list height, so the last row
		// drawn can run into the status area.
		for (int row = this.topRow; row < this.getRowCount() && y < this.getListHeight(); ++row) {
			final int y1 = y + this.getCellSize(row);
			if (row == this.currentRow && this.mode != 3) {
				g.setColor(this.theme.highlightColor);
				g.fillRect(0, y, x1, y1 - y);
			}
			g.setColor(night ? this.theme.backColor : this.theme.textColor);
			// x1 keeps scrollBarWidth pixels free at the right edge.
			this.paintCells(g, row == this.currentRow, row, 0, y, x1, y1, this.mode);
			y = y1;
		}
		// The clip is reset in case paintCells narrowed it, so the status line can draw over the
		// full canvas.
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		super.paint(g);
	}

	public final void handleKey(final int key, final int state) {
		// A listener that returns true consumes the key.
		if (this.listener != null && this.listener.handleKey(this, key, state)) {
			return;
		}
		if (key == 65538 || key == 65540) {
			// 65538 is up and 65540 is down, as BaseCanvas.translate produces them. The move is
			// clamped at both ends, yet onFocus still fires.
			this.setCurrentRow(this.currentRow + (key == 65538 ? -1 : 1));
			if (this.listener != null) {
				this.listener.onFocus(this);
			}
		} else if (key == 65542 && state == 1 && this.listener != null) {
			this.listener.onBlur(this);
		}
	}

	protected final void pointerPressed(final int x, final int y) {
		int bottom = 0;
		// Heights are summed from topRow: with 20-pixel rows a tap at y 45 selects topRow+2, and a
		// tap below the last row does nothing.
		for (int row = this.topRow; row < this.getRowCount(); ++row) {
			bottom += this.getCellSize(row);
			if (y < bottom) {
				this.setCurrentRow(row);
				if (this.selectAtPosition(x) && this.listener != null) {
					this.listener.onBlur(this);
				}
				return;
			}
		}
	}

	protected final void drawFrame(final Graphics g, final int color, final int shadowColor, final int x, final int y, final int w, final int h, final int anchor) {
		// With the BOTTOM anchor, y is the bottom edge, so the top is y-h.
		final int top = (anchor & Graphics.BOTTOM) != 0 ? y - h : y;
		g.setColor(shadowColor);
		// The shadow is drawn first, 1 pixel down and right, so the frame lies on top. drawRect
		// with w-1 covers exactly w pixels.
		g.drawRect(x + 1, top + 1, w - 1, h - 1);
		g.setColor(color);
		g.drawRect(x, top, w - 1, h - 1);
	}

	/**
	 * Adds delta to each 8-bit channel and clamps it to 0..255, dropping alpha: 0x10FF80 with
	 * delta 32 becomes 0x30FFA0.
	 */
	protected static int adjustColor(final int rgb, final int delta) {
		int result = 0;
		for (int shift = 0; shift < 24; shift += 8) {
			result |= Math.max(0, Math.min(255, ((rgb >> shift) & 0xFF) + delta)) << shift;
		}
		return result;
	}
}

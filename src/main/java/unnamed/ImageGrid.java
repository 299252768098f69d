/*
 * Shows the items of an ItemSource as a grid of images inside a ListControl, which acts as its own
 * key and focus listener. The list's current row is the grid row, and selectedColumn tracks the
 * column, so the selected item index is row times columns plus column. The constructor fixes
 * cellSize, columns and rowCount once from the tallest image and the control width. Key presses
 * move the selection with wrap-around that skips the empty cells of a partly filled last row. Each
 * move reports the index back to the items and shows the item's label as status text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageGrid extends ListControl implements ControlListener {

    private ItemSource items;
    private int cellSize, rowCount, selectedColumn, columns;

    public ImageGrid(ItemSource items) {
        super(null);
        this.items = items;
        setListener(this);

        int w = getWidth() - scrollBarWidth - 2;
        setMode(3);

        // cells are sized to fit the tallest image
        int maxImageHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item instanceof ImageItem) {
                ImageItem io = (ImageItem) item;
                if (io.getImage() != null) {
                    if (maxImageHeight < io.getImage().getHeight()) {
                        maxImageHeight = io.getImage().getHeight();
                    }
                }
            }
        }
        // Each cell is the tallest image plus 4, which leaves the 2-pixel inset used when drawing.
        // A tallest image of 40 and w of 180 give a cell of 44 and 4 columns. 10 items then give
        // (10 + 3) / 4 = 3 rows.
        cellSize = maxImageHeight + 4;
        columns = w / cellSize;
        rowCount = (items.size() + columns - 1) / columns;
        selectedColumn = 0;
        onFocus(this);
    }

    /**
     * The clamped pixel column only feeds getSelectedIndex. That index is clamped to 0 through
     * size - 1, and then both column and row are derived again from it. With 4 columns, row 2,
     * pixel 130 and cell 44, the column is 2 and the index is 10. With 10 items the index is
     * clamped to 9, giving row 2 and column 1. The method always returns false.
     */
    protected final boolean selectAtPosition(int pixel) {
        selectedColumn = pixel / cellSize;
        if (selectedColumn < 0) selectedColumn = 0;
        if (selectedColumn >= columns) selectedColumn = columns - 1;

        // keep the selection within the item count
        int sel = getSelectedIndex();
        if (sel >= items.size()) sel = items.size() - 1;
        if (sel < 0) sel = 0;
        selectedColumn = sel % columns;
        setCurrentRow(sel / columns);
        onFocus(this);
        refresh();
        return false;
    }

    protected final void paintCells(Graphics g, boolean hasFocus, int row, int x0, int y0, int x1, int y1, int style) {
        // The first item of the row is row times columns. Indexes at or past the item count draw
        // nothing and do not advance x.
        int idx = row * columns;
        int x = 2;

        Image im = null;

        // reset clipping to the whole control
        g.setClip(0, 0, getWidth(), getHeight());
        for (int i = 0; i < columns; i++, idx++) {
            if (idx < items.size()) {
                im = null;
                try {
                    // A non-ImageItem makes the cast throw. The catch leaves im null, so such a
                    // cell gets at most its frame.
                    ImageItem io = (ImageItem) items.get(idx);
                    im = io.getImage();
                } catch (Exception e) {
                }
                // frame around the selected cell
                if (hasFocus) {
                    if (i == selectedColumn) {
                        g.setColor(theme.highlightColor);
                        g.setStrokeStyle(Graphics.DOTTED);
                        drawFrame(g, g.getColor(), adjustColor(g.getColor(), -32), x, y0, cellSize - 1, y1 - y0 - 1, Graphics.TOP);
                    }
                }

                // draw image inset by 2 pixels
                if (im != null)
                    g.drawImage(im, x + 2, y0 + 2, Graphics.TOP | Graphics.LEFT);
                // x advances one cell only for cells that hold an item.
                x += cellSize;
            }
        }
    }

    public final int getCellSize(int row) {
        return cellSize;
    }

    protected final int getRowCount() {
        return rowCount;
    }

    protected final Cell createCell(int row) {
        return new Cell();
    }

    private int getSelectedIndex() {
        return getCurrentRow() * columns + selectedColumn;
    }

    public final boolean handleKey(ListControl source, int key, int state) {
        boolean handled = false;
        // Only state 1 is handled. For any other state the row stays unchanged and the method
        // returns false.
        if (state == 1) {
            int row = getCurrentRow();
            // filled is the number of filled cells in the last row: 10 items in 4 columns give 2, and a
            // full last row gives columns.
            int filled = items.size() % columns;
            if (filled == 0) filled = columns;
            switch (key) {
                case KEY_NUM2:
                case 65538: {
                    row--;
                    if (row < 0) {
                        row = rowCount - 1;

                        // Wrapping up from row 0 lands on the last row. If the column is past that
                        // row's filled cells, the selection goes one row higher. With 10 items, 4
                        // columns and column 3, that is row 1.
                        if (selectedColumn >= filled) {
                            if (row > 0) row--;
                        }
                    }
                    handled = true;
                    break;
                }
                case KEY_NUM4:
                case 65541: {
                    selectedColumn--;
                    // At column 0 the selection wraps to the last column, or to the last filled
                    // one on the final row. With 2 filled cells that is column 1.
                    if (row == rowCount - 1 && selectedColumn < 0) {
                        selectedColumn = filled - 1;
                    } else if (selectedColumn < 0) {
                        selectedColumn = columns - 1;
                    }
                    handled = true;
                    break;
                }
                case KEY_NUM6:
                case 65539: {
                    selectedColumn++;
                    if (selectedColumn >= columns) {
                        selectedColumn = 0;
                    }
                    // On the final row, moving right past the last filled cell wraps to column 0.
                    if (row == rowCount - 1 && selectedColumn >= filled) {
                        selectedColumn = 0;
                    }
                    handled = true;
                    break;
                }
                case KEY_NUM8:
                case 65540: {
                    row++;
                    // Moving down onto a final row that has no cell in this column jumps to row 0,
                    // as does moving past the last row.
                    if (row == rowCount - 1) {
                        if (selectedColumn >= filled) row = 0;
                    } else if (row >= rowCount) {
                        row = 0;
                    }
                    handled = true;
                    break;
                }
                default:
                    break;
            }
            // This runs even for unhandled keys, which then set the same row again.
            setCurrentRow(row);
            if (handled) {
                refresh();
                onFocus(this);
            }
        }
        return handled;
    }

    public final void onFocus(ListControl source) {
        // The index is reported before the label is read. The label stays empty if the index is
        // past the item count, the item is not an ImageItem, or its label is null.
        items.onItemFocused(getSelectedIndex());
        String label;
        int index;
        ListItem item;
        ImageItem imageItem;
        index = getSelectedIndex();
        label = "";
        if (index < items.size() && (item = items.get(index)) instanceof ImageItem && (imageItem = (ImageItem) item).label != null) {
            label = imageItem.label;
        }
        setStatusText(label, 1);
        refresh();
    }

    public final void onBlur(ListControl source) {
        // Losing focus reports the current index as the chosen item.
        items.onItemChosen(getSelectedIndex());
    }
}

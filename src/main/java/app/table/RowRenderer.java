/*
 * Builds a text table column by column: each added Cell writes its lines into rows that start at
 * the current width, then the width advances past that column. Rows grow to the tallest cell, and
 * render prefixes each row and ends it with CRLF.
 */
package app.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.format.TextUtils;

public class RowRenderer {
    private int width = 0;
    private List rows;
    private ColumnConfig config;
    StringBuilder output;

    public RowRenderer(ColumnConfig config) {
        this.config = config;
        this.output = new StringBuilder();
        this.rows = new ArrayList();
    }

    /**
     * Returns the stored row, padded to the current width, with cellContent appended, and the
     * caller stores it. addCell creates enough rows first, so rowIndex is in range.
     */
    private String extendRow(int rowIndex, String cellContent) {
        if (this.rows.isEmpty()) {
            this.rows.add(cellContent);
        }
        String row = (String)this.rows.get(rowIndex);
        // A negative count gives no spaces, so a row already wider than width is not padded; with
        // width 24 and a 3-character row, 21 spaces come before the content.
        return new StringBuilder(row).append(this.makeSpaces(this.width - row.length())).append(cellContent).toString();
    }

    public String makeSpaces(int count) {
        StringBuilder result = new StringBuilder();

        for(int i = 0; i < count; ++i) {
            result.append(' ');
        }

        return result.toString();
    }

    public void addCell(Cell cell, int maxLineLength) {
        // New rows are filled with width spaces so that a taller cell in a later column still
        // starts at its own offset.
        if (this.getRowCount() < cell.getLineCount()) {
            this.addEmptyRows(cell.getLineCount() - this.getRowCount());
        }

        // Rows beyond this cell's line count are left short; the next column's extendRow pads them
        // out to the new width.
        for(int i = 0; i < cell.getLineCount(); ++i) {
            this.setRow(i, cell.getLine(i), maxLineLength);
        }

        this.advanceWidth(maxLineLength);
    }

    public void advanceWidth(int maxLineLength) {
        // For example, width 0, maxLineLength 18 and paddingEnd 3 give a new width of 21, where
        // the next column starts.
        this.setWidth(this.getWidth() + maxLineLength + this.config.getPaddingEnd());
    }

    public String render() {
        StringBuilder table = new StringBuilder();

        String row;
        // The separator runs after every row, so the output ends with CRLF; the prefix comes from
        // TextUtils.rightAlignFormat with paddingStart, applied to an empty string.
        for(Iterator it = this.rows.iterator(); it.hasNext(); table.append("\r\n")) {
            row = (String)it.next();
            table.append(String.format(TextUtils.rightAlignFormat(this.config.getPaddingStart()), ""));
            table.append(row);
        }

        return table.toString();
    }

    public int getWidth() {
        return this.width;
    }

    public void addEmptyRows(int count) {
        for(int i = 0; i < count; ++i) {
            this.rows.add(this.makeSpaces(this.width));
        }

    }

    public void setRow(int rowIndex, String value, int maxLineLength) {
        // The cell line is padded to maxLineLength plus paddingEnd, so every line of this column
        // has the same width.
        String extendedRow = this.extendRow(rowIndex, TextUtils.padRight(value, maxLineLength + this.config.getPaddingEnd()));
        this.rows.set(rowIndex, extendedRow);
    }

    public void setWidth(int newWidth) {
        this.width = newWidth;
    }

    public int getRowCount() {
        return this.rows.size();
    }

}

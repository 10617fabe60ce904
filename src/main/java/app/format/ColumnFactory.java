/*
 * Static helpers that each wrap a ColumnConfig, and for cells a content string too, in a new
 * Column, RowRenderer or Cell.
 */
package app.format;

import app.table.Column;
import app.table.ColumnConfig;
import app.table.RowRenderer;
import app.table.Cell;

public abstract class ColumnFactory {
    public static Column createHeader(ColumnConfig config) {
        return new Column(config);
    }

    public static RowRenderer createFooter(ColumnConfig config) {
        return new RowRenderer(config);
    }

    public static Cell createCell(String content, ColumnConfig config) {
        return new Cell(content, config);
    }
}

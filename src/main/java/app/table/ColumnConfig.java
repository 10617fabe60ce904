/*
 * Holds mutable layout settings for table columns: alignment, vertical alignment, width, paddings,
 * an optional text key, a data list and flags, plus a fixed logger. Cell reads alignment, width
 * and logger when built, Column writes its current width here before each new cell, Table uses the
 * text as a JSON key, and Table and RowRenderer read the paddings. Anything holding the same
 * instance sees every width written to it.
 */
package app.table;

import java.util.List;

import logging.Logger;

public class ColumnConfig {
    private List data;
    private String text = "";
    private Alignment alignment;
    private Gravity verticalAlignment;
    private int indent;
    private int width;
    private int paddingStart;
    private int paddingEnd;
    private int flags;

    private  final Logger logger;

    /**
     * Defaults are left alignment, width 21, three spaces of padding on each side and flags 63;
     * data stays null until setData.
     */
    public ColumnConfig(Logger logger) {
        this.alignment = Alignment.LEFT;
        this.verticalAlignment = Gravity.LEFT;
        this.indent = 0;
        this.width = 21;
        this.paddingStart = 3;
        this.paddingEnd = 3;
        this.flags = 63;
        this.logger=logger;
    }
    public Alignment getAlignment() {
        return this.alignment;
    }
    public List getData() {
        return this.data;
    }
    public Gravity getVerticalAlignment() {
        return this.verticalAlignment;
    }
    public String getText() {
        return this.text;
    }
    public Logger getLogger() {
        return this.logger;
    }
    public int getFlags() {
        return this.flags;
    }
    public int getPaddingStart() {
        return this.paddingStart;
    }
    public int getPaddingEnd() {
        return this.paddingEnd;
    }
    public int getWidth() {
        return this.width;
    }
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
    public void setData(List data) {
        this.data = data;
    }
    public void setVerticalAlignment(Gravity verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setFlags(int flags) {
        this.flags = flags;
    }
    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }
    public void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
    }
    /**
     * Column.prepareConfig calls this before creating each Cell, so a Cell lays out with the
     * column width at that moment.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}

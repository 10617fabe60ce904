package app.table;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

import logging.Logger;
import app.format.TextUtils;

/**
 * Represents a cell in a table with support for text wrapping and alignment.
 *
 * <p>The {@code Cell} class is responsible for managing the text content of a cell
 * in a table. It handles text wrapping to fit within a specified width and aligns
 * the text according to the specified {@link Alignment} (left, right, or center).
 * The class also provides methods for laying out the text within the cell and
 * retrieving the wrapped lines.
 */
public class Cell {
    private static final String TAG = "b";
    private String text;
    Logger logger;

    private List lines;
    private Alignment alignment;

    /**
     * Lays out at once at the config's current width, so the width must be set before
     * construction. Column does this through prepareConfig.
     */
    public Cell(String dataText, ColumnConfig config) {
        this.text ="";
        this.alignment = config.getAlignment();
        this.lines = new ArrayList();
        this.text = dataText;
        this.logger = config.getLogger();
        this.layout(config.getWidth());
    }

    /**
     * Replaces each line in place with its padded and joined form for the given width.
     */
    private void alignLines(Alignment alignment, int width) {
        for(int i = 0; i < this.lines.size(); ++i) {
            String line = (String)this.lines.get(i);
            String paddedLine = TextUtils.alignPadding(line, width, alignment);
            String result = TextUtils.joinAligned(paddedLine, alignment, line);
            this.lines.set(i, result);
        }

    }

    public String getLine(int index) {
        return (String)this.lines.get(index);
    }
    public List getLines() {
        return this.lines;
    }

    /**
     * Blank text, or a non-positive width, resets the lines to a single line. A positive width
     * replaces them with the wrapped result.
     */
    public void layout(int targetWidth) {
        // Blank text stays one unaligned line, so the cell still takes a row.
        if (Boolean.TRUE.equals(TextUtils.isBlank(this.text))) {
            this.logger.log(Log.ERROR, TAG, "No data for cell.");
            this.lines.clear();
            this.lines.add(this.text);
        } else {
            this.splitLines(targetWidth);
            this.alignLines(this.alignment, targetWidth);
        }

    }

    public int getLineCount() {
        return this.lines.size();
    }

    void splitLines(int targetWidth) {
        // Zero or less means no wrapping: the whole text becomes one line.
        if (targetWidth <= 0) {
            this.lines.clear();
            this.lines.add(this.text);
        } else {
            this.lines = TextUtils.wrapText(this.text, targetWidth);
        }
    }

}

package app.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

import logging.Logger;

/**
 * Represents a column in a table, managing its width, cell contents, and configuration.
 *
 * <p>The {@code Column} class is responsible for handling the text data within a column,
 * adjusting its width as needed, and applying configuration settings from a {@link ColumnConfig}.
 * It allows for adding text, retrieving the column's text data, managing cell content,
 * and dynamically adjusting the width based on the text added.
 *
 * <p>Key functionalities include:
 * <ul>
 *     <li>Setting and adjusting the width of the column based on the text content.</li>
 *     <li>Adding text to the column, either as a single string or as a list of strings.</li>
 *     <li>Managing a queue of {@link Cell} objects to store the column's text content.</li>
 *     <li>Adjusting cell widths to match the column width.</li>
 *     <li>Retrieving formatted text data from the column.</li>
 * </ul>
 *
 * This class integrates with the {@link ColumnConfig} to apply column-specific settings
 * and logs activities using the configured {@link Logger}.
 */
public class Column {
    private static final String TAG = "c";
    private ColumnConfig config;
    /**
     * Stays 0 until setMaxWidth is called. Until then, any text longer than the width sets the
     * width to 0.
     */
    private int maxWidth = 0;
    private int width = 0;
    private Logger logger;
    private Queue cells = new LinkedList();

    public Column(ColumnConfig config) {
        this.config = config;
        this.logger = config.getLogger();
        this.setWidth(config.getWidth());
    }

    /**
     * Writes this column's width into the shared config rather than a copy, so every holder of
     * that config sees it. New Cells then lay out at the column width.
     */
    private ColumnConfig prepareConfig() {
        ColumnConfig config = this.config;
        config.setWidth(this.width);
        return config;
    }

    /**
     * Grows only, capped at maxWidth. With width 21 and maxWidth 30: length 40 gives 30, length 25
     * gives 25, length 10 leaves 21.
     */
    private void ensureWidth(int textLength) {
        if (textLength > this.width) {
            this.setWidth(Math.min(textLength, this.maxWidth));
        }

    }

    public void addText(String text) {
        this.ensureWidth(text.length());
        this.addCellText(text);
    }

    public void addTexts(List textArray) {
        this.logger.log(Log.DEBUG, TAG, "Adding data in column :" + textArray.toString());
        Iterator it = textArray.iterator();

        while(it.hasNext()) {
            String s = (String)it.next();
            this.ensureWidth(s.length());
            this.addCellText(s);
        }

    }

    /**
     * Does not call ensureWidth, so JSON values never widen the column. A non-object element or a
     * missing key throws JSONException. That case is logged and adds a single-space cell, so row
     * counts stay in step with other columns.
     */
    public void addJsonValues(JSONArray jsonArray, String key) {
        this.logger.log(Log.DEBUG, TAG, "Adding data in column :" + jsonArray.toString() + ";for Key: " + key);

        for(int i = 0; i < jsonArray.length(); ++i) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String value = String.valueOf(jsonObject.get(key));
                this.addCellText(value);
            } catch (JSONException e) {
                this.logger.log(Log.ERROR, TAG, "No data found for key" + e.getMessage());
                this.addCellText(" ");
            }
        }

    }

    public void addCell(Cell cell) {
        this.cells.add(cell);
    }

    public void addCellText(String text) {
        ColumnConfig config = this.prepareConfig();
        Cell cell = new Cell(text, config);
        this.addCell(cell);
    }

    /**
     * Flattens all cells' lines in queue order. Cell boundaries are lost.
     */
    public List getTextArray() {
        List result = new ArrayList();

        Cell cell;
        for(Iterator it = this.cells.iterator(); it.hasNext(); result.addAll(cell.getLines())) {
            cell = (Cell)it.next();
        }

        this.logger.log(Log.DEBUG, TAG, "getColumnTextArray(); Text Array:" + result);
        return result;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMaxWidth(int width) {
        this.maxWidth = width;
    }

    /**
     * Removes the head cell. Returns null when no cells remain.
     */
    public Cell pollCell() {
        return (Cell)this.cells.poll();
    }

    /**
     * Re-lays out every cell at the current width. Cell.layout's append and replace rules apply.
     */
    public void updateCellWidths() {
        Iterator it = this.cells.iterator();

        while(it.hasNext()) {
            Cell cell = (Cell)it.next();
            cell.layout(this.width);
        }

    }

    public int getTotalLineCount() {
        int total = 0;

        Cell cell;
        for(Iterator it = this.cells.iterator(); it.hasNext(); total += cell.getLineCount()) {
            cell = (Cell)it.next();
        }

        return total;
    }

}

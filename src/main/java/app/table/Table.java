/*
 * Collects columns and their headings, filling each column from a JSON array and building a header
 * row that matches the column widths. Headings and columns are added together by addColumn, and
 * buildHeaderRow relies on them staying paired index by index.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import android.util.Log;

import logging.Logger;
import app.format.ColumnFactory;
import app.format.TextUtils;

public class Table {
    private static final String TAG = "e";
    private List columns = new ArrayList();
    private List headings = new ArrayList();

    private ColumnConfig config;
    final Logger logger;

    public Table(ColumnConfig columnConfig) {
        this.config=columnConfig;
        logger=columnConfig.getLogger();

    }

    public void appendColumn(Column column) {
        this.columns.add(column);
    }

    public void addColumn(String heading, ColumnConfig columnConfig, JSONArray jsonArray) {
        // A column with non-positive width is skipped along with its heading, so the two lists
        // stay the same length.
        if (columnConfig.getWidth() > 0) {
            Column column = ColumnFactory.createHeader(columnConfig);
            // The config's text field serves as the key read from each JSON object.
            column.addJsonValues(jsonArray, columnConfig.getText());
            this.addHeading(heading);
            this.appendColumn(column);
            this.logger.log(Log.INFO, TAG,"Added column for " + heading);
        } else {
            this.logger.log(Log.ERROR, TAG,"Failed to add column for " + heading);
        }

    }

    public void addHeading(String heading) {
        this.headings.add(heading);
    }

    public Column getColumn(int index) {
        return (Column)this.columns.get(index);
    }

    /**
     * Returns the start of a column as the sum of earlier widths plus padding each; with widths 10
     * and 15 and padding 3, column 2 starts at 13 + 18 = 31.
     */
    public int getColumnOffset(int columnIndex, int padding) {
        int offset = 0;
        // Index 0 logs a warning and returns 0 without looking at the list.
        if (columnIndex == 0) {
            this.logger.log(Log.WARN, TAG,"No Columns exist.");
            return 0;
        } else {
            for(int i = 0; i < columnIndex; ++i) {
                offset += ((Column)this.columns.get(i)).getWidth() + padding;
            }

            return offset;
        }
    }

    public String buildHeaderRow() {
        StringBuilder headerRow = new StringBuilder(TextUtils.spaces(this.config.getPaddingStart()));
        // On a mismatch only the leading padding is returned, without a line break.
        if (this.columns.size() != this.headings.size()) {
            this.logger.log(Log.ERROR, TAG,"Number of headings and columns do not match!");
            return headerRow.toString();
        } else {
            for(int i = 0; i < this.headings.size(); ++i) {
                String heading = (String)this.headings.get(i);
                Column col = (Column)this.columns.get(i);
                // Each heading is padded to its column width and followed by paddingEnd spaces,
                // matching the spacing RowRenderer gives cell lines.
                headerRow.append(TextUtils.padRight(heading, col.getWidth()));
                headerRow.append(TextUtils.spaces(this.config.getPaddingEnd()));
            }
            headerRow.append("\r\n");
            return headerRow.toString();
        }
    }

    public int getColumnCount() {
        return this.columns.size();
    }
}

package app.formatter;

import java.util.ArrayList;
import java.util.List;

import app.format.TextUtils;
import app.table.ColumnConfig;

/**
 * One text placed by a ColumnConfig: wrapped at its width, then each line aligned within the width
 * and moved to the third of the receipt its vertical alignment names (TextUtils.formatCell).
 */
public class Cell
{
    private final String text;

    private final ColumnConfig config;

    public Cell(String text, ColumnConfig config)
    {
        this.text = text;
        this.config = config;
    }

    /**
     * The placed lines, each ending in CRLF.
     */
    public String format()
    {
        List lines;
        if (config.getWidth() > 0)
        {
            lines = TextUtils.wrapText(text, config.getWidth());
        }
        else
        {
            lines = new ArrayList();
            lines.add(text);
        }
        StringBuilder result = new StringBuilder();
        for (Object line : lines)
        {
            result.append(TextUtils.formatCell((String) line, config)).append("\r\n");
        }
        return result.toString();
    }
}

package app.formatter;

import java.util.List;

import org.json.JSONObject;

import app.format.TextUtils;
import app.table.ColumnConfig;

/**
 * Free text lines: either the values of a JSON object, one per element in the base config's data
 * (each element's text is the key, its settings place the value), or given pieces of text, each
 * wrapped and placed by one style. Blank values give no line.
 */
public class FreeTextFormatter
{
    private final ColumnConfig base;

    private final JSONObject values;

    public FreeTextFormatter(ColumnConfig base, JSONObject values)
    {
        this.base = base;
        this.values = values;
    }

    public FreeTextFormatter(ColumnConfig base)
    {
        this(base, null);
    }

    public String format()
    {
        StringBuilder result = new StringBuilder();
        if (values == null || base.getData() == null)
        {
            return "";
        }
        for (Object item : base.getData())
        {
            ColumnConfig element = (ColumnConfig) item;
            String value = values.optString(element.getText(), "");
            if (!TextUtils.isBlank(value))
            {
                result.append(new Cell(value, element).format());
            }
        }
        return result.toString();
    }

    public String format(List<String> pieces, ColumnConfig style)
    {
        StringBuilder result = new StringBuilder();
        for (String piece : pieces)
        {
            if (!TextUtils.isBlank(piece))
            {
                result.append(new Cell(piece.trim(), style).format());
            }
        }
        return result.toString();
    }
}

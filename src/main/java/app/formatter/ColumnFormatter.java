package app.formatter;

import java.util.List;

import app.format.ColumnFactory;
import app.table.Cell;
import app.table.Column;
import app.table.ColumnConfig;
import app.table.RowRenderer;
import app.table.Table;

/**
 * Lays out table rows: for each data row, each table gives one printed row made of the next cell
 * of each of its columns. With two tables, every item takes two rows, the first table's above the
 * second's.
 */
public class ColumnFormatter
{
    private final ColumnConfig config;

    public ColumnFormatter(ColumnConfig config)
    {
        this.config = config;
    }

    /**
     * Takes the cells out of the columns, so a table is formatted once.
     */
    public String format(List tables, int rows)
    {
        StringBuilder result = new StringBuilder();
        for (int row = 0; row < rows; row++)
        {
            for (Object item : tables)
            {
                Table table = (Table) item;
                RowRenderer renderer = ColumnFactory.createFooter(config);
                for (int i = 0; i < table.getColumnCount(); i++)
                {
                    Column column = table.getColumn(i);
                    Cell cell = column.pollCell();
                    if (cell != null)
                    {
                        renderer.addCell(cell, column.getWidth());
                    }
                }
                if (renderer.getRowCount() > 0)
                {
                    result.append(renderer.render());
                }
            }
        }
        return result.toString();
    }
}

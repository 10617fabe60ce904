package app.table;

/**
 * Enumeration representing the alignment options for text in a table cell.
 *
 * <p>The {@code Alignment} enum defines three types of text alignment:
 * <ul>
 *     <li>{@code LEFT}: Aligns text to the left.</li>
 *     <li>{@code RIGHT}: Aligns text to the right.</li>
 *     <li>{@code CENTER}: Centers the text within the cell.</li>
 * </ul>
 *
 * <p>This enum is used in the {@code Cell} class to specify how text should be aligned within
 * a cell when it is laid out in a table.
 */
public enum Alignment {
    /**
     * Horizontal alignment that Cell reads from ColumnConfig, which defaults it to LEFT.
     */
    LEFT, RIGHT, CENTER
}

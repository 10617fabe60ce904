package app.keys;

/**
 * Keys of the hovis receipt properties JSON: section flags and column widths. Each key is the
 * constant's name in lower camel case.
 */
public enum PropertyKey
{
    DESCRIPTION_COLUMN_WIDTH("descriptionColumnWidth"),
    FIRST_ROW_WIDTHS("firstRowWidths"),
    HAS_LINE_ITEMS("hasLineItems"),
    HAS_SIGNATURE("hasSignature"),
    PRODUCT_COLUMN_WIDTH("productColumnWidth"),
    QTY_COLUMN_WIDTH("qtyColumnWidth"),
    UNITS_COLUMN_WIDTH("unitsColumnWidth");

    private final String key;

    PropertyKey(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}

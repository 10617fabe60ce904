package app.keys;

/**
 * Keys of the hovis receipt properties JSON whose values are printed labels. Each key is the
 * constant's name in lower camel case.
 */
public enum LabelKey
{
    DESCRIPTION("description"),
    NO_ITEMS_TO_DSIPLAY("noItemsToDsiplay"),
    PRODUCT("product"),
    QTY("qty"),
    TOTAL("total"),
    UNITS("units");

    private final String key;

    LabelKey(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}

/*
 * Pairs each constant with one fixed data key, returned by getKey; name() is never a usable key,
 * as its case and underscores differ.
 */
package app.keys;

/**
 * Keys of the hovis receipt data JSON. Each key is the constant's name in lower camel case.
 */
public enum DataKey
{
    DEPOT("depot"),
    DEPOT_ADDRESS1("depotAddress1"),
    DEPOT_NAME("depotName"),
    LINEITEMS("lineitems"),
    LINEITEMSGROUP("lineitemsgroup"),
    LINEITEMSGROUP_ACTUALQTY("lineitemsgroupActualqty"),
    LINEITEMS_DESCRIPTION("lineitemsDescription"),
    LINEITEMS_NAME("lineitemsName"),
    LINEITEMS_TOTAL_ACTUAL_QTY("lineitemsTotalActualQty"),
    LINEITEMS_UNITS("lineitemsUnits"),
    RECEIPT_DATE_TIME("receiptDateTime"),
    RECEIPT_REFERENCE("receiptReference"),
    RECEIPT_TITLE("receiptTitle"),
    SIGNATORY("signatory"),
    SIGNATURE_IMAGE_BASE64("signatureImageBase64"),
    SITE("site"),
    SITE_ADDRESS1("siteAddress1"),
    SITE_ADDRESS2("siteAddress2"),
    SITE_NAME("siteName");

    /**
     * A constant word without underscores stays one lower-case word, so LINEITEMSGROUP maps to
     * lineitemsgroup and LINEITEMSGROUP_ACTUALQTY to lineitemsgroupActualqty.
     */
    private final String key;

    DataKey(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}

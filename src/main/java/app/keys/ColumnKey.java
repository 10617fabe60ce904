/*
 * Each constant carries one fixed key string, read through getKey; the constants are declared
 * alphabetically, and that order has no effect on the keys.
 */
package app.keys;

/**
 * Keys of the receipt properties JSON (carlsberg receipt) whose values are the printed labels and
 * section titles. Each key is the constant's name in lower camel case.
 */
public enum ColumnKey
{
    COLLECTED_PACKAGE("collectedPackage"),
    COLLECTION("collection"),
    COLLECTION_ORDER_REF_FORMAT("collectionOrderRefFormat"),
    CUSTOMER_MATERIAL_NUMBER("customerMaterialNumber"),
    DELIVERED_PACKAGE("deliveredPackage"),
    DELIVERED_QTY("deliveredQty"),
    DELIVERY("delivery"),
    DELIVERY_NOTE("deliveryNote"),
    DELIVERY_ORDER_REF_FORMAT("deliveryOrderRefFormat"),
    DESCRIPTION("description"),
    DRIVER_NAME_LABEL_FORMAT("driverNameLabelFormat"),
    MATERIAL_NUM("materialNum"),
    PAID("paid"),
    PAYMENT_METHOD("paymentMethod"),
    PAYMENT_RECEIVED("paymentReceived"),
    PAYMENT_REFERENCE_ID("paymentReferenceId"),
    PAYMENT_SECTION("paymentSection"),
    PERCENTAGE_SYMBOL("percentageSymbol"),
    PLANNED_QTY("plannedQty"),
    PPU("ppu"),
    PRICE("price"),
    PURCHASE_ORDER_REF_FORMAT("purchaseOrderRefFormat"),
    ROUNDING("rounding"),
    SALES_ORDER_NUMBER_FORMAT("salesOrderNumberFormat"),
    SHIP_TO_NUMBER_FORMAT("shipToNumberFormat"),
    SOLD_TO_NUMBER_FORMAT("soldToNumberFormat"),
    SUM("sum"),
    TAX("tax"),
    TAX_OVERVIEW("taxOverview"),
    TOTAL_DELIVERY("totalDelivery"),
    TOTAL_TO_PAY("totalToPay");

    /**
     * Set once in the constructor; name() differs from it (COLLECTED_PACKAGE versus
     * collectedPackage), so lookups must use getKey rather than name() or toString().
     */
    private final String key;

    ColumnKey(String key)
    {
        this.key = key;
    }

    /**
     * Returns the exact key with its case as written; valueOf cannot map it back, since valueOf
     * matches the constant name, not this string.
     */
    public String getKey()
    {
        return key;
    }
}

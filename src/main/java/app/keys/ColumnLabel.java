/*
 * Ties each constant to one key string of the data JSON. getKey and getLabel return that same
 * string, so code may use either; neither gives the constant's name, which differs in case and
 * underscores.
 */
package app.keys;

/**
 * Keys of the carlsberg receipt data JSON. getLabel() is the field name read from each line item,
 * payment header or tax overview entry. Each key is the constant's name in lower camel case.
 */
public enum ColumnLabel
{
    ACTUAL_QTY("actualQty"),
    ADDRESS_LINE1("addressLine1"),
    ADDRESS_LINE2("addressLine2"),
    ARRIVAL_DATE_TIME("arrivalDateTime"),
    BILL_OF_MATERIALS("billOfMaterials"),
    COLLECTION_ITEMS("collectionItems"),
    COLLECTION_ORDER_REFS("collectionOrderRefs"),
    COUNTRY("country"),
    CUSTOMER_MATERIAL_NUMBER("customerMaterialNumber"),
    CUSTOMER_NAME("customerName"),
    DELIVERY_ITEMS("deliveryItems"),
    DELIVERY_ORDER_REFS("deliveryOrderRefs"),
    DELIVERY_TOTAL("deliveryTotal"),
    DESCRIPTION("description"),
    DRIVER_NAME("driverName"),
    HEADER_TEXT("headerText"),
    HEADER_TEXT2("headerText2"),
    MATERIAL_NUMBER("materialNumber"),
    PAYMENT_HEADERS("paymentHeaders"),
    PAYMENT_METHOD("paymentMethod"),
    PAYMENT_RECEIVED("paymentReceived"),
    PAYMENT_REFERENCE_ID("paymentReferenceId"),
    PLANNED_QTY("plannedQty"),
    POSTAL_CODE("postalCode"),
    PRICE("price"),
    PRODUCTS("products"),
    PURCHASE_ORDER_REF("purchaseOrderRef"),
    ROUNDING("rounding"),
    SALES_ORDER_NUMBERS("salesOrderNumbers"),
    SHIP_TO_NUMBER("shipToNumber"),
    SIGNATORY("signatory"),
    SIGNATURE_IMAGE("signatureImage"),
    SOLD_TO_NUMBER("soldToNumber"),
    SUMMED_LINE_PRICE("summedLinePrice"),
    TAX_AMOUNT("taxAmount"),
    TAX_OVERVIEW("taxOverview"),
    TAX_OVERVIEW_LINE_ITEMS("taxOverviewLineItems"),
    TAX_PERCENTAGE("taxPercentage"),
    TOTAL_TO_PAY("totalToPay"),
    TOWN("town"),
    UNIT_PRICE("unitPrice");

    /**
     * Set once per constant; HEADER_TEXT2 and ADDRESS_LINE1 show that digits stay joined to the
     * word before them in the key.
     */
    private final String key;

    ColumnLabel(String key)
    {
        this.key = key;
    }

    /**
     * Returns the exact key with its case as written.
     */
    public String getKey()
    {
        return key;
    }

    /**
     * Same value as getKey; what it returns is a field name, not display text.
     */
    public String getLabel()
    {
        return key;
    }
}

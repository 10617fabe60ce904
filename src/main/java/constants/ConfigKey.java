/*
 * Maps each receipt setting to the JSON property name it is stored under. Lookups must use getKey,
 * since name() returns the upper-case constant name, not the JSON property. Constants are listed
 * alphabetically, so their ordinals carry no meaning. Flags such as HAS_SIGNATURE or
 * SHOW_PAYMENT_INFO sit beside width entries in one flat list, so the enum does not tell a key's
 * value type.
 */
package constants;

/**
 * Keys of the carlsberg receipt properties JSON: section flags and column width groups. Each key
 * is the constant's name in lower camel case.
 */
public enum ConfigKey
{
    ACTUAL_QTY_COL_WIDTH("actualQtyColWidth"),
    CUSTOMER_MATERIAL_NUM_COL_WIDTH("customerMaterialNumColWidth"),
    DESCRIPTION_COL_WIDTH("descriptionColWidth"),
    DISPLAY_TAX_PERCENTAGE_COLUMN("displayTaxPercentageColumn"),
    DISPLAY_UNIT_PRICE_COLUMN("displayUnitPriceColumn"),
    EMPTY_COLUMN_WIDTH("emptyColumnWidth"),
    FIRST_ROW_WIDTHS("firstRowWidths"),
    HAS_COLLECTION_BILL_OF_MATERIALS("hasCollectionBillOfMaterials"),
    HAS_COLLECTION_PRODUCTS("hasCollectionProducts"),
    HAS_DELIVERY_BILL_OF_MATERIALS("hasDeliveryBillOfMaterials"),
    HAS_DELIVERY_PRODUCTS("hasDeliveryProducts"),
    HAS_SIGNATURE("hasSignature"),
    HEADER_DESCRIPTION_WIDTH("headerDescriptionWidth"),
    MATERIAL_NUM_COL_WIDTH("materialNumColWidth"),
    PAID_COLUMN_WIDTH("paidColumnWidth"),
    PAYMENT_PRICE_COL_WIDTH("paymentPriceColWidth"),
    PAYMENT_SECTION_WIDTHS("paymentSectionWidths"),
    PLANNED_QTY_COL_WIDTH("plannedQtyColWidth"),
    PPU_COL_WIDTH("ppuColWidth"),
    PRICE_COL_WIDTH("priceColWidth"),
    SECOND_ROW_WIDTHS("secondRowWidths"),
    SHOW_PAYMENT_INFO("showPaymentInfo"),
    SHOW_PRICING_INFORMATION("showPricingInformation"),
    SUM_COLUMN_WIDTH("sumColumnWidth"),
    TAX_OVERVIEW_SECTION("taxOverviewSection"),
    TAX_PAYMENT_COLUMN_WIDTH("taxPaymentColumnWidth"),
    TAX_PERCENTAGES_EXISTS("taxPercentagesExists"),
    /**
     * TAX_PERCENTAGE_COLUMN_WIDTH and TAX_PERCENTAGE_COL_WIDTH are distinct keys with distinct
     * strings, "taxPercentageColumnWidth" and "taxPercentageColWidth", and are not aliases of each
     * other.
     */
    TAX_PERCENTAGE_COLUMN_WIDTH("taxPercentageColumnWidth"),
    TAX_PERCENTAGE_COL_WIDTH("taxPercentageColWidth");

    /**
     * Set once per constant at class initialisation and returned by getKey.
     */
    private final String key;

    ConfigKey(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}

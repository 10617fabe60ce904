/*
 * Holds receipt layout settings parsed from a JSON configuration string: flags that say which
 * sections and columns to show, and column widths for the line-item rows, the payment section and
 * the tax overview. The constructor parses the string, keeps the resulting JSONObject and hands it
 * to loadProperties, which copies each flag and width into plain fields through the setters. The
 * parsed object stays reachable through getJson for lookups by key elsewhere. Custom writeObject
 * and readObject carry that object as its string form after the default fields, since it is kept
 * out of default serialization.
 */
package receipt;

import constants.ConfigKey;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields except json go through default serialization, so the loaded flags and widths survive
 * a round trip without calling loadProperties again.
 */
public class ReceiptProperties implements Serializable {
    /**
     * Excluded from default serialization and carried as text by writeObject and readObject
     * instead.
     */
    private transient JSONObject json;
    /**
     * Section and display flags; each is false when its key is missing or its value cannot be read
     * as a boolean.
     */
    private boolean hasDeliveryProducts;
    private boolean hasDeliveryBillOfMaterials;
    private boolean hasCollectionProducts;
    private boolean hasCollectionBillOfMaterials;
    private boolean displayUnitPriceColumn;
    private boolean displayTaxPercentageColumn;
    private boolean showPaymentInfo;
    private boolean showPricingInformation;
    private boolean hasSignature;
    private boolean taxPercentagesExist;

    /**
     * Widths for the two rows of line-item columns; they stay 0 when the nested row object is
     * absent, and each becomes 0 when its key inside that object is missing.
     */
    private int materialNumColWidth;
    private int descriptionColWidth;
    private int customerMaterialNumColWidth;
    private int plannedQtyColWidth;
    private int actualQtyColWidth;
    private int priceColWidth;
    private int taxPercentageColWidth;
    private int ppuColWidth;

    /**
     * Widths for the payment section columns, loaded from their own nested object.
     */
    private int headerDescriptionWidth;
    private int paymentPriceColWidth;
    private int taxPaymentColumnWidth;

    /**
     * Widths for the tax overview section, loaded from their own nested object.
     */
    private int taxPercentageColumnWidth;
    private int sumColumnWidth;
    private int paidColumnWidth;
    private int emptyColumnWidth;

    /**
     * Throws JSONException when obj is not valid JSON object text, so every built instance has a
     * parsed json. Example: "{}" gives every flag false and every width 0.
     */
    public ReceiptProperties(String obj) throws JSONException {
        this.json = new JSONObject(obj);
        loadProperties(this.json);
    }

    /**
     * Writes the non-transient fields first and json as a string second; readObject reads them
     * back in exactly this order. json is set by the constructor, so toString has an object to
     * work on.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(this.json.toString());
    }

    /**
     * defaultReadObject restores the flags and widths; the following read must match the string
     * written second by writeObject.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            this.json = new JSONObject((String) in.readObject());
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    /**
     * The setters are public, so loaded values can be overridden later; they never touch json, so
     * getJson and the getters can disagree after such a call.
     */
    public void setActualQtyColWidth(int actualQtyColWidth) {
        this.actualQtyColWidth = actualQtyColWidth;
    }
    public void setCustomerMaterialNumColWidth(int customerMaterialNumColWidth) {
        this.customerMaterialNumColWidth = customerMaterialNumColWidth;
    }
    public void setDescriptionColWidth(int descriptionColWidth) {
        this.descriptionColWidth = descriptionColWidth;
    }
    public void setDisplayTaxPercentageColumn(boolean displayTaxPercentageColumn) {
        this.displayTaxPercentageColumn = displayTaxPercentageColumn;
    }
    public void setDisplayUnitPriceColumn(boolean displayUnitPriceColumn) {
        this.displayUnitPriceColumn = displayUnitPriceColumn;
    }
    public void setEmptyColumnWidth(int emptyColumnWidth) {
        this.emptyColumnWidth = emptyColumnWidth;
    }
    public void setHasCollectionBillOfMaterials(boolean hasCollectionBillOfMaterials) {
        this.hasCollectionBillOfMaterials = hasCollectionBillOfMaterials;
    }
    public void setHasCollectionProducts(boolean hasCollectionProducts) {
        this.hasCollectionProducts = hasCollectionProducts;
    }
    public void setHasDeliveryBillOfMaterials(boolean hasDeliveryBillOfMaterials) {
        this.hasDeliveryBillOfMaterials = hasDeliveryBillOfMaterials;
    }
    public void setHasDeliveryProducts(boolean hasDeliveryProducts) {
        this.hasDeliveryProducts = hasDeliveryProducts;
    }
    public void setHasSignature(boolean hasSignature) {
        this.hasSignature = hasSignature;
    }
    public void setHeaderDescriptionWidth(int headerDescriptionWidth) {
        this.headerDescriptionWidth = headerDescriptionWidth;
    }
    public void setMaterialNumColWidth(int materialNumColWidth) {
        this.materialNumColWidth = materialNumColWidth;
    }
    public void setPaidColumnWidth(int paidColumnWidth) {
        this.paidColumnWidth = paidColumnWidth;
    }
    public void setPaymentPriceColWidth(int paymentPriceColWidth) {
        this.paymentPriceColWidth = paymentPriceColWidth;
    }
    public void setPlannedQtyColWidth(int plannedQtyColWidth) {
        this.plannedQtyColWidth = plannedQtyColWidth;
    }
    public void setPpuColWidth(int ppuColWidth) {
        this.ppuColWidth = ppuColWidth;
    }
    public void setPriceColWidth(int priceColWidth) {
        this.priceColWidth = priceColWidth;
    }
    public void setShowPaymentInfo(boolean showPaymentInfo) {
        this.showPaymentInfo = showPaymentInfo;
    }
    public void setShowPricingInformation(boolean showPricingInformation) {
        this.showPricingInformation = showPricingInformation;
    }
    public void setSumColumnWidth(int sumColumnWidth) {
        this.sumColumnWidth = sumColumnWidth;
    }
    public void setTaxPaymentColumnWidth(int taxPaymentColumnWidth) {
        this.taxPaymentColumnWidth = taxPaymentColumnWidth;
    }
    public void setTaxPercentageColWidth(int taxPercentageColWidth) {
        this.taxPercentageColWidth = taxPercentageColWidth;
    }
    public void setTaxPercentageColumnWidth(int taxPercentageColumnWidth) {
        this.taxPercentageColumnWidth = taxPercentageColumnWidth;
    }
    public void setTaxPercentagesExist(boolean taxPercentagesExist) {
        this.taxPercentagesExist = taxPercentagesExist;
    }

    /**
     * Copies values from the given object, which need not be the stored json; calling it with
     * another object updates the fields but getJson still returns the constructor's object. Flags
     * come from top-level keys, widths from four nested objects.
     */
    public void loadProperties(JSONObject json) {
        this.setHasDeliveryProducts(json.optBoolean(ConfigKey.HAS_DELIVERY_PRODUCTS.getKey(), false));
        this.setHasDeliveryBillOfMaterials(json.optBoolean(ConfigKey.HAS_DELIVERY_BILL_OF_MATERIALS.getKey(), false));
        this.setHasCollectionProducts(json.optBoolean(ConfigKey.HAS_COLLECTION_PRODUCTS.getKey(), false));
        this.setHasCollectionBillOfMaterials(json.optBoolean(ConfigKey.HAS_COLLECTION_BILL_OF_MATERIALS.getKey(), false));
        this.setDisplayTaxPercentageColumn(json.optBoolean(ConfigKey.DISPLAY_TAX_PERCENTAGE_COLUMN.getKey(), false));
        this.setDisplayUnitPriceColumn(json.optBoolean(ConfigKey.DISPLAY_UNIT_PRICE_COLUMN.getKey(), false));
        this.setShowPaymentInfo(json.optBoolean(ConfigKey.SHOW_PAYMENT_INFO.getKey(), false));
        this.setHasSignature(json.optBoolean(ConfigKey.HAS_SIGNATURE.getKey(), false));
        this.setShowPricingInformation(json.optBoolean(ConfigKey.SHOW_PRICING_INFORMATION.getKey(), false));
        this.setTaxPercentagesExist(json.optBoolean(ConfigKey.TAX_PERCENTAGES_EXISTS.getKey(), false));


        // When this nested object is absent, the widths keep their current values (0 on a fresh
        // instance) instead of being reset. Example: an object holding only the material-number
        // key with 40 sets that width to 40 and the description width to 0.
        JSONObject firstRow = json.optJSONObject(ConfigKey.FIRST_ROW_WIDTHS.getKey());
        if (firstRow != null) {
            FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookProperties", "Setting widths for first row of line items.");
            this.setMaterialNumColWidth(firstRow.optInt(ConfigKey.MATERIAL_NUM_COL_WIDTH.getKey(), 0));
            this.setDescriptionColWidth(firstRow.optInt(ConfigKey.DESCRIPTION_COL_WIDTH.getKey(), 0));
        }

        // Same rule for the second row: the four quantity, price and tax widths plus the customer
        // material width default to 0 per missing key.
        JSONObject secondRow = json.optJSONObject(ConfigKey.SECOND_ROW_WIDTHS.getKey());
        if (secondRow != null) {
            FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookProperties", "Setting widths for second row of line items.");
            this.setCustomerMaterialNumColWidth(secondRow.optInt(ConfigKey.CUSTOMER_MATERIAL_NUM_COL_WIDTH.getKey(), 0));
            this.setPlannedQtyColWidth(secondRow.optInt(ConfigKey.PLANNED_QTY_COL_WIDTH.getKey(), 0));
            this.setActualQtyColWidth(secondRow.optInt(ConfigKey.ACTUAL_QTY_COL_WIDTH.getKey(), 0));
            this.setPriceColWidth(secondRow.optInt(ConfigKey.PRICE_COL_WIDTH.getKey(), 0));
            this.setTaxPercentageColWidth(secondRow.optInt(ConfigKey.TAX_PERCENTAGE_COL_WIDTH.getKey(), 0));
            this.setPpuColWidth(secondRow.optInt(ConfigKey.PPU_COL_WIDTH.getKey(), 0));
        }

        // Payment section widths; an absent object leaves all three unchanged.
        JSONObject payment = json.optJSONObject(ConfigKey.PAYMENT_SECTION_WIDTHS.getKey());
        if (payment != null) {
            FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookProperties", "Setting widths for payment headers of line items.");
            this.setHeaderDescriptionWidth(payment.optInt(ConfigKey.HEADER_DESCRIPTION_WIDTH.getKey(), 0));
            this.setPaymentPriceColWidth(payment.optInt(ConfigKey.PAYMENT_PRICE_COL_WIDTH.getKey(), 0));
            this.setTaxPaymentColumnWidth(payment.optInt(ConfigKey.TAX_PAYMENT_COLUMN_WIDTH.getKey(), 0));
        }

        // Tax overview widths; an absent object leaves all four unchanged.
        JSONObject taxOverview = json.optJSONObject(ConfigKey.TAX_OVERVIEW_SECTION.getKey());
        if (taxOverview != null) {
            FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookProperties", "Setting widths for tax overview of line items.");
            this.setTaxPercentageColumnWidth(taxOverview.optInt(ConfigKey.TAX_PERCENTAGE_COLUMN_WIDTH.getKey(), 0));
            this.setSumColumnWidth(taxOverview.optInt(ConfigKey.SUM_COLUMN_WIDTH.getKey(), 0));
            this.setPaidColumnWidth(taxOverview.optInt(ConfigKey.PAID_COLUMN_WIDTH.getKey(), 0));
            this.setEmptyColumnWidth(taxOverview.optInt(ConfigKey.EMPTY_COLUMN_WIDTH.getKey(), 0));
        }
    }


    /**
     * Each getter returns the value as loaded or last set; a width of 0 can mean either an
     * explicit 0 or a missing key.
     */
    public int getActualQtyColWidth() {
        return this.actualQtyColWidth;
    }

    public int getCustomerMaterialNumColWidth() {
        return this.customerMaterialNumColWidth;
    }

    public int getDescriptionColWidth() {
        return this.descriptionColWidth;
    }

    public boolean getDisplayTaxPercentageColumn() {
        return this.displayTaxPercentageColumn;
    }

    public boolean getDisplayUnitPriceColumn() {
        return this.displayUnitPriceColumn;
    }

    public boolean getHasCollectionBillOfMaterials() {
        return this.hasCollectionBillOfMaterials;
    }

    public boolean getHasCollectionProducts() {
        return this.hasCollectionProducts;
    }

    public boolean getHasDeliveryBillOfMaterials() {
        return this.hasDeliveryBillOfMaterials;
    }

    public boolean getHasDeliveryProducts() {
        return this.hasDeliveryProducts;
    }
    public boolean getHasSignature() {
        return this.hasSignature;
    }

    public int getHeaderDescriptionWidth() {
        return this.headerDescriptionWidth;
    }

    public int getMaterialNumColWidth() {
        return this.materialNumColWidth;
    }

    public int getPaidColumnWidth() {
        return this.paidColumnWidth;
    }

    public int getPaymentPriceColWidth() {
        return this.paymentPriceColWidth;
    }

    public int getPlannedQtyColWidth() {
        return this.plannedQtyColWidth;
    }

    public int getPpuColWidth() {
        return this.ppuColWidth;
    }

    public int getPriceColWidth() {
        return this.priceColWidth;
    }

    /**
     * Returns the stored object itself, so changes made through it are seen by later getJson
     * callers but do not reach the fields already loaded.
     */
    public JSONObject getJson() {
        return this.json;
    }

    public boolean getShowPaymentInfo() {
        return this.showPaymentInfo;
    }
    public boolean getShowPricingInformation() {
        return this.showPricingInformation;
    }

    public int getSumColumnWidth() {
        return this.sumColumnWidth;
    }

    public int getTaxPaymentColumnWidth() {
        return this.taxPaymentColumnWidth;
    }

    public int getTaxPercentageColWidth() {
        return this.taxPercentageColWidth;
    }

    public int getTaxPercentageColumnWidth() {
        return this.taxPercentageColumnWidth;
    }

    /**
     * True only when the tax-percentages key held true at load time or a later setter set it.
     */
    public boolean getTaxPercentagesExist() {
        return this.taxPercentagesExist;
    }

}

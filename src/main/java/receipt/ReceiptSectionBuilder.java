/*
 * Turns the widths and flags of a ReceiptProperties into Table layouts for three receipt sections:
 * line items, payment and tax overview. Each build method creates new Tables from a base
 * ColumnConfig, then adds columns whose width and header label come from the properties and which
 * all receive the same cargo array. Line-item and tax-overview columns also get text looked up
 * under a ColumnKey in the properties' JSON, while payment columns get an empty string. Each step
 * is logged through FileLogger.
 */
package receipt;

import app.table.ColumnConfig;
import app.table.Table;

import app.format.JsonReader;

import logging.Logger;
import app.keys.ColumnKey;
import app.keys.ColumnLabel;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReceiptSectionBuilder {
    private ReceiptProperties properties;
    /**
     * Passed to every ColumnConfig and JsonReader created here.
     */
    Logger context;

    public ReceiptSectionBuilder(ReceiptProperties properties, Logger context) {
        this.properties = properties;
        this.context = context;
    }

    /**
     * Pairs a ColumnConfig holding width and label with the text found in the properties' JSON
     * under the key's name; the label goes only to the config and the log line.
     */
    private void addColumn(Table table, int width, String label, ColumnKey key, JSONArray cargo) {
        FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Adding Column with for: " + label + " with column width: " + width);
        ColumnConfig column = createColumnElement(width, label);
        table.addColumn(getColumnText(key), column, cargo);
    }

    /**
     * Returns two Tables in fixed order: products with material number and description, then bill
     * of materials. Example: pricingPresent true with both display flags on gives the second table
     * six columns (customer number, planned, actual, unit price, price, tax percentage); with
     * pricingPresent false it has three whatever the flags say.
     */
    public List buildLineItemColumns(JSONArray cargo, boolean pricingPresent) {
        FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Building Line items columns..");
        List<Table> tables = new ArrayList<>();

        // Both tables are built from this single style object.
        ColumnConfig style = createElement();
        Table productsTable = new Table(style);
        Table billOfMaterialsTable = new Table(style);

        addColumn(productsTable, properties.getMaterialNumColWidth(), ColumnLabel.MATERIAL_NUMBER.getLabel(), ColumnKey.MATERIAL_NUM, cargo);
        addColumn(productsTable, properties.getDescriptionColWidth(), ColumnLabel.DESCRIPTION.getLabel(), ColumnKey.DESCRIPTION, cargo);

        addColumn(billOfMaterialsTable, properties.getCustomerMaterialNumColWidth(), ColumnLabel.CUSTOMER_MATERIAL_NUMBER.getLabel(), ColumnKey.CUSTOMER_MATERIAL_NUMBER, cargo);
        addColumn(billOfMaterialsTable, properties.getPlannedQtyColWidth(), ColumnLabel.PLANNED_QTY.getLabel(), ColumnKey.PLANNED_QTY, cargo);
        // The actual-quantity column takes its text from the DELIVERED_QTY key.
        addColumn(billOfMaterialsTable, properties.getActualQtyColWidth(), ColumnLabel.ACTUAL_QTY.getLabel(), ColumnKey.DELIVERED_QTY, cargo);

        // Unit price and tax columns need both this argument and their own display flag, while the
        // price column needs only this argument.
        if (pricingPresent) {
            FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Pricing is true for the receipt.");
            if (properties.getDisplayUnitPriceColumn()) {
                addColumn(billOfMaterialsTable, properties.getPpuColWidth(), ColumnLabel.UNIT_PRICE.getLabel(), ColumnKey.PPU, cargo);
            }
            addColumn(billOfMaterialsTable, properties.getPriceColWidth(), ColumnLabel.PRICE.getLabel(), ColumnKey.PRICE, cargo);
            if (properties.getDisplayTaxPercentageColumn()) {
                addColumn(billOfMaterialsTable, properties.getTaxPercentageColWidth(), ColumnLabel.TAX_PERCENTAGE.getLabel(), ColumnKey.TAX, cargo);
            }
        }

        tables.add(productsTable);
        tables.add(billOfMaterialsTable);

        return tables;
    }

    /**
     * Returns one table with two columns, or three when the tax percentage flag is set; columns
     * carry only their config label because their text is an empty string.
     */
    public List buildPaymentColumns(JSONArray cargo) {
        FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Building Payment section...");
        List<Table> tables = new ArrayList<>();

        ColumnConfig style = createElement();
        Table table = new Table(style);

        table.addColumn("", createColumnElement(properties.getHeaderDescriptionWidth(), ColumnLabel.DESCRIPTION.getLabel()), cargo);
        table.addColumn("", createColumnElement(properties.getPaymentPriceColWidth(), ColumnLabel.PRICE.getLabel()), cargo);
        if (properties.getDisplayTaxPercentageColumn()) {
            FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Displaying tax percentage column in Tax overview section...");
            table.addColumn("", createColumnElement(properties.getTaxPaymentColumnWidth(), ColumnLabel.TAX_PERCENTAGE.getLabel()), cargo);
        }

        tables.add(table);
        return tables;
    }

    /**
     * Returns one table with three columns: tax percentage, summed line price and tax amount, each
     * with its text read from the properties' JSON.
     */
    public List buildTaxOverviewColumns(JSONArray cargo) {
        FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Building Tax overview section...");
        List<Table> tables = new ArrayList<>();

        ColumnConfig style = createElement();
        Table table = new Table(style);

        addColumn(table, properties.getTaxPercentageColumnWidth(), ColumnLabel.TAX_PERCENTAGE.getLabel(), ColumnKey.PERCENTAGE_SYMBOL, cargo);
        addColumn(table, properties.getSumColumnWidth(), ColumnLabel.SUMMED_LINE_PRICE.getLabel(), ColumnKey.SUM, cargo);
        addColumn(table, properties.getPaidColumnWidth(), ColumnLabel.TAX_AMOUNT.getLabel(), ColumnKey.PAID, cargo);

        tables.add(table);
        return tables;
    }

    /**
     * Base config for tables and for every column: padding 3 at both ends and flags 63; width and
     * text are added only by createColumnElement.
     */
    public ColumnConfig createElement() {
        FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Getting fernbrook element..");
        ColumnConfig column = new ColumnConfig(this.context);
        column.setPaddingStart(3);
        column.setPaddingEnd(3);
        column.setFlags(63);
        return column;
    }

    public ColumnConfig createColumnElement(int width, String label) {
        FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Getting column element for :" + label);
        ColumnConfig column = createElement();
        column.setWidth(width);
        column.setText(label);
        return column;
    }

    /**
     * Builds a new JsonReader on every call, so the result reflects the current content of the
     * stored JSON object.
     */
    public String getColumnText(ColumnKey key) {
        FileLogger.logInfo(SmartPODApplication.getAppContext(), "FernbrookConfigs", "Getting text for " + key.getKey());
        JsonReader reader = new JsonReader(properties.getJson(), this.context);
        return reader.getString(key.getKey());
    }

}

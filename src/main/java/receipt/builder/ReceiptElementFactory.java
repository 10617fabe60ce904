/*
 * Creates the column and row configurations that the receipt builder lays out: a base element with
 * fixed paddings and flags, keyed row elements for depot, site, date/time, title and reference,
 * and a four-column line-item table. Every element is a new object from createBaseElement, so
 * changing one leaves the others untouched. Column labels come from the properties JSON through
 * resolveText, and column widths come from ReceiptProperties.
 */
package receipt.builder;

import app.format.JsonReader;
import app.keys.DataKey;
import app.keys.LabelKey;
import app.table.Alignment;
import app.table.ColumnConfig;
import app.table.Gravity;
import app.table.Table;

import logging.Logger;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptElementFactory {
	private final Logger context;

	public ReceiptElementFactory(Logger lineBuilderContext) {
		context = lineBuilderContext;
	}

	/**
	 * Adds the columns in the order product, description, units, quantity, and only the quantity
	 * column is right-aligned. The builder's total row reads columns 2 and 3 by position, so
	 * reordering here moves it. The returned list always holds exactly one table.
	 */
	public List buildLineItemColumns(JSONArray lineItems, ReceiptProperties receiptProperties) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreConfigs", "Building columns for Quillmore receipt.");
		ArrayList tables = new ArrayList();
		ColumnConfig baseRow = createBaseElement();
		Table lineItemTable = new Table(baseRow);
		JSONObject json = receiptProperties.getJson();
		ColumnConfig column = createColumn(receiptProperties.getProductColumnWidth(), DataKey.LINEITEMS_NAME.getKey());
		lineItemTable.addColumn(resolveText(LabelKey.PRODUCT, json), column, lineItems);
		column = createColumn(receiptProperties.getDescriptionColumnWidth(), DataKey.LINEITEMS_DESCRIPTION.getKey());
		lineItemTable.addColumn(resolveText(LabelKey.DESCRIPTION, json), column, lineItems);
		column = createColumn(receiptProperties.getUnitsColumnWidth(), DataKey.LINEITEMS_UNITS.getKey());
		lineItemTable.addColumn(resolveText(LabelKey.UNITS, json), column, lineItems);
		column = createColumn(receiptProperties.getQtyColumnWidth(), DataKey.LINEITEMSGROUP_ACTUALQTY.getKey());
		column.setAlignment(Alignment.RIGHT);
		lineItemTable.addColumn(resolveText(LabelKey.QTY, json), column, lineItems);
		tables.add(lineItemTable);
		return tables;
	}

	/**
	 * The text is the data key the column reads from each line item, not its label.
	 */
	public ColumnConfig createColumn(int width, String text) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreConfigs", "Getting column element for key:" + text);
		ColumnConfig config = createBaseElement();
		config.setWidth(width);
		config.setText(text);
		return config;
	}

	public List buildDepotElements() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreConfigs", "Getting depot elements...");
		ArrayList list = new ArrayList();
		list.add(createElement(DataKey.DEPOT_NAME.getKey(), Alignment.LEFT, Gravity.LEFT));
		list.add(createElement(DataKey.DEPOT_ADDRESS1.getKey(), Alignment.LEFT, Gravity.LEFT));
		return list;
	}

	/**
	 * Sets both the horizontal alignment and the vertical gravity on a new base element whose text
	 * is the data key.
	 */
	public ColumnConfig createElement(String key, Alignment alignment, Gravity verticalAlignment) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreConfigs", "getElement(); Getting element for key:" + key);
		ColumnConfig element = createBaseElement();
		element.setText(key);
		element.setAlignment(alignment);
		element.setVerticalAlignment(verticalAlignment);
		return element;
	}

	/**
	 * Each call returns a new element with start and end padding 3 and flags 63.
	 */
	public ColumnConfig createBaseElement() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreConfigs", "Getting Quillmore element...");
		ColumnConfig baseElement = new ColumnConfig(context);
		baseElement.setPaddingStart(3);
		baseElement.setPaddingEnd(3);
		baseElement.setFlags(63);
		return baseElement;
	}

	public ColumnConfig createDateTimeElement() {
		return createElement(DataKey.RECEIPT_DATE_TIME.getKey(), Alignment.LEFT, Gravity.LEFT);
	}

	public ColumnConfig createReferenceElement() {
		return createTitleReferenceElement(DataKey.RECEIPT_REFERENCE.getKey());
	}

	public ColumnConfig createTitleElement() {
		return createTitleReferenceElement(DataKey.RECEIPT_TITLE.getKey());
	}

	/**
	 * The width is copied from the flags set by createBaseElement, so these elements are 63 wide,
	 * and they are centred.
	 */
	public ColumnConfig createTitleReferenceElement(String key) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreConfigs", "getReceiptTitleReferenceElement();" +
				"Getting element for :" + key);
		ColumnConfig element = createBaseElement();
		element.setText(key);
		element.setWidth(element.getFlags());
		element.setAlignment(Alignment.CENTER);
		element.setVerticalAlignment(Gravity.LEFT);
		return element;
	}

	public List buildSiteElements() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreConfigs", "Getting site elements...");
		ArrayList list = new ArrayList();
		list.add(createElement(DataKey.SITE_NAME.getKey(), Alignment.LEFT, Gravity.LEFT));
		list.add(createElement(DataKey.SITE_ADDRESS1.getKey(), Alignment.LEFT, Gravity.LEFT));
		list.add(createElement(DataKey.SITE_ADDRESS2.getKey(), Alignment.LEFT, Gravity.LEFT));
		return list;
	}

	/**
	 * Reads the label key from the given JSON through a new reader on each call, so label text
	 * always reflects the current contents of that object.
	 */
	public String resolveText(LabelKey property, JSONObject json) {
		JsonReader jsonValues = new JsonReader(json, context);
		return jsonValues.getString(property.getKey());
	}
}

/*
 * Parses the receipt layout JSON once and exposes whether line items and a signature are shown,
 * along with the widths of the four line-item columns. readProperties fills the fields from the
 * parsed object, and the raw object is kept for label lookups.
 */
package receipt.builder;

import app.keys.PropertyKey;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptProperties {
	private int productColumnWidth;
	private int descriptionColumnWidth;
	private int unitsColumnWidth;
	private int qtyColumnWidth;
	private boolean hasLineItems;
	private boolean hasSignature;

	private JSONObject json;

	/**
	 * Throws JSONException if the string is not a JSON object.
	 */
	public ReceiptProperties(String receiptPropertiesJson) throws JSONException {
		json = new JSONObject(receiptPropertiesJson);
		readProperties(json);

	}

	private void setDescriptionColumnWidth(int descriptionColumnWidth) {
		this.descriptionColumnWidth = descriptionColumnWidth;
	}

	private void setHasLineItems(boolean hasLineItems) {
		this.hasLineItems = hasLineItems;
	}

	private void setHasSignature(boolean hasSignature) {
		this.hasSignature = hasSignature;
	}

	private void setProductColumnWidth(int productColumnWidth) {
		this.productColumnWidth = productColumnWidth;
	}

	private void setQtyColumnWidth(int qtyColumnWidth) {
		this.qtyColumnWidth = qtyColumnWidth;
	}

	private void setUnitsColumnWidth(int unitsColumnWidth) {
		this.unitsColumnWidth = unitsColumnWidth;
	}

	public int getDescriptionColumnWidth() {
		return descriptionColumnWidth;
	}

	public boolean getHasLineItems() {
		return hasLineItems;
	}

	public boolean getHasSignature() {
		return hasSignature;
	}

	public int getProductColumnWidth() {
		return productColumnWidth;
	}

	/**
	 * Returns the stored object itself, so changes made by callers affect later label lookups.
	 */
	public JSONObject getJson() {
		return json;
	}

	public int getQtyColumnWidth() {
		return qtyColumnWidth;
	}

	public int getUnitsColumnWidth() {
		return unitsColumnWidth;
	}

	/**
	 * Missing flags default to false. Widths are read only from the nested first-row object: if
	 * that object is absent, the widths keep their current values, 0 on a new instance, and if it
	 * is present but lacks a width key, that width becomes 0.
	 */
	public void readProperties(JSONObject properties) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreProperties", "Setting receipt properties...");
		JSONObject jsonFirstRow;
		setHasLineItems(properties.optBoolean(PropertyKey.HAS_LINE_ITEMS.getKey(), false));
		setHasSignature(properties.optBoolean(PropertyKey.HAS_SIGNATURE.getKey(), false));
		jsonFirstRow = properties.optJSONObject(PropertyKey.FIRST_ROW_WIDTHS.getKey());
		if (jsonFirstRow != null) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreProperties", "First row properties found for Quillmore receipt.");
			setProductColumnWidth(jsonFirstRow.optInt(PropertyKey.PRODUCT_COLUMN_WIDTH.getKey(), 0));
			setDescriptionColumnWidth(jsonFirstRow.optInt(PropertyKey.DESCRIPTION_COLUMN_WIDTH.getKey(), 0));
			setUnitsColumnWidth(jsonFirstRow.optInt(PropertyKey.UNITS_COLUMN_WIDTH.getKey(), 0));
			setQtyColumnWidth(jsonFirstRow.optInt(PropertyKey.QTY_COLUMN_WIDTH.getKey(), 0));
		}
	}
}

/*
 * Builds a printable receipt as text lines from two JSON strings, one holding layout properties
 * and one holding receipt data. buildReceipt puts the date/time, depot, title and reference, site
 * and line-item sections into a header block, adds an optional signature block and a footer rule,
 * and prints each into the output block whose lines getOutputLines returns. The sections share one
 * base column element, and each section overwrites its data or text in turn. Line-item building
 * keeps the latest group's columns and the first group's header text in fields that the total row
 * and the section layout read later.
 */
package receipt.builder;

import app.formatter.Cell;
import app.formatter.ColumnFormatter;
import app.formatter.FreeTextFormatter;
import app.formatter.SignatureFormatter;

import app.print.PrintBlock;

import logging.Logger;

import app.format.JsonReader;
import app.format.TextUtils;
import app.keys.DataKey;
import app.keys.LabelKey;
import app.receipt.BaseReceiptBuilder;
import app.table.ColumnConfig;
import app.table.Table;

import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptBuilder extends BaseReceiptBuilder {
	private final Logger config;
	private PrintBlock output;
	/**
	 * A single column config, created once and reused by the depot, site and signature sections,
	 * each of which sets its data or text before using it. It also supplies the start and end
	 * paddings for the total row.
	 */
	private ColumnConfig baseElement;
	private JSONObject data;
	private JsonReader jsonValues;
	private ReceiptProperties receiptProperties;
	private ReceiptElementFactory elementFactory;
	/**
	 * Holds the header row text of the line-item table, filled once by buildColumns and guarded by
	 * textBuilt. It stays null when no columns were ever built, and buildLineItemsSection checks
	 * for that.
	 */
	private StringBuilder lineItemsText;
	/**
	 * Holds the columns of the group most recently passed to buildColumns. A group with no line
	 * items leaves the earlier value, or null, in place, and buildTotalSection reads whatever is
	 * here.
	 */
	private List lineItemColumns;
	private boolean textBuilt = false;

	/**
	 * Throws JSONException if either string is not a JSON object. The factory must exist before
	 * baseElement is created from it.
	 */
	public ReceiptBuilder(String receiptPropertiesJson, String dataJson, Logger logger) throws JSONException {
		receiptProperties = new ReceiptProperties(receiptPropertiesJson);
		data = new JSONObject(dataJson);
		config = logger;
		elementFactory = new ReceiptElementFactory(logger);
		baseElement = elementFactory.createBaseElement();
		output = new PrintBlock();
		jsonValues = new JsonReader(data, logger);
	}

	/**
	 * Returns an empty block, after logging, when the group has no line items array; otherwise it
	 * holds one text entry with the group's table. The local output shadows the receipt's own
	 * output field.
	 */
	private PrintBlock buildLineItemsGroup(JSONObject lineItemsGroup) {
		PrintBlock output = new PrintBlock();
		JSONArray lineItems;
		lineItems = jsonValues.getJsonArray(DataKey.LINEITEMS.getKey(), lineItemsGroup);
		if (lineItems == null) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "No Line items array found for line items group.");
		} else {
			output.addText(buildLineItemsText(lineItems));
		}
		return output;
	}

	/**
	 * An empty array yields the configured no-items label instead of a table and skips
	 * buildColumns, so neither lineItemColumns nor the header text change for that group.
	 */
	private String buildLineItemsTable(JSONArray arr) {
		ColumnFormatter bodyFormatter = new ColumnFormatter(baseElement);
		int numRows = arr.length();
		if (numRows == 0) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "No Table created as no line items found.");
			return elementFactory.resolveText(LabelKey.NO_ITEMS_TO_DSIPLAY, receiptProperties.getJson());
		}
		return bodyFormatter.format(buildColumns(arr), numRows);
	}

	/**
	 * The data key comes from the date/time element's text, and the raw value passes through
	 * TextUtils.parseDate before it is laid out in a cell.
	 */
	private PrintBlock buildDateTimeSection() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Printing Quillmore receipt DateTime data..");
		PrintBlock section = new PrintBlock("");
		ColumnConfig dateTimeElement = elementFactory.createDateTimeElement();
		String dateTimeValue = TextUtils.parseDate(jsonValues.getString(dateTimeElement.getText()), dateTimeElement.getLogger());
		// The cell is added only when isBlank yields exactly false.
		if (Boolean.FALSE.equals(TextUtils.isBlank(dateTimeValue))) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Date exists for the receipt");
			section.addText(new Cell(dateTimeValue, dateTimeElement).format());
		}
		return section;
	}

	@Override
	public List getOutputLines() {
		return output.getLines();
	}

	@Override
	public void buildReceipt() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Printing Quillmore receipt data..");
		PrintBlock header = new PrintBlock();
		header.addBlock(buildDateTimeSection());
		header.addBlock(buildDepotSection());
		header.addBlock(buildTitleSection());
		header.addBlock(buildSiteSection());
		header.addBlock(buildLineItemsSection());
		output.print(header, false);

		if (receiptProperties.getHasSignature()) {
			PrintBlock signature = new PrintBlock();
			signature.addBlock(buildSignatureSection());
			output.print(signature, false);
		}
		PrintBlock footer = new PrintBlock();
		footer.addLine("---------------------------------------------------------------------\r\n");
		output.print(footer, true);
		output.addBlock(footer);
	}

	/**
	 * Rebuilds the columns on every call and replaces lineItemColumns, but collects header rows
	 * only on the first call, so every later group shares the first group's headers. The untyped
	 * list holds Table objects.
	 */
	public List buildColumns(JSONArray lineItems) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Building columns for line items..");
		lineItemColumns = elementFactory.buildLineItemColumns(lineItems, receiptProperties);
		// The header rows are collected only once, from the first group built.
		if (!textBuilt) {
			lineItemsText = new StringBuilder();
			for (Table item : (List<Table>) lineItemColumns) {
				lineItemsText.append(item.buildHeaderRow());
			}
			textBuilt = true;
		}
		return lineItemColumns;
	}

	public String buildLineItemsText(JSONArray lineItems) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Building line items groups..");
		return "" + buildLineItemsTable(lineItems);
	}

	/**
	 * Places the total label and the quantity under the columns at index 2 and 3 of the first
	 * table in lineItemColumns, so that field must be set and its table must have at least four
	 * columns. Example: with paddingStart 3 and getColumnOffset returning 40, the row starts with
	 * 43 spaces, then the label padded right to column 2's width plus paddingEnd 3, then the
	 * quantity padded left to column 3's width.
	 */
	public PrintBlock buildTotalSection(String actualQty) {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "creating total section..");
		PrintBlock totalOutput = new PrintBlock();
		PrintBlock totalRow = new PrintBlock();
		Table table = (Table) lineItemColumns.get(0);
		int totalStartPosition = baseElement.getPaddingStart() + table.getColumnOffset(2, baseElement.getPaddingEnd());
		String total = elementFactory.resolveText(LabelKey.TOTAL, receiptProperties.getJson());
		totalRow.addText(TextUtils.spaces(totalStartPosition));
		totalRow.addText(TextUtils.padRight(total, table.getColumn(2).getWidth() + baseElement.getPaddingEnd()));
		totalRow.addText(TextUtils.padLeft(actualQty, table.getColumn(3).getWidth()));
		totalOutput.addFormatted(totalRow.toString(), 2);
		return totalOutput;
	}

	/**
	 * Returns an empty block when the data has no depot object. Otherwise it replaces the shared
	 * base element's data with the depot row elements, so the formatter lays out each keyed value
	 * from the depot object, followed by a line break.
	 */
	public PrintBlock buildDepotSection() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Printing Depot receipt data..");
		PrintBlock section = new PrintBlock("");
		JSONObject depotValues = jsonValues.getJsonObject(DataKey.DEPOT.getKey());
		if (depotValues == null) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "No Depot data found.");
			return section;
		}
		List rows = elementFactory.buildDepotElements();
		ColumnConfig baseRow = baseElement;
		baseRow.setData(rows);
		FreeTextFormatter freeTextFormatter = new FreeTextFormatter(baseRow, depotValues);
		section.addText(freeTextFormatter.format());
		section.addText("\r\n");
		return section;
	}

	/**
	 * The header text goes above all groups but is gathered while the groups are processed, which
	 * is why the groups are collected in a separate block and added last.
	 */
	public PrintBlock buildLineItemsSection() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Printing Line Items receipt data..");
		PrintBlock section = new PrintBlock();
		PrintBlock lineItemsGroupOutput = new PrintBlock("");
		if (receiptProperties.getHasLineItems()) {
			JSONArray lineItemsGroups = jsonValues.getJsonArray(DataKey.LINEITEMSGROUP.getKey());
			// A missing groups array returns the empty section without any header text.
			if (lineItemsGroups == null) {
				FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "No Line items groups found for receipt data");
				return section;
			}
			JSONObject lineItemsGroup;
			String actualQty;
			for (int i = 0; i < lineItemsGroups.length(); i++) {
				lineItemsGroup = jsonValues.getJsonObject(lineItemsGroups, i);
				// Null group entries are skipped and get no trailing line break.
				if (lineItemsGroup != null) {
					PrintBlock lines = buildLineItemsGroup(lineItemsGroup);
					lineItemsGroupOutput.addBlock(lines);
					actualQty = jsonValues.getString(DataKey.LINEITEMS_TOTAL_ACTUAL_QTY.getKey(),
							lineItemsGroup);
					// A total row needs a quantity read from the group object itself and columns
					// built for this group or an earlier one.
					if (!TextUtils.isBlank(actualQty) && lineItemColumns != null) {
						FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Total available for LineItems.");
						lineItemsGroupOutput.addBlock(buildTotalSection(actualQty));
					}
					lineItemsGroupOutput.addLine("\r\n");
				}
			}
		}
		// No header text exists when no line item columns were built.
		if (lineItemsText != null) {
			section.addLine(lineItemsText.toString());
		}
		section.addBlock(lineItemsGroupOutput);
		return section;
	}

	/**
	 * The title and the reference each get a centred cell only when they are non-blank. The
	 * trailing line break is always added, even when both are blank.
	 */
	public PrintBlock buildTitleSection() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Printing Receipt title and reference receipt data..");
		PrintBlock section = new PrintBlock();
		String titleValue = jsonValues.getString(DataKey.RECEIPT_TITLE.getKey());
		String referenceValue = jsonValues.getString(DataKey.RECEIPT_REFERENCE.getKey());
		if (!TextUtils.isBlank(titleValue)) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "No Receipt Title found.");
			ColumnConfig titleElement = elementFactory.createTitleElement();
			section.addText(new Cell(titleValue, titleElement).format());
		}
		if (!TextUtils.isBlank(referenceValue)) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "No Receipt Reference found.");
			ColumnConfig referenceElement = elementFactory.createReferenceElement();
			section.addText(new Cell(referenceValue, referenceElement).format());
		}
		section.addText("\r\n");
		return section;
	}

	/**
	 * The signature image and the signatory each appear only when their value is non-blank.
	 * Afterwards the base element's text is left set to the signatory key.
	 */
	public PrintBlock buildSignatureSection() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "printing signature section...");
		PrintBlock section = new PrintBlock();
		// The shared base element is reused with its text set to each data key in turn.
		ColumnConfig element = baseElement;
		element.setText(DataKey.SIGNATURE_IMAGE_BASE64.getKey());
		String signatureBase64 = jsonValues.getString(element.getText());
		if (!TextUtils.isBlank(signatureBase64)) {
			SignatureFormatter formatter = new SignatureFormatter(signatureBase64, element);
			section.addText(formatter.format());
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Signature added in the receipt.");
		}
		element = baseElement;
		element.setText(DataKey.SIGNATORY.getKey());
		String signatoryText = jsonValues.getString(element.getText());
		if (!TextUtils.isBlank(signatoryText)) {
			Cell signatoryCell = new Cell(signatoryText, element);
			section.addText(signatoryCell.format());
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Signatory added in the receipt.");
		}
		return section;
	}

	/**
	 * Uses the same layout as the depot section but with three site rows, and it leaves the base
	 * element's data holding the site rows.
	 */
	public PrintBlock buildSiteSection() {
		FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "Printing Site receipt data..");
		PrintBlock section = new PrintBlock("");
		JSONObject siteDetails = jsonValues.getJsonObject(DataKey.SITE.getKey());
		if (siteDetails == null) {
			FileLogger.logInfo(SmartPODApplication.getAppContext(), "QuillmoreReceiptBuilder", "No Site data found.");
			return section;
		}
		FreeTextFormatter freeTextFormatter;
		List rows = elementFactory.buildSiteElements();
		ColumnConfig baseRow = baseElement;
		baseRow.setData(rows);
		freeTextFormatter = new FreeTextFormatter(baseRow, siteDetails);
		section.addText(freeTextFormatter.format());
		section.addText("\r\n");
		return section;
	}
}

package app.delivery;

import logging.Logger;
import app.print.PrintBlock;
import app.formatter.Cell;
import app.formatter.ColumnFormatter;
import app.formatter.FreeTextFormatter;
import app.formatter.SignatureFormatter;
import app.receipt.BaseReceiptBuilder;
import app.keys.ColumnKey;
import app.keys.ColumnLabel;
import app.format.JsonReader;
import app.format.TextUtils;
import app.table.Alignment;
import app.table.Column;
import app.table.ColumnConfig;
import app.table.Gravity;
import app.table.Table;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SmartPODApplication;
import receipt.ReceiptProperties;
import receipt.ReceiptSectionBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for building and formatting
 * content for the delivery receipt.
 */
public class DeliveryReceiptBuilder extends BaseReceiptBuilder {

    PrintBlock output = new PrintBlock();
    StringBuilder columnText;
    ColumnConfig style;

    ReceiptProperties options;
    ReceiptSectionBuilder context;
    Logger settings;
    List columns;
    List paymentColumns;
    List taxColumns;
    JSONObject receiptData;

    boolean columnsReady = false;
    private JsonReader jsonReader;

    /**
     * new JSONObject throws JSONException when receiptData is not a valid JSON object, so the
     * builder is never created from malformed data.
     */
    public DeliveryReceiptBuilder(String options, String receiptData, Logger settings) throws JSONException {
        this.options = new ReceiptProperties(options);
        this.receiptData = new JSONObject(receiptData);
        this.settings = settings;
        this.context = new ReceiptSectionBuilder(this.options, settings);
        this.style = this.context.createElement();
        this.output = new PrintBlock();
        // jsonReader must be created after receiptData is parsed, because it reads from that
        // object.
        jsonReader = new JsonReader(this.receiptData,this.settings);
        this.columnText = new StringBuilder();
    }


    /**
     * This method builds receipt header left and right column.
     *
     * @param info left column for receipt header
     * @param address right column for receipt header
     * @return header for the combined sections.
     */
    private PrintBlock combineHeaders(Column info, Column address) {
        FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Building Header section...");
        PrintBlock lines = new PrintBlock();
        // The row count is taken from the taller column, so neither side is cut off. With 5 info
        // lines and 3 address lines there are 5 rows, and rows 3 and 4 hold only info text.
        int maxHeight = Math.max(info.getTotalLineCount(),address.getTotalLineCount());
        List<String> infoLines = info.getTextArray();
        List<String> addressLines = address.getTextArray();
        for (int i = 0; i < maxHeight; i++) {
            int paddingLeft = this.context.createElement().getPaddingStart();
            lines.addText(TextUtils.spaces(paddingLeft));
            // getColumnText returns a single space past the end of the list, so the shorter info
            // column still pads to its width and keeps the address column aligned.
            lines.addText(TextUtils.padRight(getColumnText(i, infoLines), info.getWidth()));
            lines.addText(TextUtils.spaces(this.context.createElement().getPaddingEnd()));
            // Address text is written only while this row index is within the address lines.
            // Shorter rows end right after the info column and its end padding.
            if (i < address.getTotalLineCount())
                lines.addText(TextUtils.padRight(getColumnText(i, addressLines), address.getWidth()));
            lines.addText("\r\n");
        }

        return lines;
    }


    /**
     * This method prints Product and BoMs for
     * delivery and collection line items.
     *
     * @param header table header for the line items (Delivery, Collection)
     * @param key JSON key of the line items
     * @param hasProducts true if products exits
     * @param hasBoMs true if BoMs exists
     * @param subHeader table sub header for line items
     * @return product and BoMs for the line items
     */
    private PrintBlock printLineItems(String header, String key,
                                boolean hasProducts, boolean hasBoMs, String subHeader){

        PrintBlock output = new PrintBlock();
        // Padding to the length plus paddingStart indents the header by paddingStart spaces. For
        // example, a header of 8 characters with paddingStart 2 is padded to 10.
        output.addFormatted(TextUtils.padLeft(header,
                header.length() + this.style.getPaddingStart()), 2);
        JSONObject items = this.jsonReader.getJsonObject(key);

        FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Printing line items for: "+key);
        // When the key is missing, only the section header is returned, without column headers or
        // tables.
        if (items == null) {
            FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder",
                    "No Line items exists!");
            return output;
        }
        PrintBlock block = buildLineItemTables(
                items, hasProducts,
                hasBoMs, subHeader
        );

        // columnText is filled by buildColumns, which runs inside buildLineItemTables above, so it
        // must be read only after the block is built. Reading it earlier would print an empty
        // header row for the first table.
        output.addLine(this.columnText.toString());
        output.addBlock(block);
        return output;
    }

    /**
     * This method formats products or BoMs data
     * for the tables (Delivery,Collection).
     *
     * @param data JSON data for products or BoMs.
     * @param dataSource key of the JSON field.
     * @return formatted products or BoMs table.
     */
    private String buildTable(JSONObject data, String dataSource) {

        ColumnFormatter formatter = new ColumnFormatter(this.style);
        JSONArray items = this.jsonReader.getJsonArray(dataSource,data);

        // A missing array gives an empty table string, and buildColumns is not called, so
        // this.columns and the header text keep their earlier values.
        if (items == null) {
            return "";
        }

        int data_rows = items.length();
        // buildColumns replaces this.columns, which the formatter reads on the next line.
        buildColumns(items, this.options.getShowPricingInformation());

        return formatter.format(this.columns, data_rows);
    }

    /**
     * This method formats text and return the list.
     *
     * @param data text containing double quotes.
     * @param key identifier to determine which text format to apply.
     * @return formatted text list with indentation if applies.
     */
    private List getFormattedList(String data, ColumnKey key) {

        FileLogger.logDebug(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Getting formatted string for: "+data);
        List<String> result = new ArrayList<>();
        // Blank input gives an empty list, so the caller adds no lines.
        if(Boolean.TRUE.equals(TextUtils.isBlank(data)))
            return result;

        // Group 1 captures the text between each pair of double quotes. For example, "A1","B2"
        // yields A1 and B2. Text outside quotes does not appear in the groups.
        String regexPattern = "\"([^\"]*)\"";
        result = TextUtils.findAllGroups(data,regexPattern);
        // Each extracted value is laid out against the label for this key, using an indentation of
        // 15 and ": " as the separator.
        int indentationSize = 15;
        if(!result.isEmpty()){
            //insert colon after text enclosed with double quotes
            //and extract the whole text containing double quotes.
            String indent = this.context.getColumnText(key);
            TextUtils.indentLines(result, indent,indentationSize, ": ");
        }

        return result;
    }

    /**
     * This method applies formatting to text based on the pattern.
     *
     * @param data text data
     * @param key identifier defining text format.
     * @return formatted string.
     */
    private String getFormattedString(String data, ColumnKey key) {

        FileLogger.logDebug(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder",
                "Getting formatted string for: "+data+"and key: "+key.getKey());
    
        if(!Boolean.TRUE.equals(TextUtils.isBlank(data))) {

            String prefix = this.context.getColumnText(key);
            // The label for the key is joined to the value with ": ". A blank value gives an empty
            // string instead of a bare label.
            return TextUtils.prefixWith(data,prefix,": ");
        }
        return "";
    }

    /**
     * This method handles the wrapping of free text
     * for the delivery note.
     *
     * @param data free text data.
     * @param style style applied to the wrapped text.
     * @return word wrapped text.
     */
    private String buildFreeText(String data, ColumnConfig style) {

        // The text is split on line feeds first, so explicit line breaks are kept and each piece
        // is wrapped on its own.
        List<String> splitData = TextUtils.splitText(data,"\n");
        FreeTextFormatter formatter = new FreeTextFormatter(this.style);
        return formatter.format(splitData,style);
    }

    /**
     * This method prints payment section title and
     * the payment headers table.
     *
     * @return payment section.
     */
    private PrintBlock printPaymentHeaders(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing payment header section for brewmark receipt.");
        PrintBlock output = new PrintBlock();
        JSONArray payment_headers = this.jsonReader.getJsonArray(ColumnLabel.PAYMENT_HEADERS.getKey());
        // A missing or empty header array returns an empty block, with no section title and
        // paymentColumns left unchanged.
        if(payment_headers == null || payment_headers.length() == 0){
            FileLogger.logInfo(SmartPODApplication.getAppContext(),
                    "CarlsbergReceiptBuilder", "No payment headers exist!");
            return output;
        }

        output.addBlock(buildTitleSection(this.context.getColumnText(ColumnKey.PAYMENT_SECTION)));
        // paymentColumns stays unset until this point, and buildPaymentReceived and
        // buildTotalSection read its first entry. They therefore have to run after this method has
        // found at least one payment header.
        this.paymentColumns = this.context.buildPaymentColumns(payment_headers);
        ColumnFormatter formatter = new ColumnFormatter(this.style);
        int data_count = payment_headers.length();
        output.addText(formatter.format(this.paymentColumns, data_count));
        return output;
    }

    /**
     * This method prints tax overview section under
     * Payment Information.
     *
     * @return tax overview section.
     */
    private PrintBlock printTaxOverview(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing tax overview section for brewmark receipt.");
        PrintBlock output = new PrintBlock();
        // The tax overview title is always added. The table follows only when the overview object
        // exists and its line item array is non-empty.
        output.addBlock(buildTitleSection(
                this.context.getColumnText(ColumnKey.TAX_OVERVIEW)));

        JSONObject taxOverviewItems = this.jsonReader.getJsonObject(ColumnLabel.TAX_OVERVIEW.getKey());
        if(taxOverviewItems != null) {

            JSONArray taxOverview = this.jsonReader.getJsonArray(ColumnLabel.TAX_OVERVIEW_LINE_ITEMS.getKey(),taxOverviewItems);
            FileLogger.logInfo(SmartPODApplication.getAppContext(), "CarlsbergReceiptBuilder", "Tax overview items exists!");
            if (taxOverview != null && taxOverview.length() != 0) {

                this.taxColumns = this.context.buildTaxOverviewColumns(taxOverview);
                ColumnFormatter formatter = new ColumnFormatter(this.style);
                int data_count = taxOverview.length();
                output.addText(formatter.format(this.taxColumns, data_count));
            }
        }
        return output;
    }

    /**
     * This method formats title.
     *
     * @param data title to be formatted.
     * @return formatted title.
     */
    private PrintBlock buildTitleSection(String data){

        PrintBlock output = new PrintBlock();
        output.addFormatted(data, 2);
        return output;
    }

    /**
     * The receipt content is broken into individual
     * lines and stored on this list.
     *
     * @return receipt content.
     */
    @Override
    public List getOutputLines(){

        // These are the lines collected in output by the print calls made in buildReceipt.
        return this.output.getLines();
    }

    /**
     * This method builds full receipt contents.
     *
     * The sections are built in the following sequence:
     * buildDeliveryNote()
     * buildReceiptHeader()
     * buildLineItemsSection()
     * payment section, signature and footer.
     *
     */
    @Override
    public void buildReceipt() {

        FileLogger.logInfo(
                SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing Receipt for Brewmark.");
        PrintBlock output = new PrintBlock();
        output.addBlock(buildDeliveryNote());
        output.addBlock(buildReceiptHeader());
        output.addBlock(buildLineItemsSection());
        this.output.print(output, false);

        // The payment, tax and total blocks are printed in one separate print call, after the line
        // items and before the signature.
        if(this.options.getShowPaymentInfo() || this.options.getShowPricingInformation()){

            FileLogger.logInfo(
                    SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder",
                    "Printing PaymentSection for Brewmark receipt.");
            PrintBlock output_ = new PrintBlock();
            output_.addBlock(printPaymentHeaders());
            if(this.options.getTaxPercentagesExist()){
                FileLogger.logInfo(
                        SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder",
                        "Printing Tax overview section for Brewmark receipt.");
                output_.addBlock(printTaxOverview());
            }
            //Payment info section
            if(this.options.getShowPaymentInfo() && this.paymentColumns != null){
                FileLogger.logInfo(
                        SmartPODApplication.getAppContext(),
                        "CarlsbergReceiptBuilder", "Printing payment received section for Brewmark receipt.");
                output_.addBlock(buildPaymentReceived());
                output_.addBlock(buildTotalSection());
            }
            this.output.print(output_, false );
        }
        if(this.options.getHasSignature()){
            FileLogger.logInfo(
                    SmartPODApplication.getAppContext(), "CarlsbergReceiptBuilder",
                    "Printing Signature section for Brewmark receipt.");
            PrintBlock signature = new PrintBlock();
            signature.addBlock(buildSignature());
            this.output.print(signature,false);
        }

        // The footer rule is printed with the final flag set. It is also appended to output, which
        // getLines returns.
        PrintBlock footer = new PrintBlock();
        footer.addLine("---------------------------------------------------------------------\r\n");
        this.output.print(footer,true);
        this.output.addBlock(footer);
    }

    /**
     * This method builds column for line items.
     *
     * @param line_items JSON array object of delivery or collection items.
     * @param hasPriceEnabled is true if YES.
     * @return array of line item columns.
     */
    public List buildColumns(JSONArray line_items,
                             boolean hasPriceEnabled) {

        FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Building columns for line items.");
        this.columns = this.context.buildLineItemColumns(line_items,hasPriceEnabled);

        // The header row text is appended only on the first call, so every later table reuses the
        // headers of the first line item array seen. Later calls still replace this.columns.
        if(!this.columnsReady) {
            List result = this.columns;
            for (Object obj : result) {
                Table column = (Table) obj;
                this.columnText.append(column.buildHeaderRow());
            }
            this.columnsReady = true;
        }

        return columns;
    }

    /**
     * This method adds products and BoMs section under
     * line items.
     *
     * @param items line item (Delivery,Collection).
     * @param hasProducts true if line items has products.
     * @param hasBoMs true if line items has BoMs.
     * @param subHeader title for line items.
     * @return line item tables.
     */
    public PrintBlock buildLineItemTables(JSONObject items, boolean hasProducts,
                                          boolean hasBoMs, String subHeader){

        PrintBlock output = new PrintBlock();
        if(hasProducts){
            FileLogger.logInfo(SmartPODApplication.getAppContext(),
                    "CarlsbergReceiptBuilder", "Printing products table..");
            String products = buildTable(items, ColumnLabel.PRODUCTS.getKey());
            output.addText(products);
            output.addText("\r\n");
        }

        if(hasBoMs){
            FileLogger.logInfo(SmartPODApplication.getAppContext(),
                    "CarlsbergReceiptBuilder", "Printing BOMs table..");
            // The BoM sub header is indented by paddingStart in the same way as the section
            // header. It is printed only when BoMs are requested, even if the BoM array is empty.
            output.addText(TextUtils.padLeft(subHeader,
                    subHeader.length() + this.style.getPaddingStart()));
            output.addText("\r\n");
            String BoMs = buildTable(items, ColumnLabel.BILL_OF_MATERIALS.getKey());
            output.addText(BoMs);
            output.addText("\r\n");
        }

        return output;
    }

    /**
     * This method builds a total row with its title and value.
     *
     * @param line_title title of the row.
     * @param table table whose first two column widths are used.
     * @param font_size font size of the row.
     * @param field JSON key of the total value.
     * @return total row, empty if no value exists.
     */
    public PrintBlock buildTotalRow(String line_title,
                               Table table, int font_size, String field){

        FileLogger.logInfo(SmartPODApplication.getAppContext(), "CarlsbergReceiptBuilder",
                "Building total section for line items.");
        PrintBlock output = new PrintBlock();
        PrintBlock totalRow = new PrintBlock();
        String total = this.jsonReader.getString(field);

        // A blank value gives an empty block, so no title is printed without a value.
        if(Boolean.TRUE.equals(TextUtils.isBlank(total))) {

            FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "No total value found!.");
            return output;
        }

        // The title is padded to the first column's width plus paddingEnd. The value is
        // right-aligned in the second column's width, so totals line up under that column. For
        // example, with column widths 20 and 10 and paddingEnd 2, the title takes 22 characters
        // and "12.50" ends at character 32.
        Column column0 = table.getColumn(0);
        totalRow.addText(TextUtils.padRight(line_title,
                column0.getWidth() + this.context.createElement().getPaddingEnd()));

        Column column1 = table.getColumn(1);
        totalRow.addText(TextUtils.padLeft(total,column1.getWidth()));

        // The font size given here applies to the whole row: 2 for headline totals and 0 for the
        // others.
        output.addFormatted(totalRow.toString(),font_size);
        return output;
    }

    /**
     * This builds receipt data for SoldToNumber, ShipToNumber,
     * CustomerName, AddressLine1,2 , PostalCode, Town, Country.
     *
     * @return column for address header info.
     */
    public Column buildAddressHeader(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Building Header section for address");
        Column column = new Column(this.style);
        // getFlags() is used here as the column's maximum width, the same value buildReceiptHeader
        // splits between the two columns.
        column.setMaxWidth(this.style.getFlags());
        String soldTo = this.jsonReader.getString(ColumnLabel.SOLD_TO_NUMBER.getKey());
        // getFormattedString returns an empty string for a blank value, and that string is still
        // passed to addText.
        column.addText(getFormattedString(soldTo, ColumnKey.SOLD_TO_NUMBER_FORMAT));

        String shipTo = this.jsonReader.getString(ColumnLabel.SHIP_TO_NUMBER.getKey());
        column.addText(getFormattedString(shipTo,ColumnKey.SHIP_TO_NUMBER_FORMAT));

        String customerName = this.jsonReader.getString(ColumnLabel.CUSTOMER_NAME.getKey());
        if(Boolean.FALSE.equals(TextUtils.isBlank(customerName))){
            column.addText(customerName);
        }
        String addressLine1 = this.jsonReader.getString(ColumnLabel.ADDRESS_LINE1.getKey());
        if(Boolean.FALSE.equals(TextUtils.isBlank(addressLine1))){
            column.addText(addressLine1);
        }

        String addressLine2 = this.jsonReader.getString(ColumnLabel.ADDRESS_LINE2.getKey());
        if(Boolean.FALSE.equals(TextUtils.isBlank(addressLine2))){
            column.addText(addressLine2);
        }

        String postalCode = this.jsonReader.getString(ColumnLabel.POSTAL_CODE.getKey());
        String town = this.jsonReader.getString(ColumnLabel.TOWN.getKey());
        // Postal code and town share one line when both exist. Otherwise whichever one is present
        // is shown alone.
        if(Boolean.TRUE.equals(!TextUtils.isBlank(postalCode)) &&
                Boolean.TRUE.equals(!TextUtils.isBlank(town))){

            column.addText(postalCode +" "+ town);
        }
        else if(Boolean.FALSE.equals(TextUtils.isBlank(town))){
            column.addText(town);
        }
        else if(Boolean.FALSE.equals(TextUtils.isBlank(postalCode))){
            column.addText(postalCode);
        }

        String country = this.jsonReader.getString(ColumnLabel.COUNTRY.getKey());
        if(Boolean.FALSE.equals(TextUtils.isBlank(country)))
            column.addText(country);

        return column;
    }

    /**
     * This method builds delivery data for delivery date,
     * sales order number, delivery order ref, collection
     * order ref, purchase order ref, driver name.
     *
     * @return column
     */
    public Column buildInfoHeader(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Creating header info section...");
        Column column = new Column(this.style);
        column.setMaxWidth(this.style.getFlags());

        String arrivalDate = this.jsonReader.getString(ColumnLabel.ARRIVAL_DATE_TIME.getKey());
        // The date is parsed before the blank check, so only the parsed result decides whether a
        // date line is added.
        arrivalDate = TextUtils.parseDate(arrivalDate,this.style.getLogger());
        if(Boolean.FALSE.equals(TextUtils.isBlank(arrivalDate))){
            FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Adding Date time!");
            column.addText(arrivalDate);
        }

        String salesOrderNums = this.jsonReader.getString(ColumnLabel.SALES_ORDER_NUMBERS.getKey());
        column.addTexts(getFormattedList(salesOrderNums, ColumnKey.SALES_ORDER_NUMBER_FORMAT));

        String delOrderRefs = this.jsonReader.getString(ColumnLabel.DELIVERY_ORDER_REFS.getKey());
        column.addTexts(getFormattedList(delOrderRefs,ColumnKey.DELIVERY_ORDER_REF_FORMAT));

        String collOrderRefs = this.jsonReader.getString(ColumnLabel.COLLECTION_ORDER_REFS.getKey());
        column.addTexts(getFormattedList(collOrderRefs,ColumnKey.COLLECTION_ORDER_REF_FORMAT));

        String purchaseOrderRef = this.jsonReader.getString(ColumnLabel.PURCHASE_ORDER_REF.getKey());
        column.addText(getFormattedString(purchaseOrderRef,ColumnKey.PURCHASE_ORDER_REF_FORMAT));

        String driverName = this.jsonReader.getString(ColumnLabel.DRIVER_NAME.getKey());
        column.addText(getFormattedString(driverName,ColumnKey.DRIVER_NAME_LABEL_FORMAT));

        return column;
    }


    /**
     * This method retrieves the text value from the column cell.
     *
     * @param cell cell on column
     * @param column column
     * @return text to display
     */
    public String getColumnText(int cell, List column){

        // Defaults to a single space so that an index past the end still yields printable padding.
        // The IndexOutOfBoundsException is logged and not rethrown.
        String colText = " ";
        try{
            colText = (String)column.get(cell);
            FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder","Retrieved text from column is:"+colText);
        }
        catch(IndexOutOfBoundsException e){
            FileLogger.logError(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder","Column data doesnt exist for this index!"+e.getMessage());
        }
        return colText;
    }

    /**
     *  This method prints delivery note info.
     *
     * @return delivery note section.
     */
    public PrintBlock buildDeliveryNote(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing Delivery Note section for Brewmark receipt.");
        PrintBlock output = new PrintBlock();
        ColumnConfig deliveryNoteStyle = this.context.createElement();
        deliveryNoteStyle.setAlignment(Alignment.CENTER);
        deliveryNoteStyle.setVerticalAlignment(Gravity.CENTER);
        String header_text = this.context.getColumnText(ColumnKey.DELIVERY_NOTE);
        Cell cell = new Cell(header_text,deliveryNoteStyle);
        // The title is built as a centred cell and printed at size 2. The two free text fields
        // follow it, each wrapped with the same centred style.
        output.addFormatted(cell.format(), 2);
        String freeText1 = this.jsonReader.getString(ColumnLabel.HEADER_TEXT.getKey());
        String freeText2 = this.jsonReader.getString(ColumnLabel.HEADER_TEXT2.getKey());
        freeText1 = buildFreeText(freeText1,deliveryNoteStyle);
        freeText2 = buildFreeText(freeText2,deliveryNoteStyle);
        output.addLine(freeText1);
        output.addLine(freeText2);
        return output;
    }

    /**
     * This method prints receipt header section.
     *
     * @return receipt header.
     */
    public PrintBlock buildReceiptHeader(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing Header section for Brewmark receipt.");
        Column info = buildInfoHeader();
        Column address = buildAddressHeader();
        
        // The info column is capped at 32. The address column gets the rest of the total width,
        // which is getFlags() minus paddingStart. If the address needs less than that, the spare
        // width goes back to the info column. For example, with getFlags 48, paddingStart 2 and
        // info width 40, info is 32 and address is 14. If the address width is 10, info becomes 36
        // and address stays 10.
        int infoMinWidth = Math.min(info.getWidth(),32);
        int addressWidth = this.context.createElement().getFlags() -
                this.context.createElement().getPaddingStart()-infoMinWidth;
        if(address.getWidth() < addressWidth){

            infoMinWidth+=(addressWidth-address.getWidth());
            addressWidth = address.getWidth();
        }

        // The widths must be set before updateCellWidths, and both columns must be resized before
        // combineHeaders pads each line to these widths.
        info.setWidth(infoMinWidth);
        info.updateCellWidths();
        address.setWidth(addressWidth);
        address.updateCellWidths();
        return combineHeaders(info,address);
    }

    /**
     * This method prints product and BoM for line items.
     *
     * @return formatted line items products and BoM table.
     */
    public PrintBlock buildLineItemsSection(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing line items table...");
        PrintBlock output = new PrintBlock();
        boolean hasDeliveryProducts = this.options.getHasDeliveryProducts();
        boolean hasDeliveryBillOfMaterials = this.options.getHasDeliveryBillOfMaterials();
        boolean hasCollectionProducts = this.options.getHasCollectionProducts();
        boolean hasCollectionBillOfMaterials = this.options.getHasCollectionBillOfMaterials();

        PrintBlock block;
        // Each section is printed when either products or BoMs are enabled for it. Delivery always
        // comes before collection.
        if(Boolean.TRUE.equals(hasDeliveryProducts) || Boolean.TRUE.equals(hasDeliveryBillOfMaterials)) {

            FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Printing table for Delivery items..");
            String delivery = this.context.getColumnText(ColumnKey.DELIVERY);
            String deliveredPackage = this.context.getColumnText(ColumnKey.DELIVERED_PACKAGE);
            block = printLineItems(delivery, ColumnLabel.DELIVERY_ITEMS.getKey(),
                    hasDeliveryProducts, hasDeliveryBillOfMaterials, deliveredPackage);
            output.addBlock(block);
        }
        if(Boolean.TRUE.equals(hasCollectionProducts) || Boolean.TRUE.equals(hasCollectionBillOfMaterials)) {

            FileLogger.logInfo(SmartPODApplication.getAppContext(),"CarlsbergReceiptBuilder", "Printing table for Collection items..");
            String collection = this.context.getColumnText(ColumnKey.COLLECTION);
            String collectedPackage = this.context.getColumnText(ColumnKey.COLLECTED_PACKAGE);
            block = printLineItems(collection, ColumnLabel.COLLECTION_ITEMS.getKey(),
                    hasCollectionProducts, hasCollectionBillOfMaterials, collectedPackage);
            output.addBlock(block);
        }

        return output;
    }

    /**
     * This method builds payment received section.
     *
     * @return payment received section.
     */
    public PrintBlock buildPaymentReceived(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing payment received section for brewmark receipt.");
        PrintBlock output = new PrintBlock();
        output.addBlock(buildTotalRow(
                this.context.getColumnText(ColumnKey.PAYMENT_RECEIVED),
                (Table) this.paymentColumns.get(0), 2,ColumnLabel.PAYMENT_RECEIVED.getKey()));
        output.addBlock(buildTotalRow(
                this.context.getColumnText(ColumnKey.PAYMENT_METHOD),
                (Table)this.paymentColumns.get(0), 0, ColumnLabel.PAYMENT_METHOD.getKey()));
        output.addBlock(buildTotalRow(
                this.context.getColumnText(ColumnKey.PAYMENT_REFERENCE_ID),
                (Table)this.paymentColumns.get(0), 0,ColumnLabel.PAYMENT_REFERENCE_ID.getKey()));

        return output;
    }

    /**
     * This method prints signature section.
     *
     * @return signature section.
     */
    public PrintBlock buildSignature(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "printing signature section...");
        PrintBlock signature = new PrintBlock();
        ColumnConfig signatureStyle = this.context.createElement();
        // The style's text holds the JSON key that the signature image is read from. The image is
        // placed before the signatory name, and each part is added only when its value is not
        // blank.
        signatureStyle.setText(ColumnLabel.SIGNATURE_IMAGE.getKey());

        String sigImgData = this.jsonReader.getString(signatureStyle.getText());
        if(!TextUtils.isBlank(sigImgData)) {
            SignatureFormatter signatureFormat = new SignatureFormatter(sigImgData, signatureStyle);
            signature.addText(signatureFormat.format());
            FileLogger.logInfo(SmartPODApplication.getAppContext(),
                    "CarlsbergReceiptBuilder", "Signature added in the receipt.");
        }
        ColumnConfig signatoryColumn = this.context.createElement();
        signatoryColumn.setText(ColumnLabel.SIGNATORY.getKey());
        String signatoryName = this.jsonReader.getString(signatoryColumn.getText());

        if(!TextUtils.isBlank(signatoryName)){

            Cell receiverCell = new Cell(signatoryName,signatoryColumn);
            signature.addText(receiverCell.format());
            FileLogger.logInfo(SmartPODApplication.getAppContext(),
                    "CarlsbergReceiptBuilder", "Signatory added in the receipt.");
        }
        return signature;
    }


    /**
     * This method creates total section for payment information
     * with delivery total, rounding and total to pay.
     *
     * @return total section.
     */
    public PrintBlock buildTotalSection(){

        FileLogger.logInfo(SmartPODApplication.getAppContext(),
                "CarlsbergReceiptBuilder", "Printing Total section for brewmark receipt.");
        PrintBlock output = new PrintBlock();
        output.addBlock(buildTotalRow(
                this.context.getColumnText(ColumnKey.TOTAL_DELIVERY),
                (Table)this.paymentColumns.get(0),
                0, ColumnLabel.DELIVERY_TOTAL.getKey()));
        output.addBlock(buildTotalRow(
                this.context.getColumnText(ColumnKey.ROUNDING),
                (Table)this.paymentColumns.get(0),
                0,ColumnLabel.ROUNDING.getKey()));
        output.addBlock(buildTotalRow(
                this.context.getColumnText(ColumnKey.TOTAL_TO_PAY),
                (Table)this.paymentColumns.get(0),
                2,ColumnLabel.TOTAL_TO_PAY.getKey()));
        // The two trailing line breaks separate the totals from the signature section that may
        // follow.
        output.addText("\r\n");
        output.addText("\r\n");

        return output;
    }
}

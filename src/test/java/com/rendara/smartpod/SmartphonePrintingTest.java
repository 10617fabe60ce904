/*
 * Drives the SmartphonePrinting plugin with a Robolectric Bluetooth adapter that holds two bonded
 * devices, a printer in the IMAGING class and an audio headset, and reads back what the plugin
 * wrote to the printer's RFCOMM socket. The tests cover listing paired printers, asking to enable
 * Bluetooth, opening the settings screen, starting and stopping discovery, a test label and the
 * not-connected error. They also cover two receipt layouts chosen by the instance value, whose
 * properties give the column widths and labels and whose data fills them. Each printing test
 * connects first, calls the plugin, and compares the socket output read as ISO-8859-1 text.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/**
 * Receipt printing through the bridge: the printer is a Robolectric Bluetooth device whose socket
 * output is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartphonePrintingTest {
    /**
     * Address of the bonded printer; connect and the paired-device check both use it.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    private AppRunner app;
    private BluetoothAdapter adapter;
    private BluetoothDevice printer;

    /**
     * BluetoothClass has no public int constructor, so it is built by reflection from the raw
     * class value.
     */
    private static BluetoothClass bluetoothClass(int value) {
        return ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, value));
    }

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any plugin call, so the plugin's Bluetooth calls are
        // allowed.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("Receipt printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The printer is in the IMAGING major class and the headset in an audio class;
        // getPairedDevices is expected to list only the printer.
        shadowOf(printer).setBluetoothClass(bluetoothClass(BluetoothClass.Device.Major.IMAGING | 0x80));
        BluetoothDevice headset = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(headset).setBluetoothClass(bluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET));
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer, headset)));
        // The runner is created last, after the adapter and bonded devices are in place.
        app = new AppRunner();
    }

    /** Everything the printer has received so far, as ISO-8859-1 text. */
    private String printed() throws Exception {
        // A new socket on the same device is asked for its output sink, and the test relies on
        // that sink yielding the bytes the plugin wrote.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The pipe holds 1 KB: the printer's writer thread refills it as it is read.
        for (long idleSince = System.currentTimeMillis(); System.currentTimeMillis() - idleSince < 1500; ) {
            // Reads one byte at a time until none has arrived for 1.5 s; each byte read restarts
            // that idle clock, so a long receipt is read whole while the writer keeps feeding the
            // pipe.
            if (sink.available() > 0) {
                bytes.write(sink.read());
                idleSince = System.currentTimeMillis();
            } else {
                Thread.sleep(10);
            }
        }
        // ISO-8859-1 maps each byte to one char, so a non-ASCII byte such as the ö in the test
        // label compares exactly.
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private void connect() {
        AppRunner.Result connected = app.call("SmartphonePrinting", "connect", "[\"" + PRINTER + "\"]");
        // The failure message prints the whole result when connecting fails.
        assertTrue(String.valueOf(connected), connected.success);
    }

    /**
     * Builds the printReceipt argument: a JSON array whose single element is a string holding the
     * object with instance and receipts, so the job reaches the plugin as text and not as a nested
     * object.
     */
    private static String receipt(String instance, String properties, String data) throws Exception {
        JSONObject receipt = new JSONObject().put("properties", properties).put("data", data);
        return new JSONArray().put(new JSONObject().put("instance", instance)
                .put("receipts", new JSONArray().put(receipt)).toString()).toString();
    }

    @Test
    public void printerSetupListsPairedPrintersOpensSettingsAndDiscovers() throws Exception {
        AppRunner.Result paired = app.call("SmartphonePrinting", "getPairedDevices", "[]");
        JSONObject devices = new JSONObject(paired.message).getJSONObject("device");
        assertEquals("pairedDevices", new JSONObject(paired.message).getString("type"));
        // The headset is filtered out, leaving only the printer, which has status Paired.
        assertEquals(1, devices.getJSONArray("devices").length());
        JSONObject device = devices.getJSONArray("devices").getJSONObject(0);
        assertEquals("Receipt printer", device.getString("name"));
        assertEquals(PRINTER, device.getString("address"));
        assertEquals(BluetoothDevice.BOND_BONDED, device.getInt("bondState"));
        assertEquals("Paired", device.getString("status"));

        // While the adapter is on, the call is answered at once and no request is made.
        assertEquals("BT already enabled", app.call("SmartphonePrinting", "enableBluetooth", "[]").message);
        shadowOf(adapter).setEnabled(false);
        // With Bluetooth off, the call stays pending until the activity result of the
        // ACTION_REQUEST_ENABLE intent it started.
        String enable = app.exec("SmartphonePrinting", "enableBluetooth", "[]");
        Intent request = app.startedIntents().get(0);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // Delivering RESULT_OK for that request completes the pending call.
        shadowOf(app.activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("BT enabled refresh", app.await(enable, 3000).message);
        // Turned back on for the settings and discovery steps below.
        shadowOf(adapter).setEnabled(true);

        assertTrue(app.call("SmartphonePrinting", "navToBluetoothSettings", "[]").success);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, app.startedIntents().get(0).getAction());

        // Discovery keeps its callback open: one result per found device, then a final
        // discovery_finished with keepCallback false.
        String discovery = app.exec("SmartphonePrinting", "discover", "[]");
        BluetoothDevice found = adapter.getRemoteDevice("12:34:56:78:9A:BC");
        shadowOf(found).setBluetoothClass(bluetoothClass(BluetoothClass.Device.Major.IMAGING));
        // The ACTION_FOUND broadcast that a scan would send is sent by hand, carrying an
        // imaging-class device.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        AppRunner.Result foundResult = app.await(discovery, 3000);
        assertEquals("found_device", new JSONObject(foundResult.message).getString("type"));
        assertEquals("12:34:56:78:9A:BC", new JSONObject(foundResult.message).getJSONObject("device").getString("address"));
        assertTrue(app.call("SmartphonePrinting", "stopDiscovery", "[]").success);
        AppRunner.Result finished = app.await(discovery, 3000);
        assertEquals("discovery_finished", new JSONObject(finished.message).getString("type"));
        assertFalse(finished.keepCallback);
    }

    @Test
    public void discoveryRefusedWhileBluetoothIsOffCanBeStartedAgainOnceItIsOn() throws Exception {
        shadowOf(adapter).setEnabled(false);
        // Refused at once while the adapter is off; the second discover, with Bluetooth on, must
        // still run through to discovery_finished.
        AppRunner.Result refused = app.call("SmartphonePrinting", "discover", "[]");
        assertEquals("bluetooth_disabled", new JSONObject(refused.message).getString("message"));
        shadowOf(adapter).setEnabled(true);
        String discovery = app.exec("SmartphonePrinting", "discover", "[]");
        assertTrue(app.call("SmartphonePrinting", "stopDiscovery", "[]").success);
        AppRunner.Result finished = app.await(discovery, 3000);
        assertEquals(String.valueOf(finished), "discovery_finished", new JSONObject(finished.message).getString("type"));
    }

    @Test
    public void testPrintSendsTheCpclLabelToTheConnectedPrinter() throws Exception {
        connect();
        String id = app.exec("SmartphonePrinting", "testPrint", "[]");
        // testPrint answers "-1" on success, as printReceipt does in the tests below.
        assertEquals("-1", app.await(id, 3000).message);
        // A CPCL label: a header line, three TEXT lines at fixed positions and PRINT, each ending
        // in CR LF.
        assertEquals("! 0 200 200 210 1\r\n"
                + "TEXT 4 0 35 20 *********************************************\r\n"
                + "TEXT 4 0 300 60 Test Print \u00f6k\r\n"
                + "TEXT 4 0 35 110 *********************************************\r\n"
                + "PRINT\r\n", printed());
    }

    @Test
    public void notConnectedPrinterGivesTheConnectionError() throws Exception {
        // Without a prior connect, the call fails with bluetooth_not_connected.
        AppRunner.Result result = app.call("SmartphonePrinting", "testPrint", "[]");
        assertFalse(result.success);
        assertEquals("bluetooth_not_connected", new JSONObject(result.message).getString("message"));
    }

    /**
     * Line-item layout: the item and signature flags, the widths of the four first-row columns,
     * and the column labels.
     */
    static final String HOVIS_PROPERTIES = "{\"hasLineItems\":true,\"hasSignature\":true,"
            + "\"firstRowWidths\":{\"productColumnWidth\":6,\"descriptionColumnWidth\":16,\"unitsColumnWidth\":5,\"qtyColumnWidth\":4},"
            + "\"product\":\"Code\",\"description\":\"Item\",\"units\":\"Unit\",\"qty\":\"Qty\",\"total\":\"Total\"}";
    /**
     * One group of two items whose quantities, 12 and 8, add up to the group total of 20, plus the
     * header, site and signatory fields.
     */
    static final String HOVIS_DATA = "{\"receiptDateTime\":\"2026-12-16T09:30:00.000Z\",\"receiptTitle\":\"Delivery\",\"receiptReference\":\"R-7\","
            + "\"depot\":{\"depotName\":\"North Depot\",\"depotAddress1\":\"1 Mill Lane\"},"
            + "\"site\":{\"siteName\":\"Corner Shop\",\"siteAddress1\":\"2 High St\",\"siteAddress2\":\"Leeds\"},"
            + "\"lineitemsgroup\":[{\"lineitemsTotalActualQty\":\"20\",\"lineitems\":["
            + "{\"lineitemsName\":\"B1\",\"lineitemsDescription\":\"White loaf\",\"lineitemsUnits\":\"EA\",\"lineitemsgroupActualqty\":\"12\"},"
            + "{\"lineitemsName\":\"B2\",\"lineitemsDescription\":\"Brown seeded farmhouse loaf\",\"lineitemsUnits\":\"EA\",\"lineitemsgroupActualqty\":\"8\"}]}],"
            + "\"signatory\":\"J Smith\"}";

    @Test
    public void hovisReceiptPrintsColumnsWrappedCellsAndTheTotalUnderTheQuantities() throws Exception {
        connect();
        AppRunner.Result result = app.call("SmartphonePrinting", "printReceipt",
                receipt("hovis", HOVIS_PROPERTIES, HOVIS_DATA), 20000);
        assertEquals("-1", result.message);
        // Every line has a three-space margin, and each column is its width plus three spaces:
        // Code 6+3 = 9 chars before Item, Item 16+3 = 19, Unit 5+3 = 8, Qty 4+3 = 7 with the
        // number right-aligned. A 27-char description wraps at word breaks into "Brown seeded" and
        // "farmhouse loaf" under Item. The total is wrapped in SETMAG lines.
        assertEquals("   16/12/2026 09:30\r\n   North Depot\r\n   1 Mill Lane\r\n\r\n"
                + "                              Delivery\r\n                                 R-7\r\n\r\n"
                + "   Corner Shop\r\n   2 High St\r\n   Leeds\r\n\r\n"
                + "   Code     Item               Unit    Qty    \r\n"
                + "   B1       White loaf         EA        12   \r\n"
                + "   B2       Brown seeded       EA         8   \r\n"
                + "            farmhouse loaf     \r\n"
                + "! U1 SETMAG 1 2\r\n                               Total     20\r\n! U1 SETMAG 0 0\r\n\r\n"
                + "   J Smith\r\n"
                + "---------------------------------------------------------------------\r\n\r\n\r\n\r\n",
                printed());
    }

    @Test
    public void hovisGroupWithNoLineItemsButATotalStillPrintsTheReceipt() throws Exception {
        connect();
        // Replaces the items with a single group that has a total of 0 and an empty item list.
        JSONObject data = new JSONObject(HOVIS_DATA).put("lineitemsgroup", new JSONArray().put(
                new JSONObject().put("lineitemsTotalActualQty", "0").put("lineitems", new JSONArray())));
        AppRunner.Result result = app.call("SmartphonePrinting", "printReceipt",
                receipt("hovis", HOVIS_PROPERTIES, data.toString()), 20000);
        assertEquals("-1", result.message);
        // The receipt must still run through the signature to the closing rule and blank lines.
        assertTrue(printed().endsWith("   J Smith\r\n"
                + "---------------------------------------------------------------------\r\n\r\n\r\n\r\n"));
    }

    @Test
    public void hovisCellTallerThanAnEarlierCellKeepsItsColumnOffset() throws Exception {
        connect();
        // The code BRD00042 is wider than its 6 columns and wraps as BRD000 / 42, and "Tray of 6"
        // wraps as Tray / of 6. On the continuation line, "of 6" must still start at the Unit
        // column even though the Item cell before it has only one line. This group has no total.
        JSONObject data = new JSONObject(HOVIS_DATA).put("lineitemsgroup", new JSONArray().put(new JSONObject()
                .put("lineitems", new JSONArray().put(new JSONObject().put("lineitemsName", "BRD00042")
                        .put("lineitemsDescription", "Teacakes").put("lineitemsUnits", "Tray of 6")
                        .put("lineitemsgroupActualqty", "4")))));
        assertEquals("-1", app.call("SmartphonePrinting", "printReceipt",
                receipt("hovis", HOVIS_PROPERTIES, data.toString()), 20000).message);
        String printed = printed();
        assertTrue(printed, printed.contains("   BRD000   Teacakes           Tray       4   \r\n"
                + "   42                          of 6    \r\n"));
    }

    /**
     * Two-row layout: widths for an 8+30 first row, an 8+7+7+8 second row and the payment section,
     * plus every label it prints.
     */
    static final String CARLSBERG_PROPERTIES = "{\"hasDeliveryProducts\":true,\"showPaymentInfo\":true,\"showPricingInformation\":true,\"hasSignature\":true,"
            + "\"firstRowWidths\":{\"materialNumColWidth\":8,\"descriptionColWidth\":30},"
            + "\"secondRowWidths\":{\"customerMaterialNumColWidth\":8,\"plannedQtyColWidth\":7,\"actualQtyColWidth\":7,\"priceColWidth\":8},"
            + "\"paymentSectionWidths\":{\"headerDescriptionWidth\":30,\"paymentPriceColWidth\":10},"
            + "\"deliveryNote\":\"DELIVERY NOTE\",\"delivery\":\"Delivered\",\"materialNum\":\"Material\",\"description\":\"Description\","
            + "\"customerMaterialNumber\":\"Cust no\",\"plannedQty\":\"Planned\",\"deliveredQty\":\"Actual\",\"price\":\"Price\","
            + "\"paymentSection\":\"Payment\",\"paymentReceived\":\"Received\",\"paymentMethod\":\"Method\",\"paymentReferenceId\":\"Reference\","
            + "\"totalDelivery\":\"Delivery total\",\"rounding\":\"Rounding\",\"totalToPay\":\"To pay\","
            + "\"soldToNumberFormat\":\"Sold to\",\"shipToNumberFormat\":\"Ship to\",\"salesOrderNumberFormat\":\"Order\",\"driverNameLabelFormat\":\"Driver\"}";
    /**
     * salesOrderNumbers is a string holding a comma-separated list of quoted numbers, not a JSON
     * array.
     */
    static final String CARLSBERG_DATA = "{\"headerText\":\"Thank you for your order\",\"arrivalDateTime\":\"2026-12-16T09:30:00.000Z\","
            + "\"salesOrderNumbers\":\"\\\"SO1\\\",\\\"SO2\\\"\",\"driverName\":\"Sam\",\"soldToNumber\":\"S100\",\"shipToNumber\":\"T200\","
            + "\"customerName\":\"Corner Shop\",\"addressLine1\":\"2 High St\",\"postalCode\":\"LS1\",\"town\":\"Leeds\","
            + "\"deliveryItems\":{\"products\":["
            + "{\"materialNumber\":\"M1\",\"description\":\"Lager 24x330ml\",\"customerMaterialNumber\":\"C1\",\"plannedQty\":\"2\",\"actualQty\":\"2\",\"price\":\"30.00\"},"
            + "{\"materialNumber\":\"M2\",\"description\":\"Cider 12x500ml\",\"customerMaterialNumber\":\"C2\",\"plannedQty\":\"1\",\"actualQty\":\"1\",\"price\":\"18.50\"}]},"
            + "\"paymentHeaders\":[{\"description\":\"Goods\",\"price\":\"48.50\"}],"
            + "\"paymentReceived\":\"48.50\",\"paymentMethod\":\"Card\",\"paymentReferenceId\":\"PAY-9\","
            + "\"deliveryTotal\":\"48.50\",\"rounding\":\"0.00\",\"totalToPay\":\"0.00\",\"signatory\":\"J Smith\"}";

    @Test
    public void carlsbergReceiptPrintsTwoRowItemsPaymentAndTotals() throws Exception {
        connect();
        AppRunner.Result result = app.call("SmartphonePrinting", "printReceipt",
                receipt("carlsberg", CARLSBERG_PROPERTIES, CARLSBERG_DATA), 20000);
        assertEquals("-1", result.message);
        String printed = printed();
        // Checks selected lines rather than the whole receipt; each must appear as a substring
        // exactly as shown, margins and padding included.
        for (String line : new String[] {
                "                            DELIVERY NOTE\r\n",
                "   16/12/2026 09:30                          Sold to: S100        \r\n",
                "                  SO2                        Corner Shop          \r\n",
                "   Material   Description                      \r\n   Cust no    Planned   Actual    Price      \r\n",
                "   M2         Cider 12x500ml                   \r\n   C2         1         1         18.50      \r\n",
                "   Goods                            48.50        \r\n",
                "! U1 SETMAG 1 2\r\nReceived                              48.50\r\n! U1 SETMAG 0 0\r\n",
                "Method                                 Card\r\nReference                             PAY-9\r\n",
                "! U1 SETMAG 1 2\r\nTo pay                                 0.00\r\n",
                "   J Smith\r\n---"}) {
            assertTrue(line + " in\n" + printed, printed.contains(line));
        }
    }

    @Test
    public void receiptMissingItsPaymentHeadersPrintsWithoutThePaymentSection() throws Exception {
        connect();
        JSONObject data = new JSONObject(CARLSBERG_DATA);
        // Without paymentHeaders, the payment block, its Received line included, must be left out
        // while the receipt still prints through to the signature.
        data.remove("paymentHeaders");
        AppRunner.Result result = app.call("SmartphonePrinting", "printReceipt",
                receipt("carlsberg", CARLSBERG_PROPERTIES, data.toString()), 20000);
        assertEquals("-1", result.message);
        String printed = printed();
        assertFalse(printed, printed.contains("Received"));
        assertTrue(printed, printed.contains("   J Smith\r\n---"));
    }
}

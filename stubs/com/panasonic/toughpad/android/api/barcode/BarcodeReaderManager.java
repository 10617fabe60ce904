// Stand-in for the Panasonic Toughpad SDK (see ToughpadApi): the device's one built-in reader.
// scan(data) plays that reader: an enabled reader hands the data to its listeners.
package com.panasonic.toughpad.android.api.barcode;

import java.util.Collections;
import java.util.List;

public final class BarcodeReaderManager {
    private static final BarcodeReader internalReader = new BarcodeReader();

    private BarcodeReaderManager() {
    }

    public static List<BarcodeReader> getBarcodeReaders() {
        return Collections.singletonList(internalReader);
    }

    public static boolean scan(String data) {
        return internalReader.read(data);
    }
}

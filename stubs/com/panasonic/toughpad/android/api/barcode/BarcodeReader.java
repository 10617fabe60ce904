// Stand-in for the Panasonic Toughpad SDK (see ToughpadApi).
package com.panasonic.toughpad.android.api.barcode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BarcodeReader {
    private final List<BarcodeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean enabled;

    BarcodeReader() {
    }

    public void enable(long timeoutMs) throws BarcodeException {
        enabled = true;
    }

    public void addBarcodeListener(BarcodeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    boolean read(String data) {
        if (!enabled) {
            return false;
        }
        BarcodeData barcodeData = new BarcodeData(data);
        for (BarcodeListener listener : listeners) {
            listener.onRead(this, barcodeData);
        }
        return true;
    }
}

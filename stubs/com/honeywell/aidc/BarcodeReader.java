// Stand-in for the Honeywell AIDC SDK (see AidcManager): a reader holds its properties and
// listeners; only a claimed reader receives scans.
package com.honeywell.aidc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BarcodeReader {
    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    private final Map<String, Object> properties = new HashMap<>();
    private final List<BarcodeListener> listeners = new CopyOnWriteArrayList<>();

    BarcodeReader() {
    }

    public void setProperty(String name, boolean value) throws UnsupportedPropertyException {
        checkName(name);
        properties.put(name, value);
    }

    public void setProperty(String name, String value) throws UnsupportedPropertyException {
        checkName(name);
        properties.put(name, value);
    }

    private static void checkName(String name) throws UnsupportedPropertyException {
        if (name == null || name.isEmpty()) {
            throw new UnsupportedPropertyException("Unsupported property: " + name);
        }
    }

    public void addBarcodeListener(BarcodeListener listener) {
        listeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        listeners.remove(listener);
    }

    /** Gives the imager back. */
    public void release() {
        AidcManager.claimedReaders.remove(this);
    }

    public void close() {
        release();
        listeners.clear();
    }

    /** Takes the imager; only one reader can hold it. */
    public void claim() throws ScannerUnavailableException {
        if (AidcManager.claimedReaders.contains(this)) {
            return;
        }
        if (!AidcManager.claimedReaders.isEmpty()) {
            // Another reader holds the imager: it is released to this one, as the SDK does when
            // an app claims the scanner again.
            AidcManager.claimedReaders.clear();
        }
        AidcManager.claimedReaders.add(this);
    }

    void deliver(String data) {
        BarcodeReadEvent event = new BarcodeReadEvent(this, data);
        for (BarcodeListener listener : listeners) {
            listener.onBarcodeEvent(event);
        }
    }

    void deliverFailure() {
        BarcodeFailureEvent event = new BarcodeFailureEvent(this);
        for (BarcodeListener listener : listeners) {
            listener.onFailureEvent(event);
        }
    }
}

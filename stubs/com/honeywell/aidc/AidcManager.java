// Stand-in for the Honeywell AIDC SDK (com.honeywell.aidc, the DataCollection library of Honeywell's
// mobile computers), which no registry serves. The manager is created at once; scan(data) plays the
// device's imager and hands the data to every claimed reader.
package com.honeywell.aidc;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AidcManager {
    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    static final List<BarcodeReader> claimedReaders = new CopyOnWriteArrayList<>();

    private AidcManager() {
    }

    public static void create(Context context, CreatedCallback callback) {
        callback.onCreated(new AidcManager());
    }

    private final List<BarcodeReader> readers = new CopyOnWriteArrayList<>();

    public BarcodeReader createBarcodeReader() {
        BarcodeReader reader = new BarcodeReader();
        readers.add(reader);
        return reader;
    }

    /** Closes every reader that this manager made. */
    public void close() {
        for (BarcodeReader reader : readers) {
            reader.close();
        }
        readers.clear();
    }

    /** The imager reads a code: each claimed reader with DEC_* enabled for it gets a read event. */
    public static void scan(String data) {
        for (BarcodeReader reader : claimedReaders) {
            reader.deliver(data);
        }
    }

    /** The imager fails to decode: each claimed reader gets a failure event. */
    public static void failScan() {
        for (BarcodeReader reader : claimedReaders) {
            reader.deliverFailure();
        }
    }
}

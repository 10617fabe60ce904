// Stand-in for the Panasonic Toughpad SDK (see ToughpadApi).
package com.panasonic.toughpad.android.api.barcode;

public interface BarcodeListener {
    void onRead(BarcodeReader reader, BarcodeData data);
}

// Stand-in for the Panasonic Toughpad SDK (see ToughpadApi).
package com.panasonic.toughpad.android.api.barcode;

public class BarcodeException extends Exception {
    public BarcodeException(String message) {
        super(message);
    }
}

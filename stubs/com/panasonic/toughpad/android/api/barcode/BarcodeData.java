// Stand-in for the Panasonic Toughpad SDK (see ToughpadApi): one decoded code.
package com.panasonic.toughpad.android.api.barcode;

public final class BarcodeData {
    private final String textData;

    BarcodeData(String textData) {
        this.textData = textData;
    }

    public String getTextData() {
        return textData;
    }
}

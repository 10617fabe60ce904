package barcode;

import com.google.mlkit.vision.barcode.BarcodeScanner;

/**
 * The holder that contains the {@link BarcodeScanner}.
 */
public final class BarcodeDetectorHolder {
    /**
     * Set once by the constructor and stored as given, including null.
     */
    public final BarcodeScanner barcodeScanner;

    public BarcodeDetectorHolder(BarcodeScanner barcodeScanner) {
        this.barcodeScanner = barcodeScanner;
    }
}

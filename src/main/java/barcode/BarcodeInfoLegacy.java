package barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_barcode.zzu;

import barcodemodel.ScanResult;

/**
 * Barcode result.
 *
 */
public final class BarcodeInfoLegacy implements ScanResult {

    private final zzu barcodeData;

    /**
     * Initializes {@link BarcodeInfoLegacy} with {@link zzu}.
     */
    public BarcodeInfoLegacy(zzu barcodeData) {
        this.barcodeData = barcodeData;
    }

    /**
     * Gets the barcode bounding box.
     *
     * @return Barcode bounding box, or {@code null} without corner points
     */
    @Override
    public final Rect getBoundingBox() {
        // The null check and the loop both read field e of this same object.
        zzu barcodeData = this.barcodeData;
        if (barcodeData.e == null) {
            return null;
        }

        // These start values let the first point set every bound. Corners (3,4), (9,1), (7,12)
        // give Rect(3, 1, 9, 12).
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        // An empty array keeps the start values and gives Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE,
        // MIN_VALUE).
        for (Point point : barcodeData.e) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        return new Rect(minX, minY, maxX, maxY);
    }

    /**
     * Gets the barcode data in the format stored in the code.
     *
     * @return Raw value behind the barcode data.
     */
    @Override
    public final String getRawValue() {
        return barcodeData.b;
    }

    /**
     * Gets barcode value type.
     *
     * @return Barcode value type of the barcode data.
     */
    @Override
    public final int getValueType() {
        return barcodeData.d;
    }

    /**
     * Gets the corner points of the barcode.
     *
     * @return Array of corner points; or {@code null} if they are not available.
     */
    @Override
    public final Point[] getCornerPoints() {
        return barcodeData.e;
    }

    /**
     * Gets barcode format.
     *
     * @return Barcode format of the barcode data.
     */
    @Override
    public final int getFormat() {
        return barcodeData.a;
    }
}

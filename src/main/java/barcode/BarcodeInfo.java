package barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_barcode.zzyb;

import barcodemodel.ScanResult;

/**
 * Barcode result.
 */
public final class BarcodeInfo implements ScanResult {

    private final zzyb barcodeData;

    /**
     * Initializes {@link BarcodeInfo} with {@link zzyb}.
     *
     * @param barcodeData Barcode data.
     */
    public BarcodeInfo(zzyb barcodeData) {
        this.barcodeData = barcodeData;
    }

    /**
     * Gets the barcode bounding box.
     *
     * @return Barcode bounding box, or {@code null} without corner points
     */
    @Override
    public final Rect getBoundingBox() {
        // The points come from the same call that getCornerPoints uses, so the box is built from
        // those corners.
        Point[] points = barcodeData.f();
        if (points == null) {
            return null;
        }

        // These start values let the first point set every bound. Corners (10,20), (50,25),
        // (48,70), (8,66) give Rect(8, 20, 50, 70).
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        // An empty array keeps the start values and gives Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE,
        // MIN_VALUE).
        for (Point point : points) {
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
        return barcodeData.d();
    }

    /**
     * Gets barcode value type.
     *
     * @return Barcode value type of the barcode data.
     */
    @Override
    public final int getValueType() {
        return barcodeData.c();
    }

    /**
     * Gets the corner points of the barcode.
     *
     * @return Array of corner points; or {@code null} if they are not available.
     */
    @Override
    public final Point[] getCornerPoints() {
        return barcodeData.f();
    }

    /**
     * Gets barcode format.
     *
     * @return Barcode format of the barcode data.
     */
    @Override
    public final int getFormat() {
        return barcodeData.a();
    }
}

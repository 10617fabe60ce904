/*
 * Wraps a scan result so that its bounding rectangle and corner points are mapped through an
 * optional matrix once, at construction. Format, text and error level are read from the wrapped
 * result on each call, while the mapped geometry is returned as stored.
 */
package barcode.result;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import geometry.TransformUtils;

import common.Checks;

import scanner.ScanResult;

public class TransformedScanResult {
    private final Point[] points;

    /**
     * When the matrix is null the bounds and points are kept exactly as the wrapped result
     * returned them, and null bounds or points stay null.
     */
    public TransformedScanResult(ScanResult result, Matrix matrix) {
        this.scanResult = (ScanResult) Checks.checkNotNull(result);
        Rect bounds = result.getBounds();
        if (bounds != null && matrix != null) {
            TransformUtils.transformRect(bounds, matrix);
        }
        this.bounds = bounds;
        Point[] points = result.getPoints();
        if (points != null && matrix != null) {
            TransformUtils.transformPoints(points, matrix);
        }
        this.points = points;
    }

    private final Rect bounds;
    private final ScanResult scanResult;

    public Rect getBounds() {
        return this.bounds;
    }

    public Point[] getPoints() {
        return this.points;
    }

    public int getFormat() {
        int format = this.scanResult.getFormat();
        // 0 and values above the highest known format are reported as unknown (-1)
        return (format == 0 || format > 4096) ? -1 : format;
    }

    public String getText() {
        return this.scanResult.getText();
    }

    public int getErrorLevel() {
        return this.scanResult.getErrorLevel();
    }
}

package com.rendara.mlbarcodescanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * The Bounds Graphic for Barcode Processor, this is responsible of displaying the bounding box of barcodes.
 */

public class BarcodeBoundsGraphic extends GraphicOverlay.Graphic
{
    private final Paint paint;
    private final Barcode barcode;

    /**
     * Create the BarcodeBoundsGraphic for the barcode processor.
     * @param overlay The instance of GraphicOverlay which this graphic belong to.
     * @param barcode the instance of Barcode which this graphic belong to.
     */
    BarcodeBoundsGraphic(GraphicOverlay overlay, Barcode barcode)
    {
        super(overlay);
        this.barcode = barcode;

        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        // Green outline 4 px wide with no fill.
        paint.setStrokeWidth(4.0f);
    }

    /**
     * Draw the bounding box around the overlay canvas.
     * Define the bounds with a rectangle, and draw it on the canvas.
     * @param canvas the instance of canvas on which to draw bounding box.
     */
    @Override
    public void draw(Canvas canvas)
    {
        if (barcode == null)
        {
            // Construction accepts a null barcode; the check only happens at draw time.
            throw new IllegalStateException("Attempting to draw a null barcode.");
        }

        //draws the bounding box around the barcode
        RectF rect = new RectF(barcode.getBoundingBox());
        // Each edge is mapped on its own through the overlay's translateX and translateY before
        // drawing.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, paint);
    }
}

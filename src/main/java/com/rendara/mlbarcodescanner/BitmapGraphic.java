package com.rendara.mlbarcodescanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Graphic instance for rendering a Bitmap in an GraphicOverlay.
 */

public class BitmapGraphic extends GraphicOverlay.Graphic
{
    private final Bitmap bitmap;

    public BitmapGraphic(GraphicOverlay overlay, Bitmap bitmap)
    {
        super(overlay);
        this.bitmap = bitmap;
    }

    /**
     * Draw the bitmap.
     */
    @Override
    public void draw(Canvas canvas)
    {
        // Drawn through the overlay's transformation matrix with a null paint, so default paint
        // settings apply.
        canvas.drawBitmap(bitmap, getTransformationMatrix(), null);
    }
}

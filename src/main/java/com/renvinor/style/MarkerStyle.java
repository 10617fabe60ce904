/*
 * Style for billboard markers: it builds a visible texture and a separate picking texture, and
 * adds a label anchor to the billboard settings. The constructor reduces the picking bitmap to a
 * hard alpha mask with thresholdAlpha before sizing it. The picking size falls back to the display
 * size when none is set.
 */
package com.renvinor.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.renvinor.components.TextureInfo;

public class MarkerStyle extends BillBoardStyle {

    public final TextureInfo textureInfo;
    public final TextureInfo pickingTextureInfo;
    public final float labelAnchorX;
    public final float labelAnchorY;

    public MarkerStyle(Builder<?> builder) {
        super(builder);
        labelAnchorX = builder.labelAnchorX;
        labelAnchorY = builder.labelAnchorY;
        textureInfo = TextureInfo.createFromSize(builder.bitmap, builder.size);
        // Picking uses a thresholded copy of the picking bitmap, so hit testing sees only fully
        // opaque or fully transparent pixels.
        Bitmap pickingBitmap = thresholdAlpha(builder.pickingBitmap);
        pickingTextureInfo = TextureInfo.createFromSize(pickingBitmap, (builder.pickingSize != null ? builder.pickingSize : builder.size));

    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    /**
     * Reads every pixel, keeps only its alpha, and writes the mask into a new ARGB bitmap of the
     * same size; the input bitmap is left unchanged. Alpha 128 becomes opaque white, while 127
     * becomes transparent.
     */
    protected Bitmap thresholdAlpha(Bitmap bitmap) {
        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int[] mPixels = new int[ret.getWidth() * ret.getHeight()];
        // Reads rows with a stride equal to the bitmap width, so the pixel array holds the image
        // with no padding.
        bitmap.getPixels(mPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < mPixels.length; i++) {
            int alpha = (mPixels[i] >> 24) & 0xff;
            // mostly opaque pixels become opaque white, the rest fully transparent
            if (alpha > 127) {
                mPixels[i] = 0xffffffff;
            } else {
                mPixels[i] = 0;
            }
        }
        ret.setPixels(mPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return ret;

    }

    public static class Builder<T extends Builder<T>> extends BillBoardStyle.Builder<T> {

        /**
         * A 1x1 opaque white bitmap is the default picking bitmap, so after thresholding the whole
         * sized marker area is pickable.
         */
        private final static Bitmap whitePixelBitmap;
        private final static byte[] emptyBytes = {};
        private final static Bitmap defaultBitmap = BitmapFactory.decodeByteArray(emptyBytes, 0, emptyBytes.length);

        static {
            whitePixelBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            whitePixelBitmap.setPixel(0, 0, Color.WHITE);
        }

        /**
         * The label anchor defaults to the horizontal centre and the top.
         */
        private float labelAnchorX = CENTER;
        private float labelAnchorY = TOP;
        protected Bitmap bitmap = defaultBitmap;
        protected Bitmap pickingBitmap = whitePixelBitmap;
        protected float size = 0.5f;
        /**
         * Null means unset; the constructor then uses the display size for picking.
         */
        protected Float pickingSize = null;

        public Builder() {
            // Sets the inherited colour to -1, with all bits set.
            this.color = -1;
        }

        public MarkerStyle build() {
            return new MarkerStyle(this);
        }

        public T setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return self();
        }

        public T setLabelAnchorX(float labelAnchorX) {
            this.labelAnchorX = labelAnchorX;
            return self();
        }

        public T setLabelAnchorY(float labelAnchorY) {
            this.labelAnchorY = labelAnchorY;
            return self();
        }

        public T setPickingBitmap(Bitmap bitmap) {
            this.pickingBitmap = bitmap;
            return self();
        }

        public T setPickingSize(float size) {
            this.pickingSize = size;
            return self();
        }

        public T setSize(float size) {
            this.size = size;
            return self();
        }
    }
}

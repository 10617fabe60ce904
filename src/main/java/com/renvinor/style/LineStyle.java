/*
 * Style for drawn lines: it builds a texture from a bitmap, width and stretch, and holds an
 * optional PointStyle, a picking width and a line-join mode. The nested Builder starts from a
 * generated soft-edged gradient bitmap, width 0.1 and bevel joins, and the constructor turns those
 * values into final fields.
 */
package com.renvinor.style;

import android.graphics.Bitmap;

import com.renvinor.components.Color;
import com.renvinor.components.TextureInfo;

public class LineStyle extends Style {

    /**
     * Join codes for lineJoinMode; the builder defaults to BEVEL_LINEJOIN and does not validate
     * values set later.
     */
    public static final int NO_LINEJOIN = 0;
    public static final int BEVEL_LINEJOIN = 1;
    public static final int ROUND_LINEJOIN = 2;

    public final TextureInfo textureInfo;
    public final PointStyle pointStyle;
    public final float pickingWidth;
    public final int lineJoinMode;

    public LineStyle(final Builder<?> builder) {
        super(builder);
        textureInfo = TextureInfo.createFromSizeAndStretch(builder.bitmap, builder.width, builder.stretch);
        pointStyle = builder.pointStyle;
        // With no explicit picking width, it is five times the line width, and the result is then
        // scaled by 5e5. The default width 0.1 gives 0.5 * 5e5 = 250000.
        pickingWidth = (builder.pickingWidth != null ? builder.pickingWidth : builder.width * 5.0f) * 5.e5f;
        lineJoinMode = builder.lineJoinMode;
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    public static class Builder<T extends Builder<T>> extends Style.Builder<T> {
        /**
         * A 16x1 gradient made once at class load; each builder uses it until setBitmap replaces
         * it.
         */
        private static Bitmap lineGradient = Bitmap.createBitmap(16, 1, Bitmap.Config.ARGB_8888);
        static {
            for (int x = 0; x < 16; x++) {
                // Maps pixel centres to -1..1; alpha is 255 * clamp(1.5 - 1.75 * fx²). At x = 7,
                // fx = -0.0625, so alpha is 255. At x = 0, fx = -0.9375, giving 1.5 - 1.54 < 0, so
                // alpha is 0.
                float fx = (x + 0.5f) * 2.0f / 16.0f - 1.0f;
                float r2 = Math.abs(fx*fx);
                lineGradient.setPixel(x, 0,
                        Color.argb((int) (255 * Math.max(0.0f, Math.min(1.0f, 1.5f - 1.75f *(r2)))), 255, 255, 255));
            }
        }

        protected Bitmap bitmap = lineGradient;
        protected float width = 0.1f;
        protected Float pickingWidth = null;
        protected float stretch = 1.0f;
        protected PointStyle pointStyle;
        protected int lineJoinMode = BEVEL_LINEJOIN;

        public Builder() {
            // Sets the inherited colour to -1, with all bits set.
            this.color = -1;
        }

        public LineStyle build() {
            return new LineStyle(this);
        }

        public T setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return self();
        }

        public T setLineJoinMode(int lineJoinMode) {
            this.lineJoinMode = lineJoinMode;
            return self();
        }

        public T setPickingWidth(float pickingWidth) {
            this.pickingWidth = pickingWidth;
            return self();
        }

        public T setPointStyle(PointStyle pointStyle) {
            this.pointStyle = pointStyle;
            return self();
        }

        public T setStretch(float stretch) {
            this.stretch = stretch;
            return self();
        }

        public T setWidth(float width) {
            this.width = width;
            return self();
        }
    }
}

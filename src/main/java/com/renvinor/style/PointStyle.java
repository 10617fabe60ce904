package com.renvinor.style;

import android.graphics.Bitmap;

import com.renvinor.components.Color;
import com.renvinor.components.TextureInfo;

/**
 * This class defines the look of vector element points.By default the
 * {@link PointStyle} is created with size of 0.2f and Color.WHITE.
 *
 */
public class PointStyle extends Style {

    public final TextureInfo textureInfo;
    public final float pickingSize;


    public PointStyle(Builder<?> builder) {
        super(builder);
        textureInfo = TextureInfo.createFromSize(builder.bitmap, builder.size);
        // Picking size defaults to the drawn size with no extra factor, and is then multiplied by
        // 5e5: the default 0.2 becomes 100000.
        pickingSize = (builder.pickingSize != null ? builder.pickingSize : builder.size) * 5.e5f;
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    /**
     * A builder class for {@link PointStyle}.
     *
     */
    public static class Builder<T extends Builder<T>> extends Style.Builder<T> {

        private static Bitmap glowBitmap;

        static {
            glowBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    // Same falloff as the line gradient, but radial, with r2 as the squared
                    // distance from the center. Pixels with r2 >= 1 are fully transparent, so the
                    // corners are empty. The center pixels (r2 about 0.008) are fully opaque.
                    float fx = (x + 0.5f) * 2.0f / 16.0f - 1.0f;
                    float fy = (y + 0.5f) * 2.0f / 16.0f - 1.0f;
                    float r2 = fx * fx + fy * fy;
                    glowBitmap.setPixel(x, y, Color.argb(r2 < 1.0f ? (int) (255 * Math.max(0, Math.min(1.0f, 1.5f - 1.75f * Math.abs(r2)))) : 0, 255, 255, 255));
                }
            }
        }

        private Bitmap bitmap = glowBitmap;
        private float size = 0.2f;
        private Float pickingSize = null;


        public Builder() {
            // -1 is 0xFFFFFFFF, opaque white as an ARGB int, which matches the documented default.
            this.color = -1;

        }

        public PointStyle build() {
            return new PointStyle(this);
        }

        /**
         * Sets the bitmap of the point graphic.
         *
         * @param bitmap the point graphic.
         * @return self()
         */
        public T setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return self();
        }

        /**
         * Sets the picking size of the point graphic. Default is same as set by {@link #setSize(float)}.
         *
         * @param pickingSize the size of selection area around point graphic
         * @return self()
         */
        public T setPickingSize(float pickingSize) {
            this.pickingSize = pickingSize;
            return self();
        }

        /**
         * Sets the size of the point graphic. Default is 0.2
         *
         * @param size the size of point graphic in screen units.
         * @return self()
         */
        public T setSize(float size) {
            this.size = size;
            return self();
        }
    }
}

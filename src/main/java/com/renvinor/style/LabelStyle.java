/*
 * Immutable settings for a label balloon: paddings, corner radii, border, tip size, title and
 * description fonts, alignment, colours, wrap width and transparency. Values are set on the nested
 * Builder, which starts from fixed defaults, and build() copies them into a new LabelStyle. The
 * inner corner radius is the only value derived rather than copied. Unlike the other styles, this
 * class does not extend Style and so carries no inherited fields.
 */
package com.renvinor.style;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class LabelStyle  {

    public final int edgePadding;
    public final int linePadding;
    public final int roundedOutside;
    public final int roundedInside;
    public final int borderSize;
    public final int triangleSize;

    public final float titleSize;
    public final float descriptionSize;

    public final Typeface titleFont;
    public final Typeface descriptionFont;
    public final Paint.Align titleAlign;
    public final Paint.Align descriptionAlign;

    public final int titleColor;
    public final int descriptionColor;
    public final int descriptionWrapWidth;
    public final int backgroundColor;
    public final int borderColor;
    public final float alpha;

    /**
     * Protected, so instances come from Builder.build() or a subclass constructor.
     */
    protected LabelStyle(Builder<?> builder) {
        this.edgePadding = builder.edgePadding;
        this.linePadding = builder.linePadding;
        this.roundedOutside = builder.roundedOutside;
        // Inner radius is the outer radius minus the border width, clamped at zero. With the
        // defaults it is 15 - 2 = 13; a border of 20 with radius 15 gives 0 instead of -5.
        this.roundedInside = Math.max(0, builder.roundedOutside - builder.borderSize);
        this.borderSize = builder.borderSize;
        this.triangleSize = builder.triangleSize;

        this.titleSize = builder.titleSize;
        this.descriptionSize = builder.descriptionSize;

        this.titleFont = builder.titleFont;
        this.descriptionFont = builder.descriptionFont;
        this.titleAlign = builder.titleAlign;
        this.descriptionAlign = builder.descriptionAlign;

        this.titleColor = builder.titleColor;
        this.descriptionColor = builder.descriptionColor;
        this.descriptionWrapWidth = builder.descriptionWrapWidth;
        this.backgroundColor = builder.backgroundColor;
        this.borderColor = builder.borderColor;
        this.alpha = builder.alpha;
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }


    public static class Builder<T extends Builder<T>> {

        /**
         * Both typefaces are created once when the class loads and are shared by every builder
         * that keeps the defaults.
         */
        private final static Typeface boldTypeface = Typeface.create("Arial", Typeface.BOLD);
        private final static Typeface regularTypeface = Typeface.create("Arial", Typeface.NORMAL);

        private final static Paint.Align centerAlign = Paint.Align.CENTER;
        private final static Paint.Align defaultDescriptionAlign = centerAlign;

        /**
         * Defaults; the setter comments describe the paddings, radius and border sizes as pixel
         * values.
         */
        private int edgePadding = 12;
        private int linePadding = 6;
        private int roundedOutside = 15;
        private int borderSize = 2;
        private int triangleSize = 15;

        private float titleSize = 19.0f;
        private float descriptionSize = 16.0f;

        private Typeface titleFont = boldTypeface;
        private Typeface descriptionFont = regularTypeface;
        private Paint.Align titleAlign = centerAlign;
        private Paint.Align descriptionAlign = defaultDescriptionAlign;

        private int titleColor = Color.BLACK;
        private int descriptionColor = Color.BLACK;
        /**
         * Stays -1 unless setDescriptionWrapWidth is called; this class only copies the value and
         * gives it no meaning of its own.
         */
        private int descriptionWrapWidth = -1;
        private int backgroundColor = Color.WHITE;
        private int borderColor = Color.BLACK;
        private float alpha = 1.0f;

        /**
         * Unchecked cast; a subclass builder must declare T as its own type, or chained calls will
         * fail with a ClassCastException where the result is used.
         */
        protected T self() {
            return (T) this;
        }

        /**
         * Each call makes a new style from the builder's current values, so later setter calls do
         * not change styles already built.
         */
        public LabelStyle build() {
            return new LabelStyle(this);
        }

        /**
         * set balloon transparency value
         * @param alpha between 1.0 and 0.0
         * @return self()
         */
        public T setAlpha(final float alpha) {
            // The value is stored without clamping, so values outside 0.0 to 1.0 pass through
            // unchanged.
            this.alpha = alpha;
            return self();
        }

        /**
         * set body color
         *
         * @param color color value
         * @return self()
         */
        public T setBackgroundColor(final int color) {
            this.backgroundColor = color;
            return self();
        }

        /**
         * set border color
         *
         * @param color color value
         * @return self()
         */
        public T setBorderColor(final int color) {
            this.borderColor = color;
            return self();
        }

        /**
         * set round corners radius
         *
         * @param rounded_radius corner round radius in pixel.
         * @return self()
         */
        public T setBorderRadius(final int rounded_radius) {
            // Only the outer radius is stored here; the inner radius is derived in the
            // constructor, so the order of this call and setBorderWidth does not matter.
            this.roundedOutside = rounded_radius;
            return self();
        }

        /**
         * set border size
         *
         * @param size border size in pixel.
         * @return self()
         */
        public T setBorderWidth(final int size) {
            // The border width also shrinks the inner corner radius at build time.
            this.borderSize = size;
            return self();
        }

        public T setDescriptionAlign(final Paint.Align align) {
            this.descriptionAlign = align;
            return self();
        }

        /**
         * set description text color.
         *
         * @param color text color
         * @return self()
         */
        public T setDescriptionColor(final int color) {
            this.descriptionColor = color;
            return self();
        }

        /**
         * The font and its size are always set together; there is no setter for the size alone.
         */
        public T setDescriptionFont(final Typeface font, final float size) {
            this.descriptionFont = font;
            this.descriptionSize = size;
            return self();
        }

        public T setDescriptionWrapWidth(final int width) {
            this.descriptionWrapWidth = width;
            return self();
        }

        /*
         * set edge padding
         * @param padding distance in pixel.
         * @return self()
         */
        public T setEdgePadding(final int padding) {
            this.edgePadding = padding;
            return self();
        }

        /*
         * distance between title and description @param padding
          * @return self()
         */
        public T setLinePadding(final int padding) {
            this.linePadding = padding;
            return self();
        }

        /*
         * balloon tip size @param size
          * @return self()
         */
        public T setTipSize(final int size) {
            this.triangleSize = size;
            return self();
        }

        /**
         * set title text align
         *
         * @param align Paint.Align object
         * @return self()
         */
        public T setTitleAlign(final Paint.Align align) {
            this.titleAlign = align;
            return self();
        }

        /**
         * set title text color.
         *
         * @param color text color
         * @return self()
         */
        public T setTitleColor(final int color) {
            this.titleColor = color;
            return self();
        }

        public T setTitleFont(final Typeface font, final float size) {
            this.titleFont = font;
            this.titleSize = size;
            return self();
        }
    }
}

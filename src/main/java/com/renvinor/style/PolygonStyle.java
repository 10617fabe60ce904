/*
 * Polygon style that adds one optional outline LineStyle to the base Style fields. The outline is
 * null unless setLineStyle is called, and the builder sets the inherited colour to -1.
 */
package com.renvinor.style;

/**
 * This class defines the look of vector element polygons. By default no
 * LineStyle is set.
 *
 */
public class PolygonStyle extends Style {

    public final LineStyle lineStyle;

    public PolygonStyle(Builder<?> builder) {
        super(builder);
        this.lineStyle = builder.lineStyle;
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    public static class Builder<T extends Builder<T>> extends Style.Builder<T> {

        protected LineStyle lineStyle;
        public Builder() {
            this.color = -1;
        }

        public PolygonStyle build() {
            return new PolygonStyle(this);
        }

        /**
         * Null is accepted here and is also the default.
         */
        public T setLineStyle(LineStyle lineStyle) {
            this.lineStyle = lineStyle;
            return self();
        }
    }
}

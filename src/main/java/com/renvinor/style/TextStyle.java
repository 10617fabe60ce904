/*
 * Style for billboard text that adds a typeface and an integer size to the billboard settings.
 * Builder defaults are a shared normal Arial typeface, size 32 and a colour value of 0xFF000000.
 */
package com.renvinor.style;

import android.graphics.Typeface;

/**
 * This class defines the look of vector element text.
 *
 */
public class TextStyle extends BillBoardStyle {


    public final int size;
    public final Typeface font;

    public TextStyle(final Builder<?> builder) {
        super(builder);
        size = builder.size;
        font = builder.font;
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    public static class  Builder<T extends Builder<T>> extends BillBoardStyle.Builder<T> {

        /**
         * Created once when the class loads and shared by every builder that keeps the default
         * font.
         */
        private final static Typeface defaultFont = Typeface.create("Arial", Typeface.NORMAL);

        protected Typeface font = defaultFont;
        /**
         * The size is an int, unlike the float font sizes in LabelStyle.
         */
        protected int size = 32;

        public Builder() {
            // -16777216 is 0xFF000000: the top byte is all ones and the lower three bytes are
            // zero.
            color = -16777216;
        }

        public TextStyle build() {
            return new TextStyle(this);
        }

        public T setFont(Typeface font) {
            this.font = font;
            return self();
        }

        public T setSize(int size) {
            this.size = size;
            return self();
        }
    }
}

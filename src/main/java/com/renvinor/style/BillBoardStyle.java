/*
 * Abstract base style for items drawn as billboards: it holds an anchor point, 2D and 3D offsets,
 * an overlap flag, a placement priority and an orientation mode. The nested Builder keeps defaults
 * and chains its setters through self(), so subclass builders return their own type. The
 * constructor copies every builder value once into final fields and scales only the two 2D
 * offsets.
 */
package com.renvinor.style;

public abstract class BillBoardStyle extends Style {


    /**
     * Anchor values use opposite signs per axis: positive means left horizontally but bottom
     * vertically, and negative means right or top. CENTER is an int, but it is stored into the
     * float anchor fields.
     */
    public static final float LEFT = 1.0f;
    public static final float TOP = -1.0f;
    public static final int CENTER = 0;
    public static final float RIGHT = -1.0f;
    public static final float BOTTOM = 1.0f;

    /**
     * Codes for the orientation field; setOrientation stores any int without checking it against
     * these.
     */
    public static final int CAMERA_BILLBOARD_ORIENTATION = 0;
    public static final int GROUND_BILLBOARD_ORIENTATION = 1;
    public static final int GROUND_ORIENTATION = 2;

    public final float anchorX;
    public final float anchorY;
    public final float offset2DX;
    public final float offset2DY;
    public final float offset3DZ;
    public final boolean allowOverlap;
    public final int placementPriority;
    public final int orientation;

    public BillBoardStyle(Builder<?> builder) {
        super(builder);
        anchorX = builder.anchorX;
        anchorY = builder.anchorY;
        // Only the 2D offsets are scaled by 5e5, so setOffset2DX(0.1f) is stored as 50000;
        // offset3DZ is copied unscaled.
        offset2DX = builder.offset2DX * 5.e5f;
        offset2DY = builder.offset2DY * 5.e5f;
        offset3DZ = builder.offset3DZ;
        allowOverlap = builder.allowOverlap;
        placementPriority = builder.placementPriority;
        orientation = builder.orientation;
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }


    public static class Builder<T extends Builder<T>> extends Style.Builder<T> {

        /**
         * Defaults give an anchor centred horizontally at the bottom edge, with overlap allowed,
         * priority 0 and camera-facing orientation.
         */
        private float anchorX = CENTER;
        private float anchorY = BOTTOM;
        private float offset2DX;
        private float offset2DY;
        private float offset3DZ;
        private boolean allowOverlap = true;
        private int placementPriority = 0;
        private int orientation = CAMERA_BILLBOARD_ORIENTATION;

        public T setAllowOverlap(boolean allowOverlap) {
            this.allowOverlap = allowOverlap;
            return self();
        }

        public T setAnchorX(float anchorX) {
            this.anchorX = anchorX;
            return self();
        }

        public T setAnchorY(float anchorY) {
            this.anchorY = anchorY;
            return self();
        }

        public T setOffset2DX(float offset2DX) {
            this.offset2DX = offset2DX;
            return self();
        }

        public T setOffset2DY(float offset2DY) {
            this.offset2DY = offset2DY;
            return self();
        }

        public T setOffset3DZ(float offset3DZ) {
            this.offset3DZ = offset3DZ;
            return self();
        }

        public T setOrientation(int orientation) {
            this.orientation = orientation;
            return self();
        }

        public T setPlacementPriority(int placementPriority) {
            this.placementPriority = placementPriority;
            return self();
        }
    }
}

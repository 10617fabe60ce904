package com.renvinor.style;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a set of Styles. Can be used to define different styles for
 * different zoom levels. The default style with zoom level 0 is guaranteed to
 * exist after successful instantiation of a {@link StyleSet}.
 * 
 * Use {@link #setZoomStyle(int, Style)} to modify or add a style for specific
 * zoom level.
 * 
 * Use {@link #getZoomStyle(int)} to retrieve the style for given zoom level. If
 * specific style for given zoom is not available, style for the biggest zoom
 * smaller than given is used. If neither exact nor smaller zoom level styles
 * are available, null is returned.
 * 
 * 
 * @param <T>
 *            type of styles held in the set.
 */
public class StyleSet<T extends Style> {

    protected class ZoomStyle {
        public final int zoom;
        public T style;

        public ZoomStyle(int zoom, T style) {
            this.zoom = zoom;
            this.style = style;
        }
    }

    /**
     * Kept sorted by ascending zoom, with each zoom at most once. Both constructors add zoom 0
     * first, and getZoomStyle relies on this order.
     */
    private List<ZoomStyle> zoomStyles = new ArrayList<StyleSet<T>.ZoomStyle>();

    public StyleSet(T style) {
        zoomStyles.add(new ZoomStyle(0, style));
    }

    public StyleSet() {
        // Zoom 0 exists even without a style. A lookup at zoom 0 or above therefore always finds
        // an entry, though the style in it may be null.
        zoomStyles.add(new ZoomStyle(0, null));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StyleSet<T> other = (StyleSet<T>) obj;
        if (this.zoomStyles.size() != other.zoomStyles.size()) {
            return false;
        }
        for (int i = 0; i < this.zoomStyles.size(); i++) {
            final ZoomStyle a = this.zoomStyles.get(i);
            final ZoomStyle b = other.zoomStyles.get(i);
            if (a.zoom != b.zoom || (a.style == null ? b.style != null : !a.style.equals(b.style))) {
                return false;
            }
        }
        return true;
    }

    public int getFirstNonNullZoomStyleZoom() {
        for (ZoomStyle zoomStyle : zoomStyles) {
            if (zoomStyle != null && zoomStyle.style != null) {
                return zoomStyle.zoom;
            }
        }
        // Returns -1 when every entry holds a null style, e.g. right after the no-argument
        // constructor.
        return -1;
    }

    /**
     * Gets the first style that has non-null style added to it.
     * 
     * @return first style that has non-null style added to it.
     */
    public T getFirstZoomStyle() {
        for (ZoomStyle zoomStyle : zoomStyles) {
            if (zoomStyle != null && zoomStyle.style != null) {
                return zoomStyle.style;
            }
        }
        return null;
    }

    /**
     * Gets the style that is valid for the given zoom level.
     * 
     * @return style at the biggest defined zoom that is smaller or equal to
     *         given zoom level. If no zoom level smaller or equal given level
     *         has been defined, null is returned.
     */
    public T getZoomStyle(int zoom) {
        final int count = zoomStyles.size();
        for (int i = 0; i < count; i++) {
            final ZoomStyle zoomStyle = zoomStyles.get(i);
            // Picks the entry whose range [zoom, next zoom) holds the request. With entries 0 and
            // 10, zoom 9 gets the zoom-0 style and zoom 15 gets the zoom-10 style. A negative zoom
            // returns null.
            if (zoom >= zoomStyle.zoom && (i + 1 >= count || zoom < zoomStyles.get(i + 1).zoom)) {
                return zoomStyle.style;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Uses the size only. This agrees with equals, because equal lists always have equal
        // sizes.
        return zoomStyles.size();
    }

    /**
     * Sets a style to use at specific zoom level and up to next defined zoom
     * level. This style will be returned when {@link #getZoomStyle(int)} is
     * called, unless there are higher zoom level styles defined.
     * 
     * @param zoom
     *            specific zoom level for the style.
     * @param style
     *            the new style, may be null.
     */
    public void setZoomStyle(int zoom, T style) {
        // Inserting before the first larger zoom keeps the list sorted. An equal zoom replaces its
        // style in place, so each zoom stays unique.
        for (int i = 0; i < zoomStyles.size(); i++) {
            ZoomStyle zoomStyle = zoomStyles.get(i);
            if (zoom < zoomStyle.zoom) {
                zoomStyles.add(i, new ZoomStyle(zoom, style));
                return;
            } else if (zoom == zoomStyle.zoom) {
                zoomStyle.style = style;
                return;
            }
        }
        zoomStyles.add(new ZoomStyle(zoom, style));
    }

}

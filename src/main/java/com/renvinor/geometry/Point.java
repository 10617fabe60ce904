/*
 * Represents a single map marker and prepares it for rendering. calculateInternalState converts
 * the position to internal coordinates, projects it into 3D render space and records two direction
 * vectors from the render projection's local frame at that point. The envelope is that single
 * internal point. The position and style setters notify only when the value actually changes.
 */
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.Point3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.PointStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

public class Point extends Geometry {
    /**
     * Render-space position plus two direction vectors copied from elements 0–2 and 4–6 of the
     * 16-element local frame matrix and narrowed to float.
     */
    public static class PointInfo {
        public final double x;
        public final double y;
        public final double z;
        public final float dx_du;
        public final float dy_du;
        public final float dz_du;
        public final float dx_dv;
        public final float dy_dv;
        public final float dz_dv;


        public PointInfo(Point3D pos, double[] transformMatrix) {
            this.x = pos.x;
            this.y = pos.y;
            this.z = pos.z;
            this.dx_du = (float) transformMatrix[0];
            this.dy_du = (float) transformMatrix[1];
            this.dz_du = (float) transformMatrix[2];
            this.dx_dv = (float) transformMatrix[4];
            this.dy_dv = (float) transformMatrix[5];
            this.dz_dv = (float) transformMatrix[6];
        }

        /**
         * Moves a point to new coordinates while keeping the other PointInfo's direction vectors.
         */
        public PointInfo(double x, double y, double z, PointInfo pointInfo) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.dx_du = pointInfo.dx_du;
            this.dy_du = pointInfo.dy_du;
            this.dz_du = pointInfo.dz_du;
            this.dx_dv = pointInfo.dx_dv;
            this.dy_dv = pointInfo.dy_dv;
            this.dz_dv = pointInfo.dz_dv;
        }
    }

    public static class PointInternalState extends InternalState {
        public final PointInfo point;

        public PointInternalState(PointInfo point, Envelope envelope) {
            super(envelope);

            this.point = point;
        }
    }

    private MapPos mapPos;

    public Point(MapPos mapPos, Label label, PointStyle style, Object userData) {
        this(mapPos, label, new StyleSet<PointStyle>(style), userData);
    }

    public Point(MapPos mapPos, Label label, StyleSet<PointStyle> styleSet, Object userData) {
        super(label, styleSet, userData);

        this.mapPos = mapPos;
    }

    @Override
    public Point3D calculateInternalClickPos(Point3D clickPos) {
        PointInternalState internalState = getInternalState();
        if (internalState == null) {
            return null;
        }
        PointInfo point = internalState.point;
        return new Point3D(point.x, point.y, point.z);
    }

    @Override
    public void calculateInternalState() {
        RenderProjection renderProjection = layer.getRenderProjection();
        Projection proj = layer.getProjection();
        // Only x and y are passed to toInternal, so any height in mapPos does not reach the
        // projection here.
        MapPos pos = proj.toInternal(mapPos.x, mapPos.y); 
        Point3D pos3D = renderProjection.project(pos);
        // The frame is taken at the projected 3D position, so its axes follow the surface at the
        // marker.
        double[] transformMatrix = renderProjection.getLocalFrameMatrix(pos3D);

        PointInfo pt = new PointInfo(pos3D, transformMatrix);
        setInternalState(new PointInternalState(pt, getInternalEnvelope()));
    }

    @Override
    public Envelope getInternalEnvelope() {
        Projection proj = layer.getProjection();
        MapPos pos = proj.toInternal(mapPos.x, mapPos.y);
        Envelope envelope = new Envelope(pos.x, pos.y);
        return envelope;
    }

    public MapPos getMapPos() {
        return mapPos;
    }

    @Override
    public StyleSet<PointStyle> getStyleSet() {
        return (StyleSet<PointStyle>) styleSet;
    }

    @Override
    public PointInternalState getInternalState() {
        return (PointInternalState) internalState;
    }

    public void setMapPos(MapPos mapPos) {
        // A null argument throws NullPointerException in equals before anything is stored.
        if (!mapPos.equals(this.mapPos)) {
            this.mapPos = mapPos;
            notifyElementChanged();
        }
    }

    public void setStyle(PointStyle style) {
        setStyleSet(new StyleSet<PointStyle>(style));
    }

    public void setStyleSet(StyleSet<PointStyle> styleSet) {
        if (!styleSet.equals(this.styleSet)) {
            this.styleSet = styleSet;
            notifyElementChanged();
        }
    }

    @Override
    public String toString() {
        return "Point [mapPos=" + mapPos + "]";
    }

}

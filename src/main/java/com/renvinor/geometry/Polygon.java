/*
 * Stores a filled polygon made of an outer ring and optional holes and turns it into render data.
 * calculateInternalState converts all rings to internal coordinates and gathers the edges of every
 * ring into one list. It then triangulates the area, projects and tessellates the triangles, and
 * stores the vertices as float offsets from their centroid. The envelope is built from the outer
 * ring alone. Input lists are copied on the way in and exposed only as read-only views.
 */
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.utils.PolygonTriangulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Polygon extends Geometry {
    public static class PolygonInternalState extends InternalState {
        public final Point3D origin;
        public final float[] vertices;
        /**
         * Edges of the outer ring followed by those of each hole, in hole order.
         */
        public final ArrayList<Line.EdgeInfo> edges;

        public PolygonInternalState(Point3D origin, float[] vertices, ArrayList<Line.EdgeInfo> edges, Envelope envelope) {
            super(envelope);
            this.origin = origin;
            this.vertices = vertices;
            this.edges = edges;
        }
    };

    private List<MapPos> vertices;
    private List<List<MapPos>> holes;

    public Polygon(List<MapPos> mapPoses, Label label, PolygonStyle style, Object userData) {
        this(mapPoses, null, label, new StyleSet<PolygonStyle>(style), userData);
    }

    public Polygon(List<MapPos> mapPoses, Label label, StyleSet<PolygonStyle> styleSet, Object userData) {
        this(mapPoses, null, label, styleSet, userData);
    }

    public Polygon(List<MapPos> mapPoses, List<List<MapPos>> mapPosesHoles, Label label, PolygonStyle style, Object userData) {
        this(mapPoses, mapPosesHoles, label, new StyleSet<PolygonStyle>(style), userData);
    }

    public Polygon(List<MapPos> mapPoses, List<List<MapPos>> mapPosesHoles, Label label, StyleSet<PolygonStyle> styleSet, Object userData) {
        super(label, styleSet, userData);

        // Only the outer ring is checked for size; holes are copied without any check.
        if (mapPoses.size() < 3) {
            throw new RuntimeException("Polygon requires at least 3 vertices!");
        }
        this.vertices = new ArrayList<MapPos>(mapPoses);

        if (mapPosesHoles != null) {
            List<List<MapPos>> mapPosesHolesCopy = new LinkedList<List<MapPos>>();
            for (List<MapPos> hole : mapPosesHoles) {
                mapPosesHolesCopy.add(new ArrayList<MapPos>(hole));
            }
            this.holes = mapPosesHolesCopy;
        }
    }

    @Override
    public Point3D calculateInternalClickPos(Point3D clickPos) {
        PolygonInternalState internalState = getInternalState();
        if (internalState == null) {
            return null;
        }
        // A given click position is returned unchanged; only without one does the centroid of the
        // tessellated vertices stand in as the click point, and a missing state yields null either
        // way.
        if (clickPos != null) {
            return clickPos;
        }
        return internalState.origin;
    }

    @Override
    public void calculateInternalState() {
        Projection proj = this.layer.getProjection();
        RenderProjection renderProjection = this.layer.getRenderProjection();

        ArrayList<MapPos> internalMapPoses = new ArrayList<MapPos>();
        Line.convertToInternal(proj, vertices, internalMapPoses);

        ArrayList<Line.EdgeInfo> edges = new ArrayList<Line.EdgeInfo>();
        Line.buildEdges(renderProjection, internalMapPoses, edges, true);

        List<ArrayList<MapPos>> internalMapHoles = new ArrayList<ArrayList<MapPos>>();
        if (holes != null) {
            for (List<MapPos> hole : holes) {
                ArrayList<MapPos> holeLine = new ArrayList<MapPos>();
                Line.convertToInternal(proj, hole, holeLine);
                // Hole edges are appended to the same list as the outer ring's edges.
                Line.buildEdges(renderProjection, holeLine, edges, true);
                internalMapHoles.add(holeLine);
            }
        }

        ArrayList<Point3D> vertices = new ArrayList<Point3D>();
        tesselatePolygon(renderProjection, internalMapPoses, internalMapHoles, vertices);

        // Averages the tessellated vertex list, so a corner shared by several triangles is counted
        // several times; it is not the area centroid.
        Point3D origin = computeCentroid(vertices);

        // Offsets from the origin are small, so storing them as float loses far less precision
        // than absolute coordinates would; e.g. x 6378137.5 with origin 6378137.0 is stored as
        // 0.5.
        float[] origVertices = new float[vertices.size() * 3];
        for (int i = 0; i < vertices.size(); i++) {
            Point3D vertex = vertices.get(i);
            int j = i * 3;
            origVertices[j] = (float) (vertex.x - origin.x);
            origVertices[j + 1] = (float) (vertex.y - origin.y);
            origVertices[j + 2] = (float) (vertex.z - origin.z);
        }

        setInternalState(new PolygonInternalState(origin, origVertices, edges, getInternalEnvelope()));
    }

    public List<List<MapPos>> getHolePolygonList() {
        // Returns null when no holes were set; otherwise each hole and the outer list are wrapped
        // as read-only views of the stored lists.
        if (holes != null) {
            List<List<MapPos>> holes = new ArrayList<List<MapPos>>(); 
            for (List<MapPos> hole : this.holes) {
                holes.add(Collections.unmodifiableList(hole));
            }
            return Collections.unmodifiableList(holes);
        }
        return null;
    }

    @Override
    public Envelope getInternalEnvelope() { 
        RenderProjection renderProjection = layer.getRenderProjection();

        if (renderProjection == null) {
            return null;
        }

        ArrayList<MapPos> verticesAndClosing = new ArrayList<MapPos>(vertices.size() + 1);
        Line.convertToInternal(layer.getProjection(), vertices, verticesAndClosing);

        // Only the outer ring is passed in, so holes never change the envelope.
        return Line.calculateEnvelope(renderProjection, verticesAndClosing, true);
    }

    @Override
    public StyleSet<PolygonStyle> getStyleSet() {
        return (StyleSet<PolygonStyle>) styleSet;
    }

    @Override
    public PolygonInternalState getInternalState() {
        return (PolygonInternalState) internalState;
    }

    public List<MapPos> getVertexList() {
        return Collections.unmodifiableList(vertices);
    }

    public void setHolePolygonList(List<List<MapPos>> holes) {
        // The same reference, both null, or equal contents count as no change and skip the
        // notification.
        if ((holes == this.holes) || (holes != null && this.holes != null && holes.equals(this.holes))) {
            return;
        }

        if (holes != null) {
            List<List<MapPos>> holesCopy = new LinkedList<List<MapPos>>();
            for (List<MapPos> hole : holes) {
                holesCopy.add(new ArrayList<MapPos>(hole));
            }
            this.holes = holesCopy;
        } else {
            this.holes = null;
        }

        notifyElementChanged();
    }

    public void setStyle(PolygonStyle style) {
        setStyleSet(new StyleSet<PolygonStyle>(style));
    }

    public void setStyleSet(StyleSet<PolygonStyle> styleSet) {
        if(!styleSet.equals(this.styleSet)) {
            this.styleSet = styleSet;
            notifyElementChanged();
        }
    }

    public void setVertexList(List<MapPos> mapPoses) {
        // Size is checked before equality, so a short list throws even if it matches the stored
        // one.
        if (mapPoses.size() < 3) {
            throw new RuntimeException("Polygon requires at least 3 vertices!");
        }
        
        if (!mapPoses.equals(this.vertices)) {
            this.vertices = new ArrayList<MapPos>(mapPoses);
            notifyElementChanged();
        }
    }

    @Override
    public String toString() {
        return "Polygon [mapPoses=" + vertices + ", mapPosesHoles=" + holes
                + "]";
    }

    /**
     * Plain mean of the points, e.g. (0,0,0), (3,0,0) and (0,3,0) give (1,1,0); an empty list
     * yields NaN components from 0/0.
     */
    static Point3D computeCentroid(List<Point3D> vertices) {
        double x = 0, y = 0, z = 0;
        for (Point3D vertex : vertices) {
            x += vertex.x;
            y += vertex.y;
            z += vertex.z;
        }
        Point3D origin = new Point3D(x / vertices.size(), y / vertices.size(), z / vertices.size());
        return origin;
    }

    /**
     * The triangulator returns a flat list in which each run of three positions forms one
     * triangle. Each triangle is projected to 3D, its winding is compared with the surface normal
     * at its middle vertex, and the render projection then tessellates it onto triangleVertices.
     */
    static void tesselatePolygon(RenderProjection renderProjection, ArrayList<MapPos> polygon, List<ArrayList<MapPos>> holes, List<Point3D> triangleVertices) {
        ArrayList<MapPos> triangles2D = PolygonTriangulation.triangulate(polygon, holes);
        for (int i = 0; i < triangles2D.size(); i += 3) {
            Point3D p1 = renderProjection.project(triangles2D.get(i));
            Point3D p2 = renderProjection.project(triangles2D.get(i + 1));
            Point3D p3 = renderProjection.project(triangles2D.get(i + 2));
            Vector3D normal = renderProjection.getNormal(p2);
            // Cross product of the two edge vectors built from p1 to p2 and p2 to p3; its sign
            // against the normal shows which way the triangle faces.
            Vector3D cross = Vector3D.crossProduct(new Vector3D(p1, p2), new Vector3D(p2, p3));
            // Flip the winding so that triangles face along the surface normal
            if (Vector3D.dotProduct(normal, cross) < 0) {
                Point3D temp = p2;
                p2 = p3;
                p3 = temp;
            }
            renderProjection.tesselateTriangle(p1, p2, p3, triangleVertices);
        }
    }

}

/*
 * Supplies the flat-map render strategy, where geometry and camera math place the map in the plane
 * z = 0 of a PlanarRenderProjection built from the user projection. createMesh gives one large
 * quad, and ray hits are solved against that plane. getEnvelope clamps the given view points,
 * takes their convex hull in render space and unprojects the hull into a map envelope. wrapPoint
 * maps positions back into the projection bounds, with horizontal wrap-around when seamless
 * panning is enabled in options.
 */
package com.renvinor.renderers.strategy;

import com.renvinor.components.Bounds;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Options;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.PlanarRenderProjection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.Const;
import com.renvinor.utils.GeomUtils;
import com.renvinor.utils.TriangleMesh;
import com.renvinor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlanarRenderStrategy implements RenderStrategy {
    /**
     * Both constants go to PlanarRenderProjection in the constructor; baseExtent also scales the
     * clamp limits in getEnvelope.
     */
    private static final double globeRadius = 6.378137E06;
    private static final double baseExtent = 500000.0;

    private final Projection projection;
    private final PlanarRenderProjection renderProjection;
    private final Options options;

    /**
     * Adapts renderProjection.unproject to the hull transformation interface. It allocates a fresh
     * MutableMapPos on every call, so it keeps no shared state between calls.
     */
    private final GeomUtils.MapPosTransformation unprojectTransformation = new GeomUtils.MapPosTransformation() {
        @Override
        public MapPos transform(MapPos projectedPoint) {
            MutableMapPos basePos = new MutableMapPos();
            renderProjection.unproject(projectedPoint.x, projectedPoint.y, projectedPoint.z, basePos);
            return new MapPos(basePos);
        }
    };

    @Override
    public TriangleMesh createMesh() {
        // just one large quad with unprojected positions and texture coordinates
        TriangleMesh.Builder builder = TriangleMesh.builder(4, 4, 4, 2);
        // The quad spans ±16,000,000 units in x and y, with texture coordinates up to 32. Its two
        // triangles share the diagonal from vertex 0 to vertex 2, and all normals point along +z.
        final double meshExtent = 16000000.0;
        builder.addVertex(-meshExtent, -meshExtent, 0);
        builder.addVertex(meshExtent, -meshExtent, 0);
        builder.addVertex(meshExtent, meshExtent, 0);
        builder.addVertex(-meshExtent, meshExtent, 0);
        builder.addTexCoord(0, 0);
        builder.addTexCoord(0, 32);
        builder.addTexCoord(32, 32);
        builder.addTexCoord(32, 0);
        builder.addNormal(0, 0, 1);
        builder.addNormal(0, 0, 1);
        builder.addNormal(0, 0, 1);
        builder.addNormal(0, 0, 1);
        builder.addTriangle(0, 1, 2);
        builder.addTriangle(0, 2, 3);

        return builder.build();
    }

    @Override
    public RenderProjection getRenderProjection() {
        return renderProjection;
    }

    @Override
    public Point3D normalizePoint(Point3D transPos) {
        // Dropping the height puts the point on the map plane.
        return new Point3D(transPos.x, transPos.y, 0);
    }

    @Override
    public boolean isSeamless() {
        return options.isSeamlessHorizontalPan();
    }

    @Override
    public Point3D wrapPoint(Point3D transPos) {
        // project back to user coordinates
        MapPos pos = renderProjection.unproject(transPos);
        // The point goes from render space to internal coordinates, then to the projection's own
        // coordinates, where the bounds are defined.
        pos = projection.fromInternal(pos);
        // optionally map x coordinate to range [left, right]
        Bounds bounds = projection.getBounds();
        // By default both coordinates are brought into the projection bounds through
        // Utils.toRange.
        double x = Utils.toRange(pos.x, bounds.left, bounds.right);
        double y = Utils.toRange(pos.y, bounds.bottom, bounds.top);

        if (options.isSeamlessHorizontalPan()) {
            // Seamless pan instead shifts x by whole bound widths. With left -180 and width 360, x
            // = 200 gives u0 ≈ 1.056 and du = 1, so x becomes -160; inside the bounds du is 0 and
            // the ranged x stays.
            double u0 = (pos.x - bounds.left) / bounds.getWidth();
            double du = Math.floor(u0);
            if (du != 0) {
                double u1 = u0 - du;
                x = u1 * bounds.getWidth() + bounds.left;
            }
        }
        pos = projection.toInternal(x, y);
        return renderProjection.project(pos);
    }

    @Override
    public float getAspectRatio() {
        return 1.0f;
    }

    @Override
    public Point3D[] getHorizonPoints(Point3D cameraPos) {
        // A plane has no horizon, so no points are returned.
        return new Point3D[0];
    }

    @Override
    public Point3D getCenter(Point3D renderProjectionPos) {
        // On a flat map the given point already is the centre.
        return renderProjectionPos;
    }

    @Override
    public Envelope getEnvelope(Point3D[] points) {
        // Collects the points' x and y in render space, ignoring z, while tracking their bounding
        // box.
        List<MapPos> unprojPoints = new ArrayList<>(points.length + 4);
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (int i = 0; i < points.length; i++) {
            Point3D p = points[i];
            unprojPoints.add(new MapPos(p.x, p.y));
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }

        Bounds maxBounds = renderProjection.getBaseProjection().getBounds();
        // The shorter bound axis gets limit baseExtent and the other is scaled by the aspect
        // ratio. For example, bounds 360 wide and 180 high give an x limit of 1,000,000 and a y
        // limit of 500,000.
        double maxXExtent = maxBounds.getWidth() * baseExtent / Math.min(maxBounds.getWidth(), maxBounds.getHeight());
        double maxYExtent = maxBounds.getHeight() * baseExtent / Math.min(maxBounds.getWidth(), maxBounds.getHeight());

        minX = Math.max(minX, -maxXExtent);
        minY = Math.max(minY, -maxYExtent);
        maxX = Math.min(maxX, maxXExtent);
        maxY = Math.min(maxY, maxYExtent);

        // Once the points reach 95% of a limit, they are replaced by their clamped rectangle, so
        // the hull stays within the limits.
        if (minX < -maxXExtent * 0.95 || maxX > maxXExtent * 0.95
                || minY < -maxYExtent * 0.95 || maxY > maxYExtent * 0.95) {
            // horizon is not visible, use trivial quad instead
            unprojPoints.clear();
            unprojPoints.add(new MapPos(minX, minY));
            unprojPoints.add(new MapPos(maxX, minY));
            unprojPoints.add(new MapPos(maxX, maxY));
            unprojPoints.add(new MapPos(minX, maxY));
        }

        // The hull is built in render space, and only its outline is unprojected to base
        // coordinates.
        MapPos[] basePoints = GeomUtils.calculateConvexHull(unprojPoints.toArray(new MapPos[unprojPoints.size()]));
        basePoints = GeomUtils.transformConvexHull(basePoints, unprojectTransformation, 5e4, 1e-7);
        return new Envelope(basePoints);
    }

    @Override
    public int getTileCount(Projection proj, int zoom, int maxTileCount) {
        // The same projection needs one copy. Other projections get 2^(6 − zoom) copies below zoom
        // 6 (zoom 3 gives 8) and one copy from zoom 6 up.
        if (proj.equals(projection)) {
            // any number of tiles, rendering only current copy
            return 1;
        } else {
            // render additional copies unless we are low precision zoom
            final int minZoom = 6;
            if (zoom >= minZoom) {
                return 1;
            }
            return 1 << (minZoom - zoom);
        }
    }

    @Override
    public float getPixelSize(float zoom, float displayDensity, int viewHeight) {
        // The result depends only on display density, view height and the half field-of-view
        // tangent; zoom does not enter it.
        return displayDensity * 500000.0f / (viewHeight * Const.HALF_FOV_TAN_Y);
    }

    @Override
    public float getMinZoomDistance(Point3D center, Point3D cameraPos, float rotationDeg) {
        double distance = center.z;
        // Keeps the range between 0.25 and 90% of the height above the plane. For example,
        // center.z 1000 gives min(900, 399.76) ≈ 399.76, and center.z 100 gives 0.25.
        double distanceRange = Math.min(distance * 0.9, Math.max(distance - 600.2401123046875, 0.25));

        // tilt relative to 35 degrees (0.6108652353286743 rad)
        float tiltDelta = rotationDeg - 35.0f;
        if (Math.abs(tiltDelta) < 90.0f) {
            double cosTilt = Math.cos(tiltDelta * 0.017453292f);
            // Scales by cos 35° / cos(rotation − 35°), which is 1 at 35° and grows as the tilt
            // moves away. The result is then capped at 5000.
            distanceRange = distanceRange * Math.cos(0.6108652353286743) / cosTilt;
        }
        return (float) Math.min(distanceRange, 5000.0);
    }

    @Override
    public float getMaxZoomDistance(Point3D center, Point3D cameraPos, float rotationDeg, double maxTileZoomLevel) {
        double distance = center.z;
        // Starts from maxTileZoomLevel times the height. While rotation + 35 is below 90°, it is
        // capped at 1.1 · height · cos 35° / cos(rotation + 35°), so rotation 0 caps it at 1.1
        // times the height.
        double distanceRange = maxTileZoomLevel * distance;

        float tilt = rotationDeg + 35.0f;
        if (tilt < 90.0f) {
            // estimate with safety factor 1.1
            double cosTilt = Math.cos(tilt * 0.017453292f);
            distanceRange = Math.min(distanceRange, distance * Math.cos(0.6108652353286743) / cosTilt * 1.1);
        }
        return (float) distanceRange;
    }

    @Override
    public double[] intersectRay(Point3D origin, Vector3D dir, boolean doubleSided) {
        // intersection with horizontal plane z = 0
        double d = dir.z;
        // A ray parallel to the plane has no single hit. Double-sided queries get t = 0, and
        // one-sided ones get no hit.
        if (d == 0) {
            // parallel to horizon
            if (doubleSided) {
                return new double[] {0};
            } else {
                return new double[0];
            }
        }
        // Hit parameter along dir. For example, origin z 10 and dir z −2 give t = 5; a negative t
        // means the plane is behind the origin.
        return new double[] {-origin.z / d};
    }

    public PlanarRenderStrategy(Projection proj, Options options){
        this.renderProjection = new PlanarRenderProjection(proj, globeRadius, baseExtent);
        this.projection = proj;
        this.options = options;
    }
}

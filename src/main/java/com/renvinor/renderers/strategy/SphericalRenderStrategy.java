/*
 * Supplies the globe render strategy, with the map on a sphere centred at the origin through a
 * SphericalRenderProjection. createMesh builds a latitude/longitude grid, and getHorizonPoints
 * traces the circle where lines from the camera graze the sphere. getEnvelope links those points
 * by sampled great arcs, unprojects the samples and returns a bounding box or convex hull in
 * degrees. Ray hits solve the sphere equation, and zoom limits use the distance from the camera to
 * the centre point.
 */
package com.renvinor.renderers.strategy;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutablePoint3D;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.renderprojections.SphericalRenderProjection;
import com.renvinor.utils.Const;
import com.renvinor.utils.GeomUtils;
import com.renvinor.utils.TriangleMesh;

import java.util.ArrayList;
import java.util.List;

public class SphericalRenderStrategy implements RenderStrategy {
    private static final double globeRadius = 6.378137E06;
    private static final double baseExtent = 500000.0;

    private final RenderProjection renderProjection;

    @Override
    public TriangleMesh createMesh() {
        // 64 × 64 cells give 65 × 65 = 4225 vertices and 2 · 64 · 64 = 8192 triangles, matching
        // the builder sizes. The ±180° meridian appears twice, with different u.
        final int numberOfSides = 64;
        final int baseTileCount = numberOfSides + 1;
        final float textureScale = 2.0f;

        TriangleMesh.Builder builder = TriangleMesh.builder(baseTileCount * baseTileCount, baseTileCount * baseTileCount, baseTileCount * baseTileCount, 2 * numberOfSides * numberOfSides);
        MutablePoint3D pos = new MutablePoint3D();
        MutableVector3D normal = new MutableVector3D();
        for (int j = 0; j <= numberOfSides; j++) {
            // v runs from 1 at latitude −90 (j = 0) to 0 at +90.
            float v = 1 - (float) j / numberOfSides;
            double lat = -90.0 + 180.0 * j / numberOfSides;
            for (int i = 0; i <= numberOfSides; i++) {
                double lon = -180.0 + 360.0 * i / numberOfSides;
                renderProjection.project(lon, lat, 0, pos);
                renderProjection.setNormal(pos.x, pos.y, pos.z, normal);
                builder.addVertex(pos.x, pos.y, pos.z);
                builder.addNormal(normal.x, normal.y, normal.z);
                // u spans 0 to textureScale (here 2) from −180° to +180° longitude.
                float u = textureScale * i / numberOfSides;
                builder.addTexCoord(u, v);
            }
        }

        for (int j = 0; j < numberOfSides; j++) {
            for (int i = 0; i < numberOfSides; i++) {
                // Vertex index is i + 65·j, so i0 and i2 lie on row j and i1 and i3 on row j + 1.
                // Each cell is split along the i2–i1 diagonal.
                int i0 = i + baseTileCount * j;
                int i1 = i + baseTileCount * (j + 1);
                int i2 = i + 1 + baseTileCount * j;
                int i3 = i + 1 + baseTileCount * (j + 1);
                builder.addTriangle(i0, i2, i1);
                builder.addTriangle(i2, i3, i1);
            }
        }

        return builder.build();
    }

    @Override
    public RenderProjection getRenderProjection() {
        return renderProjection;
    }

    @Override
    public Point3D normalizePoint(Point3D transPos) {
        double len = Math.sqrt(transPos.x * transPos.x + transPos.y * transPos.y + transPos.z * transPos.z);
        // Rescales the point to length baseExtent along the same ray from the centre. A
        // zero-length input yields non-finite values.
        double f = baseExtent / len;

        return new Point3D(f * transPos.x, f * transPos.y, f * transPos.z);
    }

    @Override
    public boolean isSeamless() {
        return false;
    }

    @Override
    public Point3D wrapPoint(Point3D transPos) {
        // There is nothing to wrap on a closed globe.
        return transPos;
    }

    @Override
    public float getAspectRatio() {
        return 1.0f;
    }

    @Override
    public Point3D[] getHorizonPoints(Point3D cameraPos) {
        // squared sphere radius
        final double r2 = 2.49999998976E11;
        // Camera position as a vector from the sphere centre.
        Vector3D up = new Vector3D(cameraPos.x, cameraPos.y, cameraPos.z);

        // find random vector v and build perpendicular vectors
        Vector3D v1 = Vector3D.crossProduct(up, new Vector3D(1, 0, 0));
        Vector3D v2 = Vector3D.crossProduct(up, new Vector3D(0, 1, 0));
        Vector3D v3 = Vector3D.crossProduct(up, new Vector3D(0, 0, 1));
        // Crossing with each axis and keeping the longest result avoids a near-zero vector when
        // the camera lies close to one axis.
        Vector3D v = v1;
        if (v2.getLength() > v.getLength()) {
            v = v2;
        }
        if (v3.getLength() > v.getLength()) {
            v = v3;
        }
        v = v.getNormalized();

        // up, v and w are mutually perpendicular, and v and w are unit vectors spanning the
        // horizon plane.
        Vector3D w = Vector3D.crossProduct(up, v);
        w = w.getNormalized();

        // project camera point to horizon plane
        double horizonCenterDistanceSq = Vector3D.dotProduct(up, up);
        // The tangent circle lies in the plane at distance r2/|up| from the centre. For example, a
        // camera at twice the radius puts that plane at half the radius, with a circle radius of
        // √3/2 of the sphere radius.
        double horizonCenterScale = r2 / horizonCenterDistanceSq;
        Vector3D center = new Vector3D(horizonCenterScale * up.x,
                horizonCenterScale * up.y,
                horizonCenterScale * up.z);

        // calculate horizon points
        double radius = Math.sqrt(Math.max(0, r2 - Vector3D.dotProduct(center, center)));
        final int horizonStep = 10;
        // 36 points, 10° apart, walked with decreasing angle.
        final int horizonStepount = 360 / horizonStep;
        Point3D[] horizonPoints = new Point3D[horizonStepount];
        for (int i = 0; i < horizonPoints.length; i++) {
            double alpha = -(float) i * horizonStep * 0.017453292f;
            double cosRadius = Math.cos(alpha) * radius;
            double sinRadius = Math.sin(alpha) * radius;
            horizonPoints[i] = new Point3D(v.x * cosRadius + w.x * sinRadius + center.x,
                    v.y * cosRadius + w.y * sinRadius + center.y,
                    v.z * cosRadius + w.z * sinRadius + center.z);
        }
        return horizonPoints;
    }

    @Override
    public Point3D getCenter(Point3D renderProjectionPos) {
        // The globe centre is the origin whatever the input.
        return new Point3D(0, 0, 0);
    }

    @Override
    public Envelope getEnvelope(Point3D[] points) {
        List<MapPos> positions = new ArrayList<>();
        MutableMapPos basePos = new MutableMapPos();
        MutableMapPos basePos1 = new MutableMapPos();
        MutableMapPos basePos2 = new MutableMapPos();

        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        // Links every pair of points, not just neighbours, so 36 horizon points mean 630 sampled
        // arcs.
        for (int i = 0; i < points.length - 1; i++) {
            Point3D p1 = points[i];

            renderProjection.unproject(p1.x, p1.y, p1.z, basePos1);
            double p1CosY = Math.cos(basePos1.y * Math.PI / 180.0);

            for (int j = i + 1; j < points.length; j++) {
                Point3D p2 = points[j];

                renderProjection.unproject(p2.x, p2.y, p2.z, basePos2);
                double p2CosY = Math.cos(basePos2.y * Math.PI / 180.0);

                // get connecting great arc segments
                double cosY = Math.max(0.1, Math.min(p1CosY, p2CosY));

                // Arcs get finer toward the poles, with a step of 18° × cos(latitude) and cos
                // floored at 0.1, so a step is never under 1.8°. For example, two equator points
                // 40° apart take ceil(40 / 18) = 3 steps and 4 samples.
                double angleDelta = cosY * 18.0;
                double distance = renderProjection.getDistance(p1, p2);
                double angle = distance / baseExtent / Math.PI * 180.0;
                int steps = (int) Math.ceil(angle / angleDelta);
                // The matrix advances a point by 1/steps of the way from p1 to p2; when steps is
                // 0, only p1 is sampled.
                double[] matrix = renderProjection.getTranslateMatrix(p1, p2, steps > 0 ? 1.0 / steps : 0);
                Point3D p = p1;

                for (int k = 0; k <= steps; k++) {
                    if (k > 0) {
                        p = GeomUtils.transform(p, matrix);
                    }
                    renderProjection.unproject(p.x, p.y, p.z, basePos);
                    positions.add(new MapPos(basePos));
                    minX = Math.min(minX, basePos.x);
                    maxX = Math.max(maxX, basePos.x);
                    minY = Math.min(minY, basePos.y);
                    maxY = Math.max(maxY, basePos.y);
                }
            }
        }

        // coordinates in base space
        if (maxX - minX > 90) {
            // probably crossing pole - just use BB
            if (minY < 0 && maxY > 0) {
                // A longitude span over 90° with latitudes on both sides of the equator falls back
                // to the whole world.
                return new Envelope(-180, 180, -90, 90);
            }
            // Otherwise the box is stretched to the pole on its side and to all longitudes. Corner
            // points are added so the hull covers that area too.
            if (minY < 0) { // bit ugly but use extended BB
                positions.add(new MapPos(-180, -90));
                positions.add(new MapPos(180, -90));
                positions.add(new MapPos(-180, maxY));
                positions.add(new MapPos(180, maxY));
                minY = -90;
            }

            if (maxY > 0) {
                positions.add(new MapPos(-180, minY));
                positions.add(new MapPos(180, minY));
                positions.add(new MapPos(-180, 90));
                positions.add(new MapPos(180, 90));
                maxY = 90;
            }
            minX = -180;
            maxX = 180;
        }
        // With more than 16 samples the min/max box is returned; the hull is only built for small
        // sets.
        if (positions.size() > 16) {
            // lots of points - use bounding box instead of convex hull
            return new Envelope(minX, maxX, minY, maxY);
        } else {
            MapPos[] basePoints = GeomUtils.calculateConvexHull(positions.toArray(new MapPos[positions.size()]));
            return new Envelope(basePoints);
        }
    }

    @Override
    public int getTileCount(Projection proj, int zoom, int maxTileCount) {
        // The projection argument is not consulted: below zoom 6 the count is 2^(6 − zoom), so
        // zoom 4 gives 4.
        int minZoom = 6;
        if (zoom >= minZoom) {
            return 1;
        }
        return 1 << (minZoom - zoom);
    }

    @Override
    public float getPixelSize(float zoom, float displayDensity, int viewHeight) {
        return displayDensity * 500000.0f / (viewHeight * Const.HALF_FOV_TAN_Y);
    }

    @Override
    public float getMinZoomDistance(Point3D center, Point3D cameraPos, float rotationDeg) {
        // Distance is measured from the camera to the centre point rather than as height above a
        // plane.
        Vector3D lookDir = new Vector3D(center, cameraPos);

        double distance = lookDir.getLength();
        double distanceRange = Math.min(distance * 0.9, Math.max(distance - 600.2401123046875, 0.25));

        // tilt relative to 35 degrees (0.6108652353286743 rad)
        float tiltDelta = rotationDeg - 35.0f;
        if (Math.abs(tiltDelta) < 90.0f) {
            double cosTilt = Math.cos(tiltDelta * 0.017453292f);
            // Uses the same tilt scaling as the planar strategy, then halves it; the result is
            // again capped at 5000.
            distanceRange = distanceRange * Math.cos(0.6108652353286743) / cosTilt / 2.0;
        }
        return (float) Math.min(distanceRange, 5000.0);
    }

    @Override
    public float getMaxZoomDistance(Point3D center, Point3D cameraPos, float rotationDeg, double maxTileZoomLevel) {
        Vector3D lookDir = new Vector3D(center, cameraPos);
        double distance = lookDir.getLength();
        double distanceRange = maxTileZoomLevel * distance;

        float tilt = rotationDeg + 35.0f;
        if (tilt < 90.0f) {
            // estimate with safety factor 1.1
            double cosTilt = Math.cos(tilt * 0.017453292f);
            // The tilt cap is the planar estimate widened by π/2.
            distanceRange = Math.min(distanceRange, distance * Math.cos(0.6108652353286743) / cosTilt * 1.1 * Math.PI / 2.0);
        }

        // This floor keeps the range from dropping below a fixed share of baseExtent however close
        // the camera is.
        double distanceMin = (1.0 - Math.cos(0.09817477042468103)) * baseExtent;
        return (float) Math.max(distanceRange, distanceMin);
    }

    @Override
    public double[] intersectRay(Point3D origin, Vector3D dir, boolean doubleSided) {
        // inverse of the squared sphere radius
        final double invR2 = 4.000000016384e-12;
        // Solves |origin + t·dir|² = R² divided by R², which is a t² + b t + c = 0 with c =
        // |origin|²/R² − 1; d is its discriminant.
        double a = (dir.x * dir.x + dir.y * dir.y + dir.z * dir.z) * invR2;
        double b = (dir.x * origin.x + dir.y * origin.y + dir.z * origin.z) * 2.0 * invR2;
        double d = b * b - 4 * a * ((origin.x * origin.x + origin.y * origin.y + origin.z * origin.z) * invR2 - 1);
        if (d < 0) {
            if (doubleSided) {
                // On a miss, double-sided queries get the t of closest approach to the centre.
                return new double[] {-0.5 * b / a};
            } else {
                return new double[0];
            }
        } else if (d == 0) {
            return new double[] {-0.5 * b / a};
        } else {
            d = Math.sqrt(d);
            // Roots come back in ascending order. For example, origin (0, 0, 2R) and dir (0, 0,
            // −1) give t = R and t = 3R, the near and far surface hits.
            double t1 = -0.5 * (b + d) / a;
            double t2 = -0.5 * (b - d) / a;

            if (t1 < t2) {
                return new double[] {t1, t2};
            } else {
                return new double[] {t2, t1};
            }
        }
    }

    public SphericalRenderStrategy() {
        this.renderProjection = new SphericalRenderProjection(globeRadius, baseExtent);
    }
}

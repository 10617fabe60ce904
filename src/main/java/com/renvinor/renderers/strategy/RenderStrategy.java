/*
 * Groups the operations each strategy provides: the base mesh, pixel size and zoom-distance
 * limits, and the tile copy count. It also covers centre and point wrapping, horizon points and
 * the envelope built from them, and ray intersection parameters. The last members are the render
 * projection, point normalisation and whether panning is seamless.
 */
package com.renvinor.renderers.strategy;

import com.renvinor.components.Envelope;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.utils.TriangleMesh;

/**
 * Abstraction for renderprojection based multiple implementations.
 */
public interface RenderStrategy {
    TriangleMesh createMesh();

    float getPixelSize(float zoom, float displayDensity, int viewHeight);
    float getMinZoomDistance(Point3D center, Point3D cameraPos, float rotationDeg);
    float getMaxZoomDistance(Point3D center, Point3D cameraPos, float rotationDeg, double maxTileZoom);
    float getAspectRatio();

    int getTileCount(Projection proj, int zoom, int maxTileCount);

    Point3D getCenter(Point3D renderProjectionPos);
    Point3D wrapPoint(Point3D point);

    Point3D[] getHorizonPoints(Point3D cameraPos);

    Envelope getEnvelope(Point3D[] horizonPoints);

    double[] intersectRay(Point3D origin, Vector3D dir, boolean doubleSided);

    RenderProjection getRenderProjection();

    Point3D normalizePoint(Point3D transPos);

    boolean isSeamless();
}

/*
 * Maps positions of a base projection onto a flat render plane and back. project passes internal
 * coordinates through the base projection's fromInternal, shifts them by the centre of its bounds
 * and scales them. unproject undoes that offset and scale before calling toInternal, so both
 * depend on the same fields fixed in the constructor. On a flat surface the normal is a fixed up
 * vector, the local frame is the identity, distance is straight-line and tessellation adds no
 * points.
 */
package com.renvinor.renderprojections;

import com.renvinor.components.Bounds;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutablePoint3D;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.projections.Projection;
import com.renvinor.utils.Matrix;

import java.util.List;

public class PlanarRenderProjection extends RenderProjection {
    private final static Vector3D upNormal = new Vector3D(0, 0, 1); 
    private final static double[] identityMatrix = new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    
    private final Projection baseProjection;
    private final double radius;
    private final double extent;
    private final double scaleX;
    private final double scaleY;
    private final double scaleZ;
    private final double centerX;
    private final double centerY;
    
    public PlanarRenderProjection(Projection baseProjection, double radius, double extent) {
        this.baseProjection = baseProjection;
        this.radius = radius;
        this.extent = extent;
        
        Bounds baseBounds = baseProjection.getBounds();
        // The shorter side of the base bounds spans 2 * extent render units, and y reuses the
        // factor so nothing is stretched; bounds of 360 by 180 with extent 1 give scaleX = 2 /
        // 180.
        scaleX = 2 * extent / Math.min(baseBounds.getWidth(), baseBounds.getHeight());
        scaleY = scaleX;
        // A height of 2 * PI * radius becomes 2 * extent, so this equals extent / (radius * PI),
        // the z-row factor in getGlobalFrameMatrix.
        scaleZ = 2 * extent / (2 * radius * Math.PI);
        centerX = baseBounds.left + baseBounds.getWidth() / 2;
        centerY = baseBounds.bottom + baseBounds.getHeight() / 2;
    }

    public Projection getBaseProjection() {
        return baseProjection;
    }
    
    @Override
    public double getDistance(Point3D pos1, Point3D pos2) {
        Vector3D diff = new Vector3D(pos1, pos2);
        return diff.getLength();
    }

    @Override
    public double[] getGlobalFrameMatrix(MapPos mapPos, boolean useHeight) {
        MutablePoint3D point = new MutablePoint3D();
        project(mapPos.x, mapPos.y, mapPos.z, point);

        double[] frameMat;
        if (useHeight) {
            // The clone matters because elements are scaled in place below; without useHeight the
            // frame is taken at the internal origin, but the translation still uses the full
            // mapPos.
            frameMat = baseProjection.getInternalFrameMatrix(mapPos.x, mapPos.y, mapPos.z).clone();
        } else {
            frameMat = baseProjection.getInternalFrameMatrix(0, 0, 0).clone();
        }
        // The array is column-major: indices 0, 4, 8, 12 form the x row and 1, 5, 9, 13 the y row,
        // both scaled by extent / 180 including translation; the z row uses extent / (radius *
        // PI), then the projected point is added.
        frameMat[0] *= extent / 180;
        frameMat[4] *= extent / 180;
        frameMat[8] *= extent / 180;
        frameMat[12] *= extent / 180;
        frameMat[1] *= extent / 180;
        frameMat[5] *= extent / 180;
        frameMat[9] *= extent / 180;
        frameMat[13] *= extent / 180;
        frameMat[2] *= extent / (radius * Math.PI);
        frameMat[6] *= extent / (radius * Math.PI);
        frameMat[10] *= extent / (radius * Math.PI);
        frameMat[14] *= extent / (radius * Math.PI);
        frameMat[12] += point.x;
        frameMat[13] += point.y;
        frameMat[14] += point.z;
        return frameMat;
    }

    @Override
    public double[] getLocalFrameMatrix(Point3D p) {
        // Every caller gets the same static array, so none may write into it.
        return identityMatrix;
    }

    @Override
    public Vector3D getNormal(Point3D p) {
        return upNormal;
    }

    @Override
    public double[] getTranslateMatrix(Point3D p0, Point3D p1, double f) {
        Vector3D v0 = new Vector3D(p0, p1);
        double[] mat = new double[16];
        Matrix.setTranslateM(mat,  v0.x * f, v0.y * f, v0.z * f);
        return mat;
    }

    @Override
    public void project(double internalX, double internalY, double internalZ, MutablePoint3D point) {
        MutableMapPos mapPos = new MutableMapPos();
        baseProjection.fromInternal(internalX, internalY, internalZ, mapPos);
        point.x = (mapPos.x - centerX) * scaleX;
        point.y = (mapPos.y - centerY) * scaleY;
        point.z = mapPos.z * scaleZ;
    }

    @Override
    public void setNormal(double internalX, double internalY, double internalZ, MutableVector3D vec) {
        vec.x = upNormal.x;
        vec.y = upNormal.y;
        vec.z = upNormal.z;
    }

    @Override
    public void tesselateLine(Point3D p0, Point3D p1, List<Point3D> points) {
        points.add(p0);
        points.add(p1);
    }

    @Override
    public void tesselateTriangle(Point3D p0, Point3D p1, Point3D p2, List<Point3D> points) {
        points.add(p0);
        points.add(p1);
        points.add(p2);
    }

    @Override
    public void unproject(double x, double y, double z, MutableMapPos pos) {
        double baseX = x / scaleX + centerX;
        double baseY = y / scaleY + centerY;
        double baseZ = z / scaleZ;
        baseProjection.toInternal(baseX, baseY, baseZ, pos);
    }
}

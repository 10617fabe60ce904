/*
 * Declares the surface that render code projects onto: internal map coordinates to render points
 * and back, distances, 4x4 frame and translation matrices as 16-element arrays, normals, and
 * splitting lines and triangles into point lists. The object-returning project, unproject and
 * getNormal fill a fresh mutable holder through the abstract coordinate overload and wrap it in an
 * immutable value.
 */
package com.renvinor.renderprojections;

import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutablePoint3D;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;

import java.util.List;

public abstract class RenderProjection {
    public Point3D project(MapPos internalPos) {
        MutablePoint3D point = new MutablePoint3D();
        project(internalPos.x, internalPos.y, internalPos.z, point);
        return new Point3D(point);
    }

    public abstract void project(double internalX, double internalY, double internalZ, MutablePoint3D point);

    public MapPos unproject(Point3D renderPoint) {
        MutableMapPos pos = new MutableMapPos();
        unproject(renderPoint.x, renderPoint.y, renderPoint.z, pos);
        return new MapPos(pos);
    }

    public abstract void unproject(double x, double y, double z, MutableMapPos pos);

    public abstract double getDistance(Point3D pos1, Point3D pos2);

    public abstract double[] getGlobalFrameMatrix(MapPos mapPos, boolean useHeight);
    public abstract double[] getLocalFrameMatrix(Point3D p);
    public abstract double[] getTranslateMatrix(Point3D p0, Point3D p1, double f);

    public Vector3D getNormal(Point3D p) {
        MutableVector3D vec = new MutableVector3D();
        // The normal is requested at the render-space point p, not at a map position.
        setNormal(p.x, p.y, p.z, vec);
        return new Vector3D(vec);
    }

    public abstract void setNormal(double x, double y, double z, MutableVector3D vec);

    public abstract void tesselateLine(Point3D p0, Point3D p1, List<Point3D> points);
    public abstract void tesselateTriangle(Point3D p0, Point3D p1, Point3D p2, List<Point3D> points);
}

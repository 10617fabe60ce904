/*
 * Wraps map positions onto a sphere whose render radius is extent, because unitScale = extent /
 * radius puts a point of height zero at distance extent from the origin. project reads internal x
 * and y as longitude and latitude in degrees and z as height, and unproject recovers them from a
 * render point's direction and length. Distances are great-circle arcs, and frames use east, north
 * and up axes. Translations rotate about the centre, and lines and triangles are halved until
 * edges span under 5 degrees.
 */
package com.renvinor.renderprojections;

import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.MutablePoint3D;
import com.renvinor.components.MutableVector3D;
import com.renvinor.components.Point3D;
import com.renvinor.components.Vector3D;
import com.renvinor.utils.Matrix;
import com.renvinor.utils.Utils;

import java.util.List;

public class SphericalRenderProjection extends RenderProjection {
    private final double radius;
    private final double unitScale;

    public SphericalRenderProjection(double radius, double extent) {
        this.radius = radius;
        this.unitScale = extent / radius;
    }

    @Override
    public double getDistance(Point3D pos1, Point3D pos2) {
        // Only directions count, so heights do not change the result; Utils.toRange with -1 and 1
        // is applied because acos is defined only on that range, and the angle times extent is the
        // arc length.
        Vector3D v0 = new Vector3D(pos1.x, pos1.y, pos1.z).getNormalized();
        Vector3D v1 = new Vector3D(pos2.x, pos2.y, pos2.z).getNormalized();
        double dot = v0.x * v1.x + v0.y * v1.y + v0.z * v1.z;
        double t = Math.acos(Utils.toRange(dot, -1, 1));
        return radius * unitScale * t;
    }

    @Override
    public double[] getGlobalFrameMatrix(MapPos mapPos, boolean useHeight) {
        double lon = mapPos.x * Math.PI / 180;
        double lat = mapPos.y * Math.PI / 180;
        double sinLon = Math.sin(lon);
        double cosLon = Math.cos(lon);
        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);

        MutablePoint3D point = new MutablePoint3D();
        project(mapPos.x, mapPos.y, mapPos.z, point);
        // The axes are east, north and up; north and up have unit length, east has length
        // cos(lat), and each is then normalised and scaled by frameScale.
        double x0 = -sinLon * cosLat;
        double y0 = cosLon * cosLat;
        double z0 = 0;

        double x1 = -cosLon * sinLat;
        double y1 = -sinLon * sinLat;
        double z1 = cosLat;

        double x2 = cosLon * cosLat;
        double y2 = sinLon * cosLat;
        double z2 = sinLat;

        double frameScale = 0.07957747154594767; // 1 / (4 * PI)
        double invLen0 = frameScale / Math.sqrt(x0 * x0 + y0 * y0 + z0 * z0);
        double invLen1 = frameScale / Math.sqrt(x1 * x1 + y1 * y1 + z1 * z1);
        double invLen2 = frameScale / Math.sqrt(x2 * x2 + y2 * y2 + z2 * z2);
        double[] result = new double[16];
        result[0] = x0 * invLen0;
        result[1] = y0 * invLen0;
        result[2] = z0 * invLen0;
        result[3] = 0;
        result[4] = x1 * invLen1;
        result[5] = y1 * invLen1;
        result[6] = z1 * invLen1;
        result[7] = 0;
        result[8] = x2 * invLen2;
        result[9] = y2 * invLen2;
        result[10] = z2 * invLen2;
        result[11] = 0;
        result[12] = point.x;
        result[13] = point.y;
        result[14] = point.z;
        result[15] = 1;
        return result;
    }

    @Override
    public double[] getLocalFrameMatrix(Point3D p) {
        // The x axis is horizontal and perpendicular to p, and (-x*z, -y*z, x*x + y*y) is
        // perpendicular to both p and x with non-negative z. The z axis is p; each is made unit
        // length, with no translation.
        double x0 = -p.y;
        double y0 = p.x;
        double z0 = 0;
        double len0 = 1 / Math.sqrt(x0 * x0 + y0 * y0 + z0 * z0);
        x0 *= len0;
        y0 *= len0;
        z0 *= len0;

        double x1 = -p.x * p.z;
        double y1 = -p.y * p.z;
        double z1 = p.x * p.x + p.y * p.y;
        double len1 = 1 / Math.sqrt(x1 * x1 + y1 * y1 + z1 * z1);
        x1 *= len1;
        y1 *= len1;
        z1 *= len1;

        double len2 = 1 / Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
        double x2 = p.x;
        double y2 = p.y;
        double z2 = p.z;
        x2 *= len2;
        y2 *= len2;
        z2 *= len2;

        double[] result = new double[16];
        result[0] = x0;
        result[1] = y0;
        result[2] = z0;
        result[3] = 0;
        result[4] = x1;
        result[5] = y1;
        result[6] = z1;
        result[7] = 0;
        result[8] = x2;
        result[9] = y2;
        result[10] = z2;
        result[11] = 0;
        result[12] = 0;
        result[13] = 0;
        result[14] = 0;
        result[15] = 1;
        return result;
    }

    @Override
    public double[] getTranslateMatrix(Point3D p0, Point3D p1, double f) {
        Vector3D v0 = new Vector3D(p0.x, p0.y, p0.z).getNormalized();
        Vector3D v1 = new Vector3D(p1.x, p1.y, p1.z).getNormalized();
        Vector3D c = Vector3D.crossProduct(v0, v1);
        // Nearly parallel or antiparallel directions give a cross product too short to normalise,
        // so a plain translation is used: p0 = (0, 0, 1), p1 = (0, 0, 2), f = 0.5 gives (0, 0,
        // 0.5).
        if (c.getLength() < 1.0E-6) {
            double[] mat = new double[16];
            Matrix.setTranslateM(mat, (p1.x - p0.x) * f, (p1.y - p0.y) * f, (p1.z - p0.z) * f);
            return mat;
        }
        c = c.getNormalized();

        // The result rotates about c by f times the angle between the directions, built by the
        // axis-angle formula in column-major order.
        double dot = v0.x * v1.x + v0.y * v1.y + v0.z * v1.z;
        double t = Math.acos(Utils.toRange(dot, -1, 1));
        t *= f;
        double cosT = Math.cos(t);
        double sinT = Math.sin(t);
        double[] mat = new double[16];
        mat[0] = c.x * c.x * (1 - cosT) + cosT;
        mat[1] = c.x * c.y * (1 - cosT) + c.z * sinT;
        mat[2] = c.z * c.x * (1 - cosT) - c.y * sinT;
        mat[3] = 0;
        mat[4] = c.x * c.y * (1 - cosT) - c.z * sinT;
        mat[5] = c.y * c.y * (1 - cosT) + cosT;
        mat[6] = c.y * c.z * (1 - cosT) + c.x * sinT;
        mat[7] = 0;
        mat[8] = c.z * c.x * (1 - cosT) + c.y * sinT;
        mat[9] = c.y * c.z * (1 - cosT) - c.x * sinT;
        mat[10] = c.z * c.z * (1 - cosT) + cosT;
        mat[11] = 0;
        mat[12] = 0;
        mat[13] = 0;
        mat[14] = 0;
        mat[15] = 1;
        // fs is Utils.lerp of 1 and f1 / f0 at f and scales the 3x3 part, so the distance from the
        // centre changes too; entries 3, 7 and 11 stay zero.
        double f0 = new Vector3D(p0.x, p0.y, p0.z).getLength();
        double f1 = new Vector3D(p1.x, p1.y, p1.z).getLength();
        double fs = Utils.lerp(1, f1 / f0, f);
        for (int i = 0; i < 12; i++) {
            mat[i] *= fs;
        }
        return mat;
    }

    @Override
    public void project(double internalX, double internalY, double internalZ, MutablePoint3D point) {
        double lon = internalX * Math.PI / 180;
        double lat = internalY * Math.PI / 180;
        // Lon 0, lat 0, height 0 gives (extent, 0, 0); a height h adds h * unitScale to the
        // distance from the centre.
        double scale = (radius + internalZ) * unitScale;
        point.x = scale * Math.cos(lat) * Math.cos(lon);
        point.y = scale * Math.cos(lat) * Math.sin(lon);
        point.z = scale * Math.sin(lat);
    }

    @Override
    public void setNormal(double x, double y, double z, MutableVector3D vec) {
        double len = Math.sqrt(x * x + y * y + z * z);
        vec.x = x / len;
        vec.y = y / len;
        vec.z = z / len;
    }

    @Override
    public void tesselateLine(Point3D p0, Point3D p1, List<Point3D> points) {
        double dist = getDistance(p0, p1);
        double r = radius * unitScale;

        // The threshold is a 5 degree arc on the sphere of radius r.
        if (dist < 5 * r * Math.PI / 180) { // split minimum 5 degree lines
            points.add(p0);
            points.add(p1);
            return;
        }

        // The endpoint sum rescaled to length r is the arc midpoint at height zero; antipodal
        // endpoints sum to zero, and then nothing is appended.
        Vector3D p01 = new Vector3D(p0.x + p1.x, p0.y + p1.y, p0.z + p1.z);
        if (p01.getLength() == 0) {
            return;
        }
        double f = r / p01.getLength();
        Point3D pm = new Point3D(p01.x * f, p01.y * f, p01.z * f);

        tesselateLine(p0, pm, points);
        // The first half ends with pm and the second starts with it, so one copy is dropped; a 12
        // degree line yields p0, the 3, 6 and 9 degree points, and p1.
        points.remove(points.size() - 1);
        tesselateLine(pm, p1, points);
    }

    @Override
    public void tesselateTriangle(Point3D p0, Point3D p1, Point3D p2, List<Point3D> vertexPoints) {
        double dist0 = getDistance(p0, p1);
        double dist1 = getDistance(p1, p2);
        double dist2 = getDistance(p2, p0);
        double maxDist = Math.max(dist0, Math.max(dist1, dist2));
        double r = radius * unitScale;

        if (maxDist < 5 * r * Math.PI / 180) { // split minimum 5 degree lines
            vertexPoints.add(p0);
            vertexPoints.add(p1);
            vertexPoints.add(p2);
            return;
        }

        // A cyclic rotation makes p0-p1 the longest edge while keeping the winding; that edge is
        // split at its sphere midpoint, and each half is appended as whole triples with shared
        // vertices repeated.
        if (dist1 > dist0 && dist1 > dist2) {
            Point3D pt;
            pt = p0;
            p0 = p1;
            p1 = p2;
            p2 = pt;
        } else if (dist2 > dist0 && dist2 > dist1) {
            Point3D pt;
            pt = p0;
            p0 = p2;
            p2 = p1;
            p1 = pt;
        }

        Vector3D p01 = new Vector3D(p0.x + p1.x, p0.y + p1.y, p0.z + p1.z);
        if (p01.getLength() == 0) {
            return;
        }
        double f = r / p01.getLength();
        Point3D pm = new Point3D(p01.x * f, p01.y * f, p01.z * f);

        tesselateTriangle(p0, pm, p2, vertexPoints);
        tesselateTriangle(pm, p1, p2, vertexPoints);
    }

    @Override
    public void unproject(double x, double y, double z, MutableMapPos pos) {
        // pl is the length, never smaller than any single component, so z / pl stays within asin's
        // range; pl / unitScale - radius inverts project's height scaling.
        double pl = Math.max(Math.abs(x), Math.max(Math.abs(y), Math.max(Math.abs(z), Math.sqrt(x * x + y * y + z * z))));
        z /= pl;
        double lat = Math.asin(z);
        double cosLat = Math.cos(lat);
        y /= pl;
        y /= cosLat;
        x /= pl;
        x /= cosLat;
        double lon = Math.atan2(y, x);
        pos.x = lon * 180 / Math.PI;
        pos.y = lat * 180 / Math.PI;
        pos.z = pl / unitScale - radius;
    }
}

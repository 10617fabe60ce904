/*
 * Holds the ordered points of a geofence together with a planar copy of them, projected to east
 * and north offsets from the first point. It measures how close a location comes to the outline
 * those points form. setPoints must run before toPlanarPoint or isNearPath, since it fills both
 * lists. Subclasses project a Location with toPlanarPoint, then ask isNearPath whether it lies
 * within a given range of any segment.
 */
package com.rendara.smartpod.core.journey;

import geofence.PlanarPoint;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGeofence extends Geofence
{
    /**
     * Index-aligned with points and rebuilt only in setPoints; the origin point projects to (0,
     * 0).
     */
    private List projectedPoints;
    protected List points;

    // Closest point to projectedLocation on the segment, clamped to the segment's ends
    protected static PlanarPoint closestPointOnSegment(PlanarPoint projectedLocation, PlanarPoint segmentStart, PlanarPoint segmentEnd)
    {
        // t is the projection's position along the segment, from the dot product over the squared
        // length. For example, start (0,0), end (10,0) and location (4,3) give t = 40/100 = 0.4
        // and the point (4,0); a t of -0.2 would clamp to the start. A zero-length segment returns
        // its start, which avoids dividing by zero.
        double length = squaredDistance(segmentStart, segmentEnd);
        if (length == 0)
        {
            return segmentStart;
        }
        double t = ((projectedLocation.getX() - segmentStart.getX()) * (segmentEnd.getX() - segmentStart.getX()) + (projectedLocation.getY() - segmentStart.getY()) * (segmentEnd.getY() - segmentStart.getY())) / length;

        if (t < 0)
        {
            return segmentStart;
        }
        else if (t > 1)
        {
            return segmentEnd;
        }
        else
        {
            return new PlanarPoint(segmentStart.getX() + t * (segmentEnd.getX() - segmentStart.getX()), segmentStart.getY() + t * (segmentEnd.getY() - segmentStart.getY()));
        }
    }

    /**
     * Left squared so callers can compare it with a squared range without taking a square root.
     */
    private static double squaredDistance(PlanarPoint point1, PlanarPoint point2)
    {
        return Math.pow(point1.getX() - point2.getX(), 2) + Math.pow(point1.getY() - point2.getY(), 2);
    }

    // Projects the location onto a plane with the first geofence point as origin
    protected PlanarPoint toPlanarPoint(Location location)
    {
        // Needs a non-empty point list; the subclasses check the size before calling.
        GeofencePoint origin = (GeofencePoint)points.get(0);
        double easting = origin.eastingTo(location.getLatitude(), location.getLongitude());
        double northing = origin.northingTo(location.getLatitude(), location.getLongitude());
        return new PlanarPoint(easting, northing);
    }

    protected boolean isNearPath(PlanarPoint location, double range)
    {
        if (projectedPoints.size() == 0)
        {
            return false;
        }
        double squaredRange = Math.pow(range, 2);

        // Starting with the last point as the previous one adds the closing segment from the last
        // point back to the first, so the path is treated as a closed ring. A single point forms
        // one zero-length segment at itself.
        PlanarPoint previousPoint = (PlanarPoint)projectedPoints.get(projectedPoints.size() - 1);
        for (int i = 0; i < projectedPoints.size(); i++)
        {
            PlanarPoint currentPoint = (PlanarPoint)projectedPoints.get(i);
            PlanarPoint closestPoint = closestPointOnSegment(location, previousPoint, currentPoint);
            double squaredDistance = squaredDistance(location, closestPoint);

            if (squaredDistance <= squaredRange)
            {
                return true;
            }
            previousPoint = currentPoint;
        }
        return false;
    }

    protected void setPoints(List points)
    {
        // Keeps the caller's list itself rather than a copy, while projectedPoints is computed
        // once here.
        this.points = points;
        this.projectedPoints = new ArrayList(points.size());

        // An empty list leaves both lists empty, which isNearPath and the subclasses report as not
        // inside.
        if (points.size() == 0)
        {
            return;
        }
        GeofencePoint origin = (GeofencePoint)points.get(0);

        for (GeofencePoint geofencePoint : (List<GeofencePoint>)points)
        {
            double easting = origin.eastingToPoint(geofencePoint);
            double northing = origin.northingToPoint(geofencePoint);
            this.projectedPoints.add(new PlanarPoint(easting, northing));
        }
    }
}

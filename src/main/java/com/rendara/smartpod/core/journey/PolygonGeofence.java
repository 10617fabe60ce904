/*
 * A geofence bounded by a polygon whose vertices are its points, read from JSON or a Parcel.
 * Inside-ness uses an even-odd ray test on raw latitude and longitude. Nearness to the boundary
 * uses the planar projection through isNearPath, whose closed ring of segments is the polygon's
 * edge. isDefinitelyInside needs the location inside, with every edge farther away than its
 * accuracy. isPossiblyInside accepts a location that is inside, has no accuracy, or has an edge
 * within its accuracy.
 */
package com.rendara.smartpod.core.journey;

import geofence.PlanarPoint;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolygonGeofence extends BaseGeofence
{
    public static final Parcelable.Creator<PolygonGeofence> CREATOR = new Parcelable.Creator<PolygonGeofence>()
    {
        public PolygonGeofence createFromParcel(Parcel parcel)
        {
            return new PolygonGeofence(parcel);
        }

        public PolygonGeofence[] newArray(int size)
        {
            return new PolygonGeofence[size];
        }
    };

    public PolygonGeofence(Parcel parcel)
    {
        List points = new ArrayList();

        parcel.readList(points, GeofencePoint.class.getClassLoader());
        setPoints(points);
    }

    public PolygonGeofence(List points)
    {
        setPoints(points);
    }

    public static PolygonGeofence fromJson(JSONObject json) throws JSONException
    {
        JSONArray pointsJson = json.getJSONArray("points");
        if (pointsJson.length() == 0)
        {
            // An empty point array yields null; Geofence.listFromJson skips nulls.
            return null;
        }
        List points = GeofencePoint.listFromJson(pointsJson);

        return new PolygonGeofence(points);
    }

    private boolean containsPoint(GeofencePoint point)
    {
        if (this.points.size() == 0)
        {
            return false;
        }
        boolean inPoly = false;

        // Starting from the last vertex makes the loop include the closing edge back to the first
        // vertex.
        GeofencePoint previousPoint = (GeofencePoint)this.points.get(this.points.size() - 1);
        for (int i = 0; i < this.points.size(); i++)
        {
            GeofencePoint currentPoint = (GeofencePoint)this.points.get(i);

            // A location exactly on a vertex counts as inside.
            if ((currentPoint.getLatitude() == point.getLatitude()) && (currentPoint.getLongitude() == point.getLongitude()))
            {
                return true;
            }
            // True when the edge crosses the point's latitude. The half-open test counts a vertex
            // lying exactly on that latitude for only one of its two edges. It also guarantees the
            // two latitudes differ, so the division below is never by zero.
            if (((currentPoint.getLatitude() < point.getLatitude()) && (previousPoint.getLatitude() >= point.getLatitude())) || ((previousPoint.getLatitude() < point.getLatitude()) && (currentPoint.getLatitude() >= point.getLatitude())))
            {
                // Computes the edge's longitude at the point's latitude and toggles when that
                // crossing lies west of the point. For a square from 0 to 10 in both coordinates,
                // point (5,5) has only the edge at longitude 0 to its west, so one toggle means
                // inside. Point (5,15) has both edges to its west, so two toggles mean outside.
                if (currentPoint.getLongitude() + (point.getLatitude() - currentPoint.getLatitude()) / (previousPoint.getLatitude() - currentPoint.getLatitude()) * (previousPoint.getLongitude() - currentPoint.getLongitude()) < point.getLongitude())
                {
                    inPoly = !inPoly;
                }
            }
            previousPoint = currentPoint;
        }
        return inPoly;
    }

    public boolean containsLocation(Location location)
    {
        if (this.points.size() == 0)
        {
            return false;
        }
        return containsPoint(new GeofencePoint(location.getLatitude(), location.getLongitude()));
    }

    public int describeContents()
    {
        return 0;
    }

    public boolean isDefinitelyInside(Location location)
    {
        if ((this.points.size() == 0) || (!location.hasAccuracy()))
        {
            return false;
        }
        // The location must first be inside the polygon, and then no edge may lie within the
        // accuracy. For example, with accuracy 20 and the nearest edge 15 away, the result is
        // false.
        if (!containsPoint(new GeofencePoint(location.getLatitude(), location.getLongitude())))
        {
            return false;
        }
        PlanarPoint pp = toPlanarPoint(location);

        return !isNearPath(pp, location.getAccuracy());
    }

    public boolean isPossiblyInside(Location location)
    {
        if (this.points.size() == 0)
        {
            return false;
        }
        if (!location.hasAccuracy())
        {
            // Without an accuracy value the location cannot be ruled out.
            return true;
        }
        if (containsPoint(new GeofencePoint(location.getLatitude(), location.getLongitude())))
        {
            return true;
        }

        PlanarPoint pp = toPlanarPoint(location);

        // Outside the polygon, the location still counts when an edge lies within the accuracy of
        // the fix.
        return isNearPath(pp, location.getAccuracy());
    }

    public String toString()
    {
        return "PolygonGeofence[, geofencePoints=" + this.points + "]";
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeList(this.points);
    }
}

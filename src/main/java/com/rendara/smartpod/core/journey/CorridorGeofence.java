/*
 * A geofence covering the band within radiusInMetres of the path through its points, read from
 * JSON or a Parcel. Each test projects the location onto the plane and calls isNearPath with a
 * different range. The range is the radius itself, the radius reduced by the fix's accuracy for a
 * definite answer, or the radius enlarged by it for a possible one. Since isNearPath closes the
 * ring, the segment from the last point back to the first also counts as part of the corridor.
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

public class CorridorGeofence extends BaseGeofence
{
    public static final Parcelable.Creator<CorridorGeofence> CREATOR = new Parcelable.Creator<CorridorGeofence>()
    {
        public CorridorGeofence createFromParcel(Parcel parcel)
        {
            return new CorridorGeofence(parcel);
        }

        public CorridorGeofence[] newArray(int size)
        {
            return new CorridorGeofence[size];
        }
    };

    private final int radiusInMetres;


    public CorridorGeofence(Parcel parcel)
    {
        List points = new ArrayList();

        // The radius is read before the point list, the same order writeToParcel uses.
        this.radiusInMetres = parcel.readInt();
        parcel.readList(points, GeofencePoint.class.getClassLoader());
        setPoints(points);
    }

    public CorridorGeofence(List points, int radiusInMetres)
    {
        setPoints(points);

        this.radiusInMetres = radiusInMetres;
    }

    public static CorridorGeofence fromJson(JSONObject json) throws JSONException
    {
        int radiusInMetres = json.getInt("radiusInMetres");
        JSONArray pointsJson = json.getJSONArray("points");
        // An empty point array yields null instead of a geofence; Geofence.listFromJson skips
        // nulls.
        if (pointsJson.length() == 0)
        {
            return null;
        }
        List points = GeofencePoint.listFromJson(pointsJson);

        return new CorridorGeofence(points, radiusInMetres);
    }

    public boolean containsLocation(Location location)
    {
        if (this.points.size() == 0)
        {
            return false;
        }

        PlanarPoint pp = toPlanarPoint(location);

        return isNearPath(pp, this.radiusInMetres);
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

        // An accuracy larger than the radius leaves no room for a definite answer. With radius 50
        // and accuracy 20, the location must lie within 30 of the path; with accuracy 60, the
        // result is false.
        if (location.getAccuracy() > this.radiusInMetres)
        {
            return false;
        }

        PlanarPoint pp = toPlanarPoint(location);

        return isNearPath(pp, this.radiusInMetres - location.getAccuracy());
    }

    public boolean isPossiblyInside(Location location)
    {
        if (this.points.size() == 0)
        {
            return false;
        }
        if (!location.hasAccuracy())
        {
            // Without an accuracy value the location cannot be ruled out, so it counts as possibly
            // inside.
            return true;
        }

        PlanarPoint pp = toPlanarPoint(location);

        // Widens the band by the accuracy; for example, radius 50 and accuracy 20 test a range of
        // 70.
        return isNearPath(pp, this.radiusInMetres + location.getAccuracy());
    }

    public String toString()
    {
        return "CorridorGeofence[, radiusInMetres=" + this.radiusInMetres + ", geofencePoints=" + this.points + "]";
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(this.radiusInMetres);
        parcel.writeList(this.points);
    }
}

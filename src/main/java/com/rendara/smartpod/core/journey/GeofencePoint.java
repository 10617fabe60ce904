/*
 * An immutable latitude/longitude pair that can be read from JSON or a Parcel and can measure
 * signed east and north offsets to another position. The offsets come from
 * GeoDistance.computeDistance, whose first two array slots are read as distance and bearing. The
 * half of the compass the bearing falls in picks the sign. BaseGeofence uses these offsets to
 * project points onto a plane centred on a geofence's first point.
 */
package com.rendara.smartpod.core.journey;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.device.GeoDistance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofencePoint implements Parcelable
{
    private final double latitude;
    private final double longitude;
    public static final Parcelable.Creator<GeofencePoint> CREATOR = new Parcelable.Creator<GeofencePoint>()
    {
        public GeofencePoint createFromParcel(Parcel parcel)
        {
            return new GeofencePoint(parcel);
        }

        public GeofencePoint[] newArray(int size)
        {
            return new GeofencePoint[size];
        }
    };

    public GeofencePoint(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeofencePoint(Parcel parcel)
    {
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }

    public static GeofencePoint fromJson(JSONObject json) throws JSONException
    {
        double latitude = json.getDouble("latitude");
        double longitude = json.getDouble("longitude");
        return new GeofencePoint(latitude, longitude);
    }

    /**
     * Every entry must parse; a missing latitude or longitude throws JSONException for the whole
     * array.
     */
    public static List listFromJson(JSONArray json) throws JSONException
    {
        List result = new ArrayList();
        for (int i = 0; i < json.length(); i++)
        {
            result.add(fromJson(json.getJSONObject(i)));
        }
        return result;
    }

    public double eastingTo(double latitude, double longitude)
    {
        // The east-west distance is measured along two parallels, this point's latitude and the
        // target's, and the longer one is kept. The two can differ because a given longitude
        // difference spans different distances at different latitudes.
        float[] distance = new float[2];
        GeoDistance.computeDistance(this.latitude, this.longitude, this.latitude, longitude, distance);
        float paramToDistance = distance[0];
        float paramToBearing = distance[1];

        GeoDistance.computeDistance(latitude, this.longitude, latitude, longitude, distance);
        float latitudeToDistance = distance[0];
        float latitudeToBearing = distance[1];
        if (latitudeToDistance > paramToDistance)
        {
            paramToDistance = latitudeToDistance;
            paramToBearing = latitudeToBearing;
        }

        // A bearing from 0 to 180 points east and gives a positive easting; any other bearing
        // gives a negative one.
        if ((paramToBearing >= 0.0F) && (paramToBearing <= 180.0F))
        {
            return paramToDistance;
        }

        return -1.0F * paramToDistance;
    }

    public double eastingToPoint(GeofencePoint point)
    {
        return eastingTo(point.getLatitude(), point.getLongitude());
    }

    public double northingTo(double latitude, double longitude)
    {
        float[] distance = new float[2];
        // Measures along this point's meridian from its own latitude to the target's, so the
        // target's longitude does not affect the result.
        GeoDistance.computeDistance(this.latitude, this.longitude, latitude, this.longitude, distance);
        float paramToDistance = distance[0];
        float paramToBearing = distance[1];

        // A bearing strictly between 90 and 270 points south and makes the northing negative.
        if ((paramToBearing > 90.0F) && (paramToBearing < 270.0F))
        {
            return -1.0F * paramToDistance;
        }
        return paramToDistance;
    }

    public int describeContents()
    {
        return 0;
    }

    public double northingToPoint(GeofencePoint point)
    {
        return northingTo(point.getLatitude(), point.getLongitude());
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public String toString()
    {
        return "GeofencePoint[latitude=" + getLatitude() + ", longitude=" + getLongitude() + "]";
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Latitude is written before longitude, matching the Parcel constructor's read order.
        parcel.writeDouble(getLatitude());
        parcel.writeDouble(getLongitude());
    }
}

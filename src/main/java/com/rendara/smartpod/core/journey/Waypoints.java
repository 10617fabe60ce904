/*
 * Holds points as one flat double array in which latitude and longitude alternate. It is built
 * either from parallel latitudes and longitudes JSON arrays or from a Parcel. getCoordinates
 * returns that array as stored, so its length is twice the point count.
 */
package com.rendara.smartpod.core.journey;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Waypoints implements Parcelable
{
    private final double[] coordinates;

    public Waypoints(double[] coordinates)
    {
        this.coordinates = coordinates;
    }

    public Waypoints(Parcel parcel)
    {
        coordinates = parcel.createDoubleArray();
    }

    public static Waypoints fromJson(JSONObject obj) throws JSONException
    {
        JSONArray json_latitudes = obj.getJSONArray("latitudes");
        JSONArray json_longitudes = obj.getJSONArray("longitudes");

        // Latitude and longitude pairs are stored interleaved
        double[] coordinates = new double[json_latitudes.length() * 2];

        // The loop is bounded by latitudes only, so extra longitudes are ignored and too few
        // longitudes make getDouble throw JSONException. For example, latitudes [1, 2] and
        // longitudes [3, 4] give [1, 3, 2, 4].
        for (int i = 0; i < json_latitudes.length(); i++)
        {
            coordinates[i*2] = json_latitudes.getDouble(i);
            coordinates[i*2 + 1] = json_longitudes.getDouble(i);
        }

        return new Waypoints(coordinates);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public double[] getCoordinates()
    {
        return coordinates;
    }

    @Override
    public void writeToParcel(Parcel out, int i)
    {
        // Pairs with createDoubleArray in the Parcel constructor.
        out.writeDoubleArray(coordinates);
    }

    public static final Creator<Waypoints> CREATOR = new Creator<Waypoints>()
    {
        @Override
        public Waypoints createFromParcel(Parcel in)
        {
            return new Waypoints(in);
        }

        @Override
        public Waypoints[] newArray(int size)
        {
            return new Waypoints[size];
        }
    };
}

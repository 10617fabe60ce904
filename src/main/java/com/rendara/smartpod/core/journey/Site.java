/*
 * Parcelable model of a site: an id, a name, address lines, and a latitude and longitude. fromJson
 * reads the ID, name, address, latitude and longitude keys, and copies the address JSON array into
 * a String array. getFormattedAddress joins those lines with newlines. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.rendara.smartpod.core.journey;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Site implements Parcelable
{
    private String siteId = "";

    private String name = "";

    private String[] address = null;

    private double latitude = 0;

    private double longitude = 0;

    public Site(String siteId, String name, String[] address, double latitude, double longitude)
    {
        this.siteId = siteId;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Site(Parcel parcel)
    {
        siteId = parcel.readString();
        name = parcel.readString();
        // Pairs with writeStringArray in writeToParcel.
        address = parcel.createStringArray();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
    }

    /**
     * Puts the delimiter only between items, since the flag is true for the first item alone. For
     * example, {"a", "b", "c"} with "," gives "a,b,c", and an empty array gives an empty string.
     */
    public static String join(String[] a, String delimiter)
    {
        StringBuilder sb = new StringBuilder();

        boolean flag = true;

        for (String item : a)
        {
            if (flag)
            {
               flag = false;
            }
            else
            {
               sb.append(delimiter);
            }

            sb.append(item);
        }

        return sb.toString();
    }

    public static Site fromJson(JSONObject obj) throws JSONException
    {
        String siteId = obj.getString("ID");

        String name = obj.getString("name");

        JSONArray json_address = obj.getJSONArray("address");
        // Sized from the JSON array, so an empty address array gives a zero-length array and an
        // empty formatted address.
        String[] address = new String[json_address.length()];
        for (int i = 0; i < json_address.length(); i++)
        {
            address[i] = json_address.getString(i);
        }

        double latitude = obj.getDouble("latitude");

        double longitude = obj.getDouble("longitude");

        return new Site(siteId, name, address, latitude, longitude);
    }

    public String[] getAddress()
    {
        return address;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getFormattedAddress()
    {
        return join(getAddress(), "\n");
    }

    public String getSiteId()
    {
        return siteId;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The site's position as a map point (the offline map screens mark sites with it).
     */
    public com.rendara.smartpod.GeoPoint getLocation()
    {
        return new com.rendara.smartpod.GeoPoint(latitude, longitude);
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Writes in the order siteId, name, address, latitude, longitude, which the Parcel
        // constructor reads back the same way.
        out.writeString(this.getSiteId());
        out.writeString(this.getName());
        out.writeStringArray(this.getAddress());
        out.writeDouble(this.getLatitude());
        out.writeDouble(this.getLongitude());
    }

    public static final Creator<Site> CREATOR = new Creator<Site>()
    {
        @Override
        public Site createFromParcel(Parcel in)
        {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size)
        {
            return new Site[size];
        }
    };
}

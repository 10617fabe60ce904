/*
 * Model of a journey: an id, a route id, an alias and an ordered list of site visits, built either
 * from JSON with fromJson or from a Parcel. fromJson reads journeyID, routeID, journeyAlias and
 * siteVisits, and hands each visit to SiteVisit.fromJson. A missing key anywhere throws
 * JSONException to the caller. getAllWaypoints joins the interleaved coordinate arrays of all
 * visits into one array, in visit order.
 */
package com.rendara.smartpod.core.journey;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Journey implements Parcelable
{
    public static final Creator<Journey> CREATOR = new Creator<Journey>()
    {
        @Override
        public Journey createFromParcel(Parcel in)
        {
            return new Journey(in);
        }

        @Override
        public Journey[] newArray(int size)
        {
            return new Journey[size];
        }
    };

    private final int journeyId;

    private final String routeId;

    private final String journeyAlias;

    private final List<SiteVisit> siteVisits;

    public Journey(int journeyId, String routeId, String journeyAlias, List<SiteVisit> siteVisits)
    {
        this.journeyId = journeyId;
        this.routeId = routeId;
        this.journeyAlias = journeyAlias;
        this.siteVisits = siteVisits;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    public Journey(Parcel parcel)
    {
        journeyId = parcel.readInt();
        routeId = parcel.readString();
        journeyAlias = parcel.readString();

        siteVisits = new ArrayList<SiteVisit>();
        // readList fills the new list, using SiteVisit's class loader so that each element's
        // CREATOR can be found.
        parcel.readList(siteVisits, SiteVisit.class.getClassLoader());
    }

    public static Journey fromJson(JSONObject obj) throws JSONException
    {
        int journeyId = obj.getInt("journeyID");
        String routeId = obj.getString("routeID");
        String journeyAlias = obj.getString("journeyAlias");

        JSONArray json_sitevisits = obj.getJSONArray("siteVisits");

        List<SiteVisit> siteVisits = new ArrayList<SiteVisit>();
        for (int i = 0; i < json_sitevisits.length(); i++)
        {
            SiteVisit siteVisit = SiteVisit.fromJson(json_sitevisits.getJSONObject(i));
            siteVisits.add(siteVisit);
        }

        return new Journey(journeyId, routeId, journeyAlias, siteVisits);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getJourneyAlias()
    {
        return journeyAlias;
    }

    /**
     * Works in two passes: the first sums each visit's coordinate count to size the result, and
     * the second copies each array at a running offset. For example, visits with 4 and 2 values
     * give an array of 6, with the second visit's values copied at index 4. A journey with no
     * visits gives an empty array.
     */
    public double[] getAllWaypoints()
    {
        int newLength = 0;

        for (SiteVisit siteVisit : siteVisits)
        {
            newLength += siteVisit.getWaypoints().getCoordinates().length;
        }

        double[] waypoints = new double[newLength];

        int currentPosition = 0;
        for (SiteVisit siteVisit : siteVisits)
        {
            double[] coordinates = siteVisit.getWaypoints().getCoordinates();

            // Empty arrays are skipped; they would add nothing to the result.
            if (coordinates.length > 0)
            {
                System.arraycopy(coordinates, 0, waypoints, currentPosition, coordinates.length);
                currentPosition += coordinates.length;
            }
        }

        return waypoints;
    }

    public List<SiteVisit> getSiteVisits()
    {
        // Returns the list itself, so changes a caller makes are seen by this journey.
        return siteVisits;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(journeyId);
        parcel.writeString(routeId);
        parcel.writeString(journeyAlias);
        parcel.writeList(siteVisits);
    }
}

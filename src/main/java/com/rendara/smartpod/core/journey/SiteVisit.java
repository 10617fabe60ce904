/*
 * Parcelable pairing of a journey drop id with its Site and Waypoints. fromJson reads
 * journeyDropID and passes the site and waypoints objects to Site.fromJson and Waypoints.fromJson.
 * A missing key at any level therefore throws JSONException to the caller. The Parcel constructor
 * and writeToParcel keep the same order: id, site, waypoints.
 */
package com.rendara.smartpod.core.journey;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteVisit implements Parcelable
{
    /**
     * No getter reads this field; it is set by fromJson or the Parcel constructor and carried only
     * through writeToParcel.
     */
    private final int journeyDropId;

    private final Site site;

    private final Waypoints waypoints;

    public SiteVisit(int journeyDropId, Site site, Waypoints waypoints)
    {
        this.journeyDropId = journeyDropId;
        this.site = site;
        this.waypoints = waypoints;
    }

    public SiteVisit(Parcel parcel)
    {
        journeyDropId = parcel.readInt();

        // Each readParcelable uses its class's loader and matches the writeParcelable calls in
        // writeToParcel, in the same order.
        site = parcel.readParcelable(Site.class.getClassLoader());

        waypoints = parcel.readParcelable(Waypoints.class.getClassLoader());
    }

    public static SiteVisit fromJson(JSONObject obj) throws JSONException
    {
        int journeyDropId = obj.getInt("journeyDropID");

        Site site = Site.fromJson(obj.getJSONObject("site"));

        Waypoints waypoints = Waypoints.fromJson(obj.getJSONObject("waypoints"));

        return new SiteVisit(journeyDropId, site, waypoints);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Site getSite()
    {
        return site;
    }

    public Waypoints getWaypoints()
    {
        return waypoints;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(journeyDropId);
        parcel.writeParcelable(site, flags);
        parcel.writeParcelable(waypoints, flags);
    }

    public static final Creator<SiteVisit> CREATOR = new Creator<SiteVisit>()
    {
        @Override
        public SiteVisit createFromParcel(Parcel in)
        {
            return new SiteVisit(in);
        }

        @Override
        public SiteVisit[] newArray(int size)
        {
            return new SiteVisit[size];
        }
    };
}

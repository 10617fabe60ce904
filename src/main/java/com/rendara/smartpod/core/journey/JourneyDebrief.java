/*
 * Parcelable wrapper around a single Journey that exposes its site visits and combined waypoints.
 * Separately, it returns the pending debriefs held by PendingDebriefStore. fromJson parses the
 * same JSON object a Journey does, with no extra wrapping level.
 */
package com.rendara.smartpod.core.journey;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.rendara.smartpod.PendingDebriefStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JourneyDebrief implements Parcelable
{
    public static final Creator<JourneyDebrief> CREATOR = new Creator<JourneyDebrief>()
    {
        @Override
        public JourneyDebrief createFromParcel(Parcel in)
        {
            return new JourneyDebrief(in);
        }

        @Override
        public JourneyDebrief[] newArray(int size)
        {
            return new JourneyDebrief[size];
        }
    };

    private final Journey journey;

    public JourneyDebrief(Parcel parcel)
    {
        // Pairs with writeParcelable in writeToParcel; Journey's class loader lets the nested
        // CREATOR be found.
        journey = parcel.readParcelable(Journey.class.getClassLoader());
    }

    public JourneyDebrief(Journey journey)
    {
        this.journey = journey;
    }

    public static JourneyDebrief fromJson(JSONObject obj) throws JSONException
    {
        Journey journey = Journey.fromJson(obj);
        return new JourneyDebrief(journey);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Journey getJourney()
    {
        return journey;
    }

    public List<PendingDebriefStore.PendingDebrief> getPendingItems(Context context)
    {
        // Comes from the store instance for the given context and does not depend on the wrapped
        // journey.
        return PendingDebriefStore.getInstance(context).getPendingDebriefs();
    }

    public double[] getCoordinates()
    {
        return journey.getAllWaypoints();
    }

    public List<SiteVisit> getSiteVisits()
    {
        return journey.getSiteVisits();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeParcelable(journey, i);
    }
}

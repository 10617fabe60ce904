/*
 * Abstract base for geofences with three containment tests. It also provides the factory that
 * builds a radial, polygon or corridor geofence from JSON by matching its shape string against the
 * GeofenceShape values.
 */
package com.rendara.smartpod.core.journey;

import geofence.GeofenceShape;

import android.location.Location;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Geofence implements Parcelable
{
    public abstract boolean containsLocation(Location paramLocation);

    public abstract boolean isDefinitelyInside(Location paramLocation);

    public abstract boolean isPossiblyInside(Location paramLocation);

    public static Geofence fromJson(JSONObject json) throws JSONException
    {
        String shape = json.getString("shape");
        if (GeofenceShape.RADIAL.toString().equals(shape))
        {
            return RadialGeofence.fromJson(json);
        }
        if (GeofenceShape.POLYGON.toString().equals(shape))
        {
            return PolygonGeofence.fromJson(json);
        }
        if (GeofenceShape.CORRIDOR.toString().equals(shape))
        {
            return CorridorGeofence.fromJson(json);
        }

        // An unknown shape yields null instead of throwing.
        return null;
    }

    /**
     * Null results, from unknown shapes or from shapes whose factory returns null, are left out,
     * so the list can be shorter than the JSON array. A malformed entry throws JSONException and
     * stops the whole parse.
     */
    public static List listFromJson(JSONArray json) throws JSONException
    {
        List result = new ArrayList();
        for (int i = 0; i < json.length(); i++)
        {
            Geofence geofence = fromJson(json.getJSONObject(i));
            if (geofence != null)
            {
                result.add(geofence);
            }
        }
        return result;
    }
}

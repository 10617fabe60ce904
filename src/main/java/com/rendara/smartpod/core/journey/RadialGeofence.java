/*
 * Models a circular geofence as a radius in metres around one centre point, built from JSON or a
 * Parcel, and tests whether a Location falls inside it. Both constructors copy the centre's
 * latitude and longitude into a Location, so every check measures distance with
 * GeoDistance.locationDistance. The three checks differ in how they use the fix's accuracy radius:
 * containsLocation ignores it, isDefinitelyInside needs the whole accuracy circle inside the
 * fence, and isPossiblyInside accepts any overlap. writeToParcel writes the radius and then the
 * centre, the same order the Parcel constructor reads them.
 */
package com.rendara.smartpod.core.journey;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import app.device.GeoDistance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Models an area of interest as a centre GeofencePoint and a radius in metres.
 */
public class RadialGeofence extends Geofence {
    private final int radiusInMetres;
    private final GeofencePoint centre;
    /**
     * Built once per instance, so each check reuses it instead of making a Location from the
     * centre on every call.
     */
    private final Location centreLocation;

    public static RadialGeofence fromJson(JSONObject jsonObject) throws JSONException {
        int radiusInMetres = jsonObject.getInt("radiusInMetres");
        JSONArray pointsJson = jsonObject.getJSONArray("points");
        // A points array that is empty or has several entries gives null instead of an exception,
        // so callers must handle a null geofence.
        if (pointsJson.length() != 1) {
            return null;
        }
        GeofencePoint centre = GeofencePoint.fromJson(pointsJson.getJSONObject(0));
        return new RadialGeofence(radiusInMetres, centre);
    }

    public RadialGeofence(int radiusInMetres, GeofencePoint centre) {
        this.centreLocation = new Location(LocationManager.GPS_PROVIDER);

        this.radiusInMetres = radiusInMetres;
        this.centre = centre;
        this.centreLocation.setLatitude(centre.getLatitude());
        this.centreLocation.setLongitude(centre.getLongitude());
    }

    public RadialGeofence(Parcel in) {
        this.centreLocation = new Location(LocationManager.GPS_PROVIDER);

        // Reads in the same order writeToParcel writes: the radius int first, then the centre
        // Parcelable.
        this.radiusInMetres = in.readInt();
        this.centre = in.readParcelable(GeofencePoint.class.getClassLoader());
        this.centreLocation.setLatitude(centre.getLatitude());
        this.centreLocation.setLongitude(centre.getLongitude());
    }

    public static final Parcelable.Creator<RadialGeofence> CREATOR = new Parcelable.Creator<RadialGeofence>() {
        @Override
        public RadialGeofence createFromParcel(Parcel in) {
            return new RadialGeofence(in);
        }

        @Override
        public RadialGeofence[] newArray(int size) {
            return new RadialGeofence[size];
        }
    };

    public int getRadiusInMetres() {
        return radiusInMetres;
    }

    @Override
    public boolean containsLocation(Location location) {
        return GeoDistance.locationDistance(centreLocation, location) <= radiusInMetres;
    }

    @Override
    public boolean isDefinitelyInside(Location location) {
        if (!location.hasAccuracy()) {
            return false;
        }
        // Example: radius 100, distance 70 and accuracy 20 give 90 ≤ 100, so the fix is definitely
        // inside; with accuracy 40 the sum is 110 and the result is false.
        return GeoDistance.locationDistance(centreLocation, location) + location.getAccuracy() <= radiusInMetres;
    }

    @Override
    public boolean isPossiblyInside(Location location) {
        if (!location.hasAccuracy()) {
            // With no accuracy known the fix cannot be ruled out, so this returns true, the
            // opposite default to isDefinitelyInside.
            return true;
        }
        return GeoDistance.locationDistance(centreLocation, location) <= radiusInMetres + location.getAccuracy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getRadiusInMetres());
        dest.writeParcelable(centre, flags);
    }

    @Override
    public String toString() {
        return "RadialGeofence" +
                "[" +
                ", radiusInMetres=" + this.radiusInMetres +
                ", centre=" + this.centre +
                ']';
    }
}

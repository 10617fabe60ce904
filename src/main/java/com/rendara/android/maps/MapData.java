/*
 * Holds a description of a map screen built from JSON: a header, back-button text, an info-window
 * switch and a list of MapMarker pins. fromJson builds it from the plugin's argument object.
 * writeToParcel and the Parcel constructor carry it inside an Intent to the map activity, whose
 * fragment reads the fields to draw the pins. Both parcel paths must write and read the fields in
 * the same order.
 */
package com.rendara.android.maps;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapData implements Parcelable {
    public String headerTitle;
    public String backButtonText;
    public boolean disableInfoWindow;
    /**
     * Raw list of MapMarker objects, so callers cast each element. It starts empty so the Parcel
     * constructor can fill it in place with readList.
     */
    public List markers = new ArrayList();

    public static class MapMarker implements Parcelable {
        public double latitude;
        public double longitude;
        public String iconType;
        public String iconTitle;
        public String infoTitle;
        public boolean autoSelect;
        public boolean isFaint;
        public String infoDescription;

        /**
         * Every key is read with a required getter, so a missing or mistyped field throws
         * JSONException and no marker is returned.
         */
        public static MapMarker fromJson(JSONObject json) throws JSONException {
            MapMarker marker = new MapMarker();

            marker.latitude = json.getDouble("latitude");
            marker.longitude = json.getDouble("longitude");
            marker.iconType = json.getString("iconType");
            marker.iconTitle = json.getString("iconTitle");
            marker.infoTitle = json.getString("infoTitle");
            marker.autoSelect = json.getBoolean("autoSelect");
            marker.isFaint = json.getBoolean("isFaint");

            // The description arrives as an array of lines; join them with CRLF.
            JSONArray infoDescLines = json.getJSONArray("infoDescLines");
            // The first flag keeps the separator off the front: ["a", "b", "c"] becomes
            // "a\r\nb\r\nc", and an empty array gives an empty string.
            boolean first = true;
            StringBuilder infoDescription = new StringBuilder();
            for(int i = 0; i < infoDescLines.length(); i++) {
                String line = infoDescLines.getString(i);
                if(first) {
                    infoDescription.append(line);
                    first = false;
                } else {
                    infoDescription.append("\r\n");
                    infoDescription.append(line);
                }
            }
            marker.infoDescription = infoDescription.toString();
            return marker;
        }

        // Simple-to-parcel
        public static final Creator<MapMarker> CREATOR = new Creator<MapMarker>() {
            @Override
            public MapMarker createFromParcel(Parcel parcel) {
                return new MapMarker(parcel);
            }

            @Override
            public MapMarker[] newArray(int i) {
                return new MapMarker[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The order here must match the Parcel constructor exactly, because a Parcel holds
            // values without names. Booleans travel as the ints 1 or 0.
            out.writeDouble(latitude);
            out.writeDouble(longitude);
            out.writeString(iconType);
            out.writeString(iconTitle);
            out.writeString(infoTitle);
            out.writeInt(autoSelect ? 1 : 0);
            out.writeInt(isFaint ? 1 : 0);
            out.writeString(infoDescription);
        }

        // Parcel constructor
        public MapMarker(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            iconType = in.readString();
            iconTitle = in.readString();
            infoTitle = in.readString();
            // Any non-zero int reads back as true, matching the 1 or 0 written by writeToParcel.
            autoSelect = in.readInt() != 0;
            isFaint = in.readInt() != 0;
            infoDescription = in.readString();
        }

        // The empty constructor, used by fromJson.
        public MapMarker() {}
    }

    // Simple-to-parcel
    public static final Creator<MapData> CREATOR = new Creator<MapData>() {
        @Override
        public MapData createFromParcel(Parcel parcel) {
            return new MapData(parcel);
        }

        @Override
        public MapData[] newArray(int i) {
            return new MapData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(headerTitle);
        out.writeString(backButtonText);
        out.writeInt(disableInfoWindow ? 1 : 0);
        // writeList records each marker's class, so readList can rebuild MapMarker instances with
        // the class loader passed in the Parcel constructor.
        out.writeList(markers);
    }

    // Parcel constructor
    public MapData(Parcel in) {
        headerTitle = in.readString();
        backButtonText = in.readString();
        disableInfoWindow = in.readInt() != 0;
        // readList appends into the empty list made by the field initializer, so markers ends up
        // holding exactly the parceled entries.
        in.readList(markers, MapMarker.class.getClassLoader());
    }

    // The empty constructor, used by fromJson.
    public MapData() {}

    /**
     * All three top-level keys and the markers array are required, and one bad marker aborts the
     * whole parse with JSONException. The new list is presized to the array length and replaces
     * the default empty list.
     */
    public static MapData fromJson(JSONObject json) throws JSONException {
        MapData data = new MapData();
        data.headerTitle = json.getString("headerTitle");
        data.backButtonText = json.getString("backButtonText");
        data.disableInfoWindow = json.getBoolean("disableInfoWindow");

        JSONArray markers = json.getJSONArray("markers");
        List dataMarkers = new ArrayList(markers.length());
        for(int i = 0; i < markers.length(); i++) {
            dataMarkers.add(MapMarker.fromJson(markers.getJSONObject(i)));
        }
        data.markers = dataMarkers;
        return data;
    }
}

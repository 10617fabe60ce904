/*
 * Builds the JSON body for one event through chained setters, each writing straight into one
 * shared JSONObject that starts with deviceType "Smartphone". build adds a nested GPS CNO summary
 * only when enableCnoStats was called and setCnoSample was given a non-null source. It returns
 * that same object, not a copy.
 */
package com.rendara.smartpod;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayloadBuilder {

    private static final String[] payloadFieldNames = {
            "deviceID",
            "eventCode",
            "eventDateTime",
            "odometerInMetres",
            "gpsFix",
            "trackerBatteryPercent",
            "latitude",
            "longitude",
    };
    /**
     * Every setter writes here, so setting a field twice keeps the last value.
     */
    private final JSONObject payload = new JSONObject();
    private RollingAverage cnoStats;
    /**
     * If true the build will include GPS CNO stats in the payload.
     */
    private boolean hasCnoStats = false;

    public EventPayloadBuilder() throws JSONException {
        payload.put("deviceType", "Smartphone");
    }

    public JSONObject build() throws JSONException {
        if (hasCnoStats && cnoStats != null) {
            JSONObject gpsCnoStats = new JSONObject();
            // Averages are scaled by 1000 and truncated, so 35.4567 becomes 35456. Calling build
            // again overwrites averageGPSCNO from the current stats.
            gpsCnoStats.put("averageCNOoverMultipleHours", (int) (cnoStats.getAverage() * 1000.0));
            gpsCnoStats.put("hoursInSample", cnoStats.getBucketCount());
            gpsCnoStats.put("averageCNOOverLastHour", (int) (cnoStats.getFirstBucketAverage() * 1000.0));
            gpsCnoStats.put("samplesInLastHour", (int) cnoStats.getFirstBucketCount());
            payload.put("averageGPSCNO", gpsCnoStats);
        }
        return payload;
    }

    public EventPayloadBuilder setGpsFix(boolean fix) throws JSONException {
        payload.put("gpsFix", fix);
        return this;
    }

    public EventPayloadBuilder enableCnoStats() {
        hasCnoStats = true;
        return this;
    }

    public EventPayloadBuilder setEventDateTime(long ms) throws JSONException {
        // Wraps the millisecond value as text, so 1000 becomes "/Date(1000)/".
        payload.put("eventDateTime", "/Date(" + ms + ")/");
        return this;
    }

    public EventPayloadBuilder setOdometerInMetres(float metres) throws JSONException {
        payload.put("odometerInMetres", metres);
        return this;
    }

    public EventPayloadBuilder setTrackerBatteryPercent(float percent) throws JSONException {
        payload.put("trackerBatteryPercent", percent);
        return this;
    }

    public EventPayloadBuilder setEventCode(EventCode eventCode) throws JSONException {
        payload.put("eventCode", eventCode.getCode());
        return this;
    }

    public EventPayloadBuilder setCnoSample(RollingAverage cno) throws JSONException {
        // A null source is ignored. A non-null source with a last value writes averageCNO, scaled
        // by 1000 and truncated. The source is kept for build even when its last value is null.
        if (cno != null) {
            Double value = cno.getLastValue();
            if (value != null) {
                payload.put("averageCNO", (int) (value * 1000));
            }
            cnoStats = cno;
        }
        return this;
    }

    public EventPayloadBuilder setLocation(Location location) throws JSONException {
        payload.put("latitude", location.getLatitude());
        payload.put("longitude", location.getLongitude());
        // The satellite count is added only when above zero. Speed, course and accuracy are added
        // only when the location has them, and course is truncated, so 271.8 becomes 271.
        if (location.getExtras() != null && location.getExtras().getInt("satellites", 0) > 0) {
            payload.put("gpsNoOfSatellites", location.getExtras().getInt("satellites", 0));
        }
        if (location.hasSpeed()) {
            payload.put("speedInMetresPerSecond", location.getSpeed());
        }
        if (location.hasBearing()) {
            payload.put("course", (int) location.getBearing());
        }
        if (location.hasAccuracy()) {
            payload.put("hacc", location.getAccuracy());
        }
        return this;
    }

    public EventPayloadBuilder setDeviceId(String deviceId) throws JSONException {
        payload.put("deviceID", deviceId);
        return this;
    }


}

package com.rendara.smartpod;

import app.database.AppDatabase;
import app.database.TrackingActualsTable;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton holding the fixes and events for the current phase. Each fix is also written to
 * TrackingActualsTable so the journey survives a restart.
 */
public class TrackingJourneyActualsManager {
    static private TrackingJourneyActualsManager instance = null;

    // The list of journey actuals fixes for the current phase
    private final List<LocationFix> locations = new ArrayList<>();
    // Any other events (eg. arrivals) that have occurred during this phase
    private final List<JourneyEvent> events = new ArrayList<>();
    // The phase these locations and events are for
    private int currentPhase;

    private final TrackingActualsTable journeyStore;

    // Constructor restores the stored arrival count on a restart
    private TrackingJourneyActualsManager(Context context) {
        journeyStore = AppDatabase.getInstance(context).getTrackingTable();

        // The stored count is the fix index saved by onSiteArrival. It is restored as a phase 1
        // arrival event with drop id 0 and timestamp 0.
        int arrivals = TrackingServiceController.getStoredCount(context);
        if (arrivals > 0) {
            events.add(new JourneyEvent(1, 0, EventCode.Generic_Arrival, 0, arrivals));
        }
    }

    // Acquire or create a singleton
    static public synchronized TrackingJourneyActualsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingJourneyActualsManager(context);
        }

        return instance;
    }

    /**
     * Replaces the in-memory fixes with those stored for the phase. Events are left as they are.
     */
    private void restartPhase(int phase) {
        currentPhase = phase;

        locations.clear();
        journeyStore.loadJourney(locations, phase);
    }

    /**
     * Leaves currentPhase and the stored arrival count untouched.
     */
    public void clear() {
        locations.clear();
        events.clear();
        journeyStore.clearAll();
    }

    // Add a LocationFix
    public LocationFix addLocation(Location location, boolean sentFIX) {

        // Uses the time of recording, not location.getTime().
        Date fixTimestamp = new Date();

        LocationFix quantisedClone = new LocationFix(location, fixTimestamp.getTime(), sentFIX);
        locations.add(quantisedClone);

        // currentPhase is 0 until startTracking has run.
        journeyStore.insertActualRecord(currentPhase, quantisedClone);
        return quantisedClone;
    }

    // Remove the last entry and add a LocationFix in its place
    public LocationFix replaceLastLocation(Location location, boolean sentFIX) {
        // The table row is deleted only when the list is non-empty, which keeps the list and the
        // table in step. With no fixes, this just adds.
        if (locations.size() > 0) {
            locations.remove(locations.size() - 1);
            journeyStore.deleteLastInserted();
        }

        return addLocation(location, sentFIX);
    }

    // Records an arrival event for the drop and stores the index of the last fix before it
    public void onSiteArrival(Context context, int journeyDropID) {

        FileLogger.printLog(Log.DEBUG, "TrackingJourneyActualsManager", "onSiteArrival(); journeyDropID: " + journeyDropID);

        // With 5 fixes this is 4. With no fixes it is clamped to 0, the same value as after a
        // single fix.
        int arrivedAtSiteAfterIdx = this.locations.size() - 1;
        Date arrivedAt = new Date();
        if(arrivedAtSiteAfterIdx < 0)
            arrivedAtSiteAfterIdx = 0;

        // Only the latest arrival's index is persisted, and the constructor restores it.
        TrackingServiceController.setStoredCount(context, arrivedAtSiteAfterIdx);
        this.events.add(new JourneyEvent(this.currentPhase, journeyDropID, EventCode.Generic_Arrival, arrivedAt.getTime(), arrivedAtSiteAfterIdx));
    }

    public void startTracking() {
        // Always phase 1.
        restartPhase(1);
    }

    // An event (eg. an arrival) recorded during a phase, with the number of fixes preceding it
    public static class JourneyEvent {
        public JourneyEvent(int type, int journeyDropId, EventCode arrivalType, long timestamp, int count) {
            this.type = type;
            this.journeyDropId = journeyDropId;
            this.arrivalType = arrivalType;
            this.timestamp = timestamp;
            this.count = count;
        }

        public int type;
        public int journeyDropId;
        public EventCode arrivalType;
        public long timestamp;
        public int count;
    }

    // A stored location fix; speed, bearing and accuracy are -1 when not available
    public static class LocationFix {
        public GeoPoint position;
        public long timestamp;
        public float speed = -1;
        public int bearing = -1;
        public int accuracy = -1;

        public boolean isFix;

        /**
         * Takes stored values as they are, so -1 for a missing speed, bearing or accuracy survives
         * a round trip.
         */
        public LocationFix(double lat, double lon, float speed, int bearing, int accuracy, boolean isFixHasValue, long ms) {
            this.position = new GeoPoint(lat, lon);
            this.timestamp = ms;
            this.speed = speed;
            this.bearing = bearing;
            this.accuracy = accuracy;
            this.isFix = isFixHasValue;
        }

        public LocationFix(Location location, long ms, boolean fix_has_value) {
            this.position = new GeoPoint(location.getLatitude(), location.getLongitude());
            this.timestamp = ms;
            if (location.hasSpeed())
                this.speed = location.getSpeed();
            if (location.hasBearing())
                this.bearing = (int) location.getBearing();
            if (location.hasAccuracy())
                this.accuracy = (int) location.getAccuracy();

            this.isFix = fix_has_value;
        }

        /**
         * Appends to the given list and returns that same list. A null or empty cursor leaves it
         * unchanged. The cursor is not closed here.
         */
        public static List<LocationFix> appendFromCursor(List<LocationFix> locations, int phase, Cursor cursor) {
            if (cursor != null && cursor.moveToFirst()) {
                int latIdx = cursor.getColumnIndex("lat");
                int lonIdx = cursor.getColumnIndex("lon");
                int timestampIdx = cursor.getColumnIndex("timestamp");
                int speedIdx = cursor.getColumnIndex("speed");
                int bearingIdx = cursor.getColumnIndex("bearing");
                int accuracyIdx = cursor.getColumnIndex("accuracy");
                int fixIdx = cursor.getColumnIndex("is_fix");
                do {
                    LocationFix fix = new LocationFix(
                            cursor.getDouble(latIdx),
                            cursor.getDouble(lonIdx),
                            cursor.getFloat(speedIdx),
                            cursor.getInt(bearingIdx),
                            cursor.getInt(accuracyIdx),
                            cursor.getInt(fixIdx) == 1,
                            cursor.getLong(timestampIdx));


                    locations.add(fix);
                } while (cursor.moveToNext());
            }

            return locations;
        }
    }
}

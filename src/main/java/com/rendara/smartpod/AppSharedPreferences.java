/*
 * Provides typed getters and setters over one private SharedPreferences file, fetched from the
 * Context on every call, so instances hold no state of their own. Compound values, namely file
 * check statuses and the last known location, are stored as JSON array strings with fixed
 * positions. Their readers return null when the string is absent, fails to parse or has the wrong
 * length. File check statuses use one key per URL, formed from a prefix, so
 * getAllFileCheckStatuses can find them all by scanning keys. Unexpected-error message ids form a
 * string set that is copied before changes and removed when empty.
 */
package com.rendara.smartpod;

import filecheck.ModifiedState;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AppSharedPreferences {

    private static final String SP_BLUETOOTH_HEADSET_MAC_ADDRESS = "bluetoothHeadsetMacAddress";
    private static final String SP_DETECT_SHORT_CALL_THRESHOLD = "detectShortCallThreshold";
    private static final String SP_DETECT_SHORT_CALL_ENABLED = "detectShortCallEnabled";
    private static final String SP_COPILOT_MAP_VERSION = "copilotMapVersion";
    private static final String SP_DSC_CONNECTION_FALLBACK_TO_PAIR_MODE = "dscConnectionFallbackToPairMode";
    private static final String SP_DAYNIGHTSTATE = "daynightstate";
    /**
     * The full key is this prefix plus url.toString(). getAllFileCheckStatuses strips the first 16
     * characters to recover the URL text.
     */
    private static final String SP_FILE_CHECK_STATUS = "fileCheckStatus_";
    private static final String SP_LAST_KNOWN_LOCATION = "lastKnownLocation";
    private static final String SP_IN_CALL_SCREEN_MODE = "inCallScreenMode";
    private static final String SP_MAPCORRECTIONS_CACHED_LAST_MODIFIED_TIME = "mapCorrectionsCachedLastModifiedTime";
    private static final String SP_POI_CACHED_LAST_MODIFIED_TIME = "poiCachedLastModifiedTime";
    private static final String SP_TRACKING_ACTUAL_DISTANCE_IN_METRES = "trackingActualDistanceInMetres";
    private static final String SP_TRACKING_ACTUAL_DISTANCE_IN_METRES_TIMESTAMP = "trackingActualDistanceInMetresTimestamp";
    private static final String SP_TRACKING_ACTUALS_LAST_ARRIVAL_INDEX = "trackingActualsLastArrivalIndex";
    private static final String SP_REST_QUEUE_UNEXPECTED_ERROR_MESSAGE_IDS = "restQueueUnexpectedErrorMessageIds";

    /**
     * Name of the file opened in MODE_PRIVATE by getPreferences. Every accessor here reads or
     * writes this one file.
     */
    public static final String SP_NAME = "smartPOD_sp";

    /**
     * No instance is cached. Each call asks the Context, so any number of AppSharedPreferences
     * objects see the same data.
     */
    SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }


    //***** getters *****//

    public String getCoPilotMapVersion(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getCoPilotMapVersion()");

        return getPreferences(context).getString(SP_COPILOT_MAP_VERSION, null);
    }

    public boolean getDSCConnectionFallbackToPairMode(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getDSCConnectionFallbackToPairMode()");

        return getPreferences(context).getBoolean(SP_DSC_CONNECTION_FALLBACK_TO_PAIR_MODE, false);   // default value is false
    }

    public DayNightState getDayNightState(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getDayNightState()");

        // The value stored is the enum name written by setDayNightState. A missing key falls back
        // to Unknown's name, and a stored text that matches no constant makes valueOf throw, which
        // is mapped to Unknown.
        try {
            // Create DayNightState from value stored in shared pref
            return DayNightState.valueOf(getPreferences(context).getString(SP_DAYNIGHTSTATE, DayNightState.Unknown.name()));
        } catch (IllegalArgumentException e) {
            return DayNightState.Unknown;
        }
    }

    public int getDetectShortCallThreshold(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getDetectShortCallThreshold()");

        // Returns 0 when no threshold has been stored.
        return getPreferences(context).getInt(SP_DETECT_SHORT_CALL_THRESHOLD, 0);
    }

    /**
     * Scans every stored status and compares downloadID with each status's lastModified value,
     * returning the first match. The order follows getAll's map, so it is not defined when two
     * statuses share the value. Every call reparses all entries, and null means no match.
     */
    public ModifiedState getFileCheckStatusByDownloadId(Context context, long downloadID) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getFileCheckStatus() downloadID = " + downloadID);

        for (ModifiedState fcs : getAllFileCheckStatuses(context)) {
            if (fcs.lastModified == downloadID) {
                return fcs;
            }
        }

        // nothing found
        return null;
    }

    public ModifiedState getFileCheckStatus(Context context, URL url) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getFileCheckStatus()");

        // Created up front, but returned only after all four fields have parsed.
        ModifiedState ans = new ModifiedState(url);

        String prefKey = SP_FILE_CHECK_STATUS + url.toString();
        String statusJSON = getPreferences(context).getString(prefKey, "");    // default value is an empty string
        if (!statusJSON.isEmpty()) {
            try {
                JSONArray statusJSONArray = new JSONArray(statusJSON);
                // Requires exactly four entries in the order setFileCheckStatus writes them. For
                // example, [10,20,30,true] gives requestTime 10, lastModified 20, lastCheckedAt 30
                // and modified true. Any other length falls through to null without logging.
                if (statusJSONArray.length() == 4) {
                    ans.requestTime = statusJSONArray.getLong(0);
                    ans.lastModified = statusJSONArray.getLong(1);
                    ans.lastCheckedAt = statusJSONArray.getLong(2);
                    ans.modified = statusJSONArray.getBoolean(3);
                    return ans;
                }
            } catch (JSONException e) {
                // A parse failure is only printed, and the method then returns null.
                e.printStackTrace();
            }
        }
        // nothing found
        return null;
    }

    public String getInCallScreenMode(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getInCallScreenMode()");

        // Returns "" when no mode has been stored.
        return getPreferences(context).getString(SP_IN_CALL_SCREEN_MODE, "");
    }

    Location getLastKnownLocation(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getLastKnownLocation()");

        // create a new location
        Location location = new Location(LocationManager.PASSIVE_PROVIDER);

        String locationJSON = getPreferences(context).getString(SP_LAST_KNOWN_LOCATION, "");      // default value is an empty string
        if (!locationJSON.isEmpty()) {
            try {
                JSONArray locationJSONArray = new JSONArray(locationJSON);
                // Expects [latitude, longitude, time]. For example, [1.5,2.5,1000] gives latitude
                // 1.5, longitude 2.5 and time 1000. Any other length returns null.
                if (locationJSONArray.length() == 3) {
                    location.setLatitude(locationJSONArray.getDouble(0));
                    location.setLongitude(locationJSONArray.getDouble(1));
                    location.setTime(locationJSONArray.getLong(2));
                    return location;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // nothing found
        return null;
    }

    public long getMapCorrectionsCachedLastModifiedTime(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getMapCorrectionsCachedLastModifiedTime()");

        return getPreferences(context).getLong(SP_MAPCORRECTIONS_CACHED_LAST_MODIFIED_TIME, 0);      // default value is 0
    }

    public long getPOICachedLastModifiedTime(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getPOICachedLastModifiedTime()");

        return getPreferences(context).getLong(SP_POI_CACHED_LAST_MODIFIED_TIME, 0);      // default value is 0
    }

    float getTrackingActualDistanceInMetres(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getTrackingActualDistanceInMetres()");

        // Returns 0 when unset. The setter for this value also writes the timestamp read by
        // getTrackingActualDistanceInMetresTimestamp.
        return getPreferences(context).getFloat(SP_TRACKING_ACTUAL_DISTANCE_IN_METRES, 0);   // default value is 0
    }

    /**
     * Get timestamp (epoch milliseconds) that total Actual Distance in metres was last set for
     * the operations currently being tracked.
     * @param context Context
     * @return Timestamp (epoch milliseconds) that total Actual Distance in metres was last set
     */
    long getTrackingActualDistanceInMetresTimestamp(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getTrackingActualDistanceInMetresTimestamp()");

        return getPreferences(context).getLong(SP_TRACKING_ACTUAL_DISTANCE_IN_METRES_TIMESTAMP, 0L);   // default value is 0
    }

    int getTrackingActualsLastArrivalIndex(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getTrackingActualsLastArrivalIndex()");

        return getPreferences(context).getInt(SP_TRACKING_ACTUALS_LAST_ARRIVAL_INDEX, 0);   // default value is 0
    }

    public boolean isDetectShortCallEnabled(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "isDetectShortCallEnabled()");

        return getPreferences(context).getBoolean(SP_DETECT_SHORT_CALL_ENABLED, false);   // default value is false
    }


    //***** setters *****//

    public void setBluetoothHeadsetMacAddress(Context context, String bluetoothHeadsetMacAddress) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setBluetoothHeadsetMacAddress(); BT headset MAC Address: " + bluetoothHeadsetMacAddress);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(SP_BLUETOOTH_HEADSET_MAC_ADDRESS, bluetoothHeadsetMacAddress);
        // commit writes synchronously and blocks the caller. setFileCheckStatus and
        // setLastKnownLocation use apply instead.
        editor.commit();
    }

    public void setCoPilotMapVersion(Context context, String coPilotMapVersion) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getCoPilotMapVersion(); coPilotMapVersion: " + coPilotMapVersion);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(SP_COPILOT_MAP_VERSION, coPilotMapVersion);
        editor.commit();
    }

    public void setDSCConnectionFallbackToPairMode(Context context, boolean useFallbackToPairMode) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setDSCConnectionFallbackToPairMode(); useFallbackToPairMode: " + useFallbackToPairMode);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(SP_DSC_CONNECTION_FALLBACK_TO_PAIR_MODE, useFallbackToPairMode);
        editor.commit();
    }

    public void setDayNightState(Context context, DayNightState newState) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setDayNightState(); state: " + newState);

        SharedPreferences.Editor editor = getEditor(context);
        // Stores name() so that getDayNightState can turn it back with valueOf. newState must not
        // be null, since name() is called on it.
        editor.putString(SP_DAYNIGHTSTATE, newState.name());
        editor.commit();
    }

    public void setDetectShortCallEnabled(Context context, boolean detectShortCallEnabled) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setDetectShortCallEnabled(); enabled: " + detectShortCallEnabled);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(SP_DETECT_SHORT_CALL_ENABLED, detectShortCallEnabled);
        editor.commit();
    }

    public void setDetectShortCallThreshold(Context context, int detectShortCallThreshold) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setDetectShortCallThreshold(); threshold: " + detectShortCallThreshold);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(SP_DETECT_SHORT_CALL_THRESHOLD, detectShortCallThreshold);
        editor.commit();
    }

    /**
     * A null state is ignored. The write order must match the indices read in getFileCheckStatus.
     */
    public void setFileCheckStatus(Context context, ModifiedState modifiedState) {
        if (modifiedState != null) {
            FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setFileCheckStatus(); url: " + modifiedState.url);

            JSONArray statusJSONArray = new JSONArray();
            statusJSONArray.put(modifiedState.requestTime);
            statusJSONArray.put(modifiedState.lastModified);
            statusJSONArray.put(modifiedState.lastCheckedAt);
            statusJSONArray.put(modifiedState.modified);
            SharedPreferences.Editor editor = getEditor(context);
            // url must be non-null. A second status for the same URL text overwrites the first.
            String key = SP_FILE_CHECK_STATUS + modifiedState.url.toString();
            editor.putString(key, statusJSONArray.toString());
            // apply updates the in-memory values at once and writes to disk in the background, so
            // later getters in the same process already see the new status.
            editor.apply();
        }
    }

    public void setInCallScreenMode(Context context, String inCallScreenMode) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setInCallScreenMode(); mode: " + inCallScreenMode);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(SP_IN_CALL_SCREEN_MODE, inCallScreenMode);
        editor.commit();
    }

    void setLastKnownLocation(Context context, Location location) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setLastKnownLocation(); location: " + location);

        // A null location is ignored and the stored one is kept.
        if (location != null) {
            JSONArray locationJSONArray = new JSONArray();
            // JSONArray.put(double) throws for NaN or infinite coordinates. In that case nothing
            // is written.
            try {
                locationJSONArray.put(location.getLatitude());
                locationJSONArray.put(location.getLongitude());
                locationJSONArray.put(location.getTime());
                SharedPreferences.Editor editor = getEditor(context);
                editor.putString(SP_LAST_KNOWN_LOCATION, locationJSONArray.toString());
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMapCorrectionsCachedLastModifiedTime(Context context, long mapCorrectionsCachedLastModifiedTImeAsLong) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setMapCorrectionsCachedLastModifiedTime(); lastModifiedTIme: " + mapCorrectionsCachedLastModifiedTImeAsLong);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(SP_MAPCORRECTIONS_CACHED_LAST_MODIFIED_TIME, mapCorrectionsCachedLastModifiedTImeAsLong);
        editor.commit();
    }

    public void setPOICachedLastModifiedTime(Context context, long poiCachedLastModifiedTImeAsLong) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setPOICachedLastModifiedTime(); lastModifiedTIme: " + poiCachedLastModifiedTImeAsLong);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(SP_POI_CACHED_LAST_MODIFIED_TIME, poiCachedLastModifiedTImeAsLong);
        editor.commit();
    }

    /**
     * Set the total Actual Distance in metres for the operations currently being tracked
     * @param context Context
     * @param trackingActualDistanceInMetresAsFloat
     */
    void setTrackingActualDistanceInMetres(Context context, float trackingActualDistanceInMetresAsFloat) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setTrackingActualDistanceInMetres(); trackingActualDistanceInMetres: " + trackingActualDistanceInMetresAsFloat);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(SP_TRACKING_ACTUAL_DISTANCE_IN_METRES, trackingActualDistanceInMetresAsFloat);
        // The timestamp goes into the same commit as the distance, so the two are stored together.
        editor.putLong(SP_TRACKING_ACTUAL_DISTANCE_IN_METRES_TIMESTAMP, System.currentTimeMillis());
        editor.commit();
    }

    void setTrackingActualsLastArrivalIndex(Context context, int trackingActualsLastArrivalIndexAsInt) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "setTrackingActualsLastArrivalIndex(); index: " + trackingActualsLastArrivalIndexAsInt);

        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(SP_TRACKING_ACTUALS_LAST_ARRIVAL_INDEX, trackingActualsLastArrivalIndexAsInt);
        editor.commit();
    }

    // ***** methods for unexpected error *****//

    boolean addRestQueueUnexpectedErrorMessageId(Context context, String messageId) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "addRestQueueUnexpectedErrorMessageId()");

        // Copied because the set returned by getStringSet must not be modified in place. Storing a
        // new set also lets the editor see a change.
        Set<String> messageIds = new HashSet<String>(getRestQueueUnexpectedErrorMessageIds(context));
        // add() returns false if the message id is already stored
        if(messageIds.add(messageId)) {
            saveRestQueueUnexpectedErrorMessageIds(context, messageIds);
            return true;
        }
        // A duplicate id leaves the stored set untouched.
        return false;
    }

    void clearRestQueueUnexpectedErrorMessageId(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "clearRestQueueUnexpectedErrorMessageId()");

        SharedPreferences.Editor editor = getEditor(context);
        // After removal, getRestQueueUnexpectedErrorMessageIds returns its empty default set.
        editor.remove(SP_REST_QUEUE_UNEXPECTED_ERROR_MESSAGE_IDS);
        editor.commit();

    }

    private Set getRestQueueUnexpectedErrorMessageIds(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getRestQueueUnexpectedErrorMessageIds()");

        // Raw Set. A new empty HashSet is returned when the key is absent.
        return getPreferences(context).getStringSet(
                SP_REST_QUEUE_UNEXPECTED_ERROR_MESSAGE_IDS, new HashSet<String>());
    }


    private void saveRestQueueUnexpectedErrorMessageIds(Context context, Set<String> messageIds) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "saveRestQueueUnexpectedErrorMessageId()");

        // An empty set removes the key rather than storing an empty set.
        if(messageIds.size() == 0) {
           clearRestQueueUnexpectedErrorMessageId(context);
        } else {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putStringSet(SP_REST_QUEUE_UNEXPECTED_ERROR_MESSAGE_IDS, messageIds);
            editor.commit();
        }
    }


        // ***** other methods *****//


    private List<ModifiedState> getAllFileCheckStatuses(Context context) {
        FileLogger.printLog(Log.DEBUG, "AppSharedPreferences", "getAllFileCheckStatus()");

        List<ModifiedState> ans = new ArrayList<>();

        // Snapshot of every key in the file. Only keys with the file-check prefix are used below.
        Map<String, ?> prefs = getPreferences(context).getAll();

        for (String key : prefs.keySet()) {
            if (key.startsWith(SP_FILE_CHECK_STATUS)) {
                String urlString = key.substring(SP_FILE_CHECK_STATUS.length());
                try {
                    URL url = new URL(urlString);
                    // Each entry is re-read through getFileCheckStatus, so entries with bad JSON
                    // or the wrong length come back null and are skipped.
                    ModifiedState modifiedState = getFileCheckStatus(context, url);
                    if (modifiedState != null) {
                        ans.add(modifiedState);
                    }
                } catch (MalformedURLException ex) {
                    // A key whose suffix is not a valid URL is logged and skipped instead of
                    // ending the scan.
                    Log.w("AppSharedPreferences", "Invalid URL " + urlString, ex);
                }
            }
        }

        return ans;
    }

}

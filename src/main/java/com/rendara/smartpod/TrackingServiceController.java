/*
 * Gives static entry points for starting, steering and stopping TrackingService. Start requests go
 * from startTracking through startTrackingWithGpsCheck to startTrackingService, which packs every
 * setting into one start intent and stops a running service first. The other calls forward one-off
 * intents through TrackingService's static senders. Stored tracking values live in
 * AppSharedPreferences; they are read and written here and reset by clearTrackingData when
 * startTracking or stopTrackingService is asked to. TrackingService.isRunning decides whether a
 * stop comes before a start and whether stopTrackingService calls stopService at all.
 */
package com.rendara.smartpod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;

import java.util.Date;

/**
 * Helper class for talking to the Tracking Service.
 */
public abstract class TrackingServiceController {

    /**
     * Resets the stored distance value and the arrival index to zero and clears the journey
     * actuals held by TrackingJourneyActualsManager. Both start and stop call it only when their
     * clearTrackingData flag is set.
     */
    private static void clearTrackingData(Context context) {
        FileLogger.logInfo(context, "TrackingServiceController", "clearTrackingData(); Deleting / reseting tracking data.");
        setStoredSpeed(context, 0f);
        setStoredCount(context, 0);

        TrackingJourneyActualsManager.getInstance(context).clear();
    }

    /**
     * Delegates to TrackingService.getDistanceFromSite, passing the coordinates in the same order
     * and returning its float unchanged.
     */
    public static float calculateDistance(Context context, double lat1, double lng1, double lat2, double lng2) {
        return TrackingService.getDistanceFromSite(context, lat1, lng1, lat2, lng2);
    }

    /**
     * Reads the value AppSharedPreferences keeps as the tracking actual distance in metres.
     * setStoredSpeed writes that same preference and clearTrackingData zeroes it.
     */
    public static float getStoredSpeed(Context context) {
        return new AppSharedPreferences().getTrackingActualDistanceInMetres(context);
    }

    /**
     * Reads the timestamp AppSharedPreferences keeps for that distance value; nothing in this
     * class writes or resets it.
     */
    public static long getStoredTime(Context context) {
        return new AppSharedPreferences().getTrackingActualDistanceInMetresTimestamp(context);
    }

    /**
     * Pairs with setStoredCount; clearTrackingData resets it to 0.
     */
    public static int getStoredCount(Context context) {
        return new AppSharedPreferences().getTrackingActualsLastArrivalIndex(context);
    }

    /**
     * trackingMode is forwarded unchanged through TrackingService.sendManualSiteArrivalIntent.
     */
    public static void setTrackingMode(Context context, int trackingMode) {
        TrackingService.sendManualSiteArrivalIntent(context, trackingMode);
    }

    /**
     * This only sends the intent built by TrackingService.sendSmartPODJourneyCompleteIntent;
     * nothing is registered here.
     */
    public static void requestLocationUpdates(Context context) {
        TrackingService.sendSmartPODJourneyCompleteIntent(context);
    }

    /**
     * Each call builds a fresh AppSharedPreferences, and the value lands in the distance-in-metres
     * preference that getStoredSpeed reads.
     */
    public static void setStoredSpeed(Context context, float speed) {
        new AppSharedPreferences().setTrackingActualDistanceInMetres(context, speed);
    }

    public static void setStoredCount(Context context, int count) {
        new AppSharedPreferences().setTrackingActualsLastArrivalIndex(context, count);
    }

    /**
     * Asks the service to watch for arrival at the given site; site and isImmediate are passed
     * through unchanged.
     */
    public static void notifyArrival(Context context, SiteLocation site, boolean isImmediate) {

        TrackingService.sendLookForSiteArrivalIntent(context, site, isImmediate);
    }

    /**
     * The departure counterpart of notifyArrival, sent the same way.
     */
    public static void notifyDeparture(Context context, SiteLocation site, boolean isImmediate) {
        TrackingService.sendLookForSiteDepartureIntent(context, site, isImmediate);
    }

    /**
     * Starts the tracking service, restarting it if it is already running.
     */
    private static void startTrackingService(Context context,
                                             String deviceID,
                                             String vehicleID,
                                             int timedReportFrequencyInSeconds,
                                             int distanceReportFrequencyInMetres,
                                             int maximumAccuracyInMetres,
                                             int maxLocationWanderInMetres,
                                             String url,
                                             String authToken,
                                             int terminateMinutes,
                                             int vehicleStoppedDurationInSeconds,
                                             int vehicleSignficantlyStoppedDurationInSeconds,
                                             int gpsMonitorFrequencyInSeconds,
                                             boolean canSendTrackingData,
                                             boolean saveLocations,
                                             boolean blockIncomingCallsWhileMoving,
                                             boolean endCallsWhenMoving,
                                             float maxStoppedSpeedInMetresPerSecond,
                                             boolean monitorBattery,
                                             boolean monitorGpsSignalStrength,
                                             boolean saveDistances,
                                             int timeBeforeVehicleStopAfterNoFixInSeconds,
                                             int cameraManoeuvringVehicleSpeedBroadcastInSecs) {

        // Logs the static running flag first, since that flag decides whether the service is
        // stopped before the new start.
        FileLogger.logInfo(context, "TrackingServiceController", "startService(); RUNNING: " + TrackingService.isRunning);
        Intent startServiceIntent = new Intent(context, TrackingService.class);
        // A running service is stopped first and then started again with this intent, so it gets
        // the new set of extras in one start request.
        if (TrackingService.isRunning) {

            FileLogger.logInfo(context, "TrackingServiceController", "startService(); CURRENTLY RUNNING. STOPPING TO BE RESTARTED");
            context.stopService(startServiceIntent);
        }
        // The action and the extras below make up the whole configuration the service receives,
        // and every start sends all of them.
        startServiceIntent.setAction("com.rendara.smartpod.action.START_TRACKING_SERVICE");

        // deviceID and vehicleID go out as separate extras, even though startTracking passes the
        // same value for both.
        startServiceIntent.putExtra("deviceID", deviceID);
        startServiceIntent.putExtra("vehicleID", vehicleID);

        startServiceIntent.putExtra("timedReportFrequencyInSeconds", timedReportFrequencyInSeconds);
        startServiceIntent.putExtra("distanceReportFrequencyInMetres", distanceReportFrequencyInMetres);
        startServiceIntent.putExtra("maximumAccuracyInMetres", maximumAccuracyInMetres);
        startServiceIntent.putExtra("maxLocationWanderInMetres", maxLocationWanderInMetres);
        // url and authToken are passed as given; this class does not check them.
        startServiceIntent.putExtra("url", url);
        startServiceIntent.putExtra("authToken", authToken);

        startServiceIntent.putExtra("vehicleStoppedDurationInSeconds", vehicleStoppedDurationInSeconds);
        // The extra key is spelled differently from the parameter name; the service receives the
        // key as written here.
        startServiceIntent.putExtra("vehicleSignificantlyStoppedDurationInSeconds", vehicleSignficantlyStoppedDurationInSeconds);
        startServiceIntent.putExtra("gpsMonitorFrequencyInSeconds", gpsMonitorFrequencyInSeconds);

        startServiceIntent.putExtra("canSendTrackingData", canSendTrackingData);
        startServiceIntent.putExtra("saveLocations", saveLocations);
        startServiceIntent.putExtra("blockIncomingCallsWhileMoving", blockIncomingCallsWhileMoving);
        startServiceIntent.putExtra("endCallsWhenMoving", endCallsWhenMoving);

        // This is the only float setting, sent as a float extra; the other numeric settings go as
        // int extras.
        startServiceIntent.putExtra("maxStoppedSpeedInMetresPerSecond", maxStoppedSpeedInMetresPerSecond);

        startServiceIntent.putExtra("monitorBattery", monitorBattery);
        startServiceIntent.putExtra("monitorGpsSignalStrength", monitorGpsSignalStrength);

        startServiceIntent.putExtra("saveDistances", saveDistances);

        startServiceIntent.putExtra("timeBeforeVehicleStopAfterNoFixInSeconds", timeBeforeVehicleStopAfterNoFixInSeconds);

        startServiceIntent.putExtra("cameraManoeuvringVehicleSpeedBroadcastInSecs", cameraManoeuvringVehicleSpeedBroadcastInSecs);

        // terminateTime is added only for a positive terminateMinutes; zero or a negative value
        // sends no terminate time at all.
        if (terminateMinutes > 0) {

            // The deadline is an absolute time in epoch milliseconds. The 60000L literal makes the
            // product long, so minute counts above about 35,791 do not overflow int. Example: 30
            // minutes adds 1,800,000 ms to the current time.
            long terminateTime = new Date().getTime() + terminateMinutes * 60000L;
            startServiceIntent.putExtra("terminateTime", terminateTime);
        }

        context.startService(startServiceIntent);
    }

    /**
     * Starts tracking.
     */
    public static void startTracking(final Activity activity,
                                     String deviceID,
                                     String authToken,
                                     int gpsMonitorFrequencyInSeconds,
                                     boolean blockIncomingCallsWhileMoving,
                                     boolean endCallsWhenMoving,
                                     boolean clearTrackingData, int maximumAccuracy,
                                     float maxStoppedSpeedInMetresPerSecond,
                                     boolean canSendTracking,
                                     int timedReportFrequencyInSeconds,
                                     int maxAccuracyWanderInMetres,
                                     String url,
                                     int vehicleStoppedDurationInSeconds,
                                     int vehicleSignificantlyStoppedDurationInSeconds,
                                     int distanceReportFrequencyInMetres,
                                     boolean monitorBattery,
                                     boolean monitorGpsSignalStrength,
                                     int timeBeforeVehicleStopAfterNoFix,
                                     int cameraManoeuvringVehicleSpeedBroadcastInSecs) {

        // Clearing happens before the start request, so the stored values are already reset when
        // the service is asked to run.
        if (clearTrackingData) {

            clearTrackingData(activity);
        }

        // deviceID is passed as both deviceID and vehicleID, and the activity serves as both
        // dialog host and context. maxAccuracyWanderInMetres maps to maxLocationWanderInMetres,
        // and timeBeforeVehicleStopAfterNoFix maps to the in-seconds parameter.
        startTrackingWithGpsCheck(activity,
                activity,
                deviceID,
                deviceID,
                timedReportFrequencyInSeconds,
                distanceReportFrequencyInMetres,
                maximumAccuracy,
                maxAccuracyWanderInMetres,
                url,
                authToken,
                0, // Never terminates
                vehicleStoppedDurationInSeconds,
                vehicleSignificantlyStoppedDurationInSeconds,
                gpsMonitorFrequencyInSeconds,
                canSendTracking,
                false, // Don't save locations.
                blockIncomingCallsWhileMoving,
                endCallsWhenMoving,
                maxStoppedSpeedInMetresPerSecond,
                monitorBattery,
                monitorGpsSignalStrength,
                false, // Don't save distances.
                timeBeforeVehicleStopAfterNoFix,
                cameraManoeuvringVehicleSpeedBroadcastInSecs);
    }

    /**
     * Starts tracking after ensuring the GPS is enabled. If it isn't then the users is prompted from the GPS settings.
     */
    public static void startTrackingWithGpsCheck(final Activity activity,
                                                 Context context,
                                                 String deviceID,
                                                 String vehicleID,
                                                 int timedReportFrequencyInSeconds,
                                                 int distanceReportFrequencyInMetres,
                                                 int maximumAccuracyInMetres,
                                                 int maxLocationWanderInMetres,
                                                 String url,
                                                 String authToken,
                                                 int terminateMinutes,
                                                 int vehicleStoppedDurationInSeconds,
                                                 int vehicleSignficantlyStoppedDurationInSeconds,
                                                 int gpsMonitorFrequencyInSeconds,
                                                 boolean canSendTrackingData,
                                                 boolean saveLocations,
                                                 boolean blockIncomingCallsWhileMoving,
                                                 boolean endCallsWhenMoving,
                                                 float maxStoppedSpeedInMetresPerSecond,
                                                 boolean monitorBattery,
                                                 boolean monitorGpsSignalStrength,
                                                 boolean saveDistances,
                                                 int timeBeforeVehicleStopAfterNoFixInSeconds,
                                                 int cameraManoeuvringVehicleSpeedBroadcastInSecs) {
        // Only the GPS provider is checked; other location providers being on does not count.
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When GPS is off the service is still started with the same settings, and the dialog
        // below is shown as well; tracking does not wait for the user's choice.
        if (!gpsEnabled) {
            // Always attempt to start the location service.
            startTrackingService(context,
                    deviceID,
                    vehicleID,
                    timedReportFrequencyInSeconds,
                    distanceReportFrequencyInMetres,
                    maximumAccuracyInMetres,
                    maxLocationWanderInMetres,
                    url,
                    authToken,
                    terminateMinutes,
                    vehicleStoppedDurationInSeconds,
                    vehicleSignficantlyStoppedDurationInSeconds,
                    gpsMonitorFrequencyInSeconds,
                    canSendTrackingData,
                    saveLocations,
                    blockIncomingCallsWhileMoving,
                    endCallsWhenMoving,
                    maxStoppedSpeedInMetresPerSecond,
                    monitorBattery,
                    monitorGpsSignalStrength,
                    saveDistances,
                    timeBeforeVehicleStopAfterNoFixInSeconds,
                    cameraManoeuvringVehicleSpeedBroadcastInSecs);

            // The builder is set up on the calling thread; only create and show run on the UI
            // thread.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; one of
            // the two buttons must be chosen.
            builder.setMessage(context.getString(R.string.gps_not_enabled_dialog_message))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.gps_not_enabled_dialog_action_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Opens the system location settings; nothing here starts tracking
                            // again when the user returns.
                            activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(context.getString(R.string.gps_not_enabled_dialog_action_negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Dismisses the dialog only; the service already started keeps
                            // running.
                            dialog.cancel();
                        }
                    });

            // Posting to the UI thread lets this method be called from a background thread, but
            // the activity must still be showing when the runnable runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });

        } else {

            // With GPS on, the service gets the same start request and no prompt is shown.
            startTrackingService(context,
                    deviceID,
                    vehicleID,
                    timedReportFrequencyInSeconds,
                    distanceReportFrequencyInMetres,
                    maximumAccuracyInMetres,
                    maxLocationWanderInMetres,
                    url,
                    authToken,
                    terminateMinutes,
                    vehicleStoppedDurationInSeconds,
                    vehicleSignficantlyStoppedDurationInSeconds,
                    gpsMonitorFrequencyInSeconds,
                    canSendTrackingData,
                    saveLocations,
                    blockIncomingCallsWhileMoving,
                    endCallsWhenMoving,
                    maxStoppedSpeedInMetresPerSecond,
                    monitorBattery,
                    monitorGpsSignalStrength,
                    saveDistances,
                    timeBeforeVehicleStopAfterNoFixInSeconds,
                    cameraManoeuvringVehicleSpeedBroadcastInSecs);
        }
    }

    /**
     * Only tells the service to stop looking for site events. The service itself keeps running
     * until stopTrackingService.
     */
    public static void shutdownTracking(Context context) {
        TrackingService.sendStopLookingForSiteEventsIntent(context);
    }

    /**
     * Data is cleared before the running flag is checked, so a stop with clearTrackingData set
     * resets the stored values even when no service is running.
     */
    public static void stopTrackingService(Context context, boolean clearTrackingData) {
        FileLogger.logInfo(context, "TrackingServiceController", "stopTrackingService(); clearTrackingData: " + clearTrackingData + ", RUNNING: " + TrackingService.isRunning);
        if (clearTrackingData) {

            clearTrackingData(context);
        }

        // stopService is called only when the static flag says the service is running; when the
        // flag is false no stop request is sent.
        if (TrackingService.isRunning) {

            Intent stopServiceIntent = new Intent(context, TrackingService.class);
            context.stopService(stopServiceIntent);
        }
    }

} // end class TrackingServiceController

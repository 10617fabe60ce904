/*
 * Runs a foreground GPS tracking service that turns fixes into tracked events posted over REST and
 * into local site arrival and departure broadcasts. onStartCommand hands the start intent to a
 * worker HandlerThread. There onStartTrackingService reads the settings, requests GPS updates on
 * that thread's looper, arms the timed-report and self-terminate alarms, and starts optional
 * hourly signal sampling and a main-thread speed broadcast. Each fix passes through
 * onLocationChanged, which updates reference locations, the odometer and the static motion and
 * site state machines that raise events. Broadcasts are re-dispatched onto the same worker thread,
 * and onDestroy posts teardown there and joins it.
 */
package com.rendara.smartpod;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.connection.VehicleSysDataListener;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.Date;
import java.util.List;

import app.device.BatteryInfo;
import app.device.GeoDistance;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * This service is responsible for reporting of:
 * <br>
 * - timed reports, according to {@link #timedReportFrequencySeconds}
 * <br>
 * - stopped events, when the vehicle is stopped for more than {@link #vehicleStoppedDurationSeconds}
 * <br>
 * - distance travelled events, after {@link #distanceReportFrequencyMetres} metres have been travelled
 */
public class TrackingService extends Service implements LocationListener, GpsStatus.Listener {

    /**
     * Runs on the worker HandlerThread and is the only place snrBuckets is updated: MSG_SNR_UPDATE
     * adds one averaged signal value, and MSG_SNR_LOG rotates and reports the buckets, then
     * re-posts itself an hour later while tracking stays active.
     */
    private class SnrBucketHandler extends Handler {

        public SnrBucketHandler(Looper looper) {
            super(looper);
        }

        /**
         * The rotation happens before either read, so both log lines describe the buckets as they
         * stand after rotating; a null snrBuckets throws here, and handleMessage catches and logs
         * it.
         */
        public void logSnrBuckets() {
            FileLogger.logInfo(TrackingService.this, TAG, "Rotating Buckets...");
            long numberOfSamples;
            double averageSnr;

            snrBuckets.rotate();

            averageSnr = snrBuckets.getFirstBucketAverage();
            numberOfSamples = snrBuckets.getFirstBucketCount();
            FileLogger.logInfo(TrackingService.this, TAG, "First bucket average SNR = " + averageSnr + " in " + numberOfSamples + " samples.");

            averageSnr = snrBuckets.getAverage();
            numberOfSamples = snrBuckets.getBucketCount();
            FileLogger.logInfo(TrackingService.this, TAG, "Total bucket average SNR = " + averageSnr + " in " + numberOfSamples + " buckets");
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SNR_UPDATE:
                        if (snrBuckets != null) {

                            // The GNSS callback (API 30 and up) sends a Float while
                            // onGpsStatusChanged sends a Double, so both boxed types are accepted;
                            // any other object fails the cast and lands in the catch below.
                            if (msg.obj instanceof Float) {
                                float snrValue = (Float) msg.obj;
                                snrBuckets.addValue(snrValue);
                            } else {
                                double snrValue = (Double) msg.obj;
                                snrBuckets.addValue(snrValue);
                            }
                        }
                        break;
                    case MSG_SNR_LOG:
                        try {
                            logSnrBuckets();

                            // Sends an Average_GPS_CNO_Event with the reset flag set; this is the
                            // only direct call to sendTrackedEvent, so only this event enables the
                            // CNO statistics in the payload.
                            if (currentLocation != null) {
                                sendTrackedEvent(
                                        currentLocation,
                                        new Date(),
                                        EventCode.Average_GPS_CNO_Event,
                                        isAccurateEnough(currentLocation, maximumAccuracyMetres),
                                        true);
                            }

                            // Cancels and re-arms the timed report, so the next timed report comes
                            // a full timedReportFrequencySeconds after this event, provided timed
                            // reports are enabled and GPS is on.
                            rescheduleTimedReport(true);

                        } finally {
                            // Runs in finally, so the hourly cycle continues even when logging or
                            // sending throws; it ends once isTrackingActive turns false. 1000 * 60
                            // * 60 is 3,600,000 ms, one hour.
                            if (isTrackingActive()) {
                                sendEmptyMessageDelayed(MSG_SNR_LOG, 1000 * 60 * 60);
                            }
                        }

                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            } catch (Exception e) {
                // Keeps exceptions from either message from propagating out of handleMessage onto
                // the worker looper, which also carries location updates and broadcasts.
                FileLogger.logInfo(TrackingService.this, TAG, "Error while handling message: " +  e.getMessage());
            }
        }


    }

    /**
     * Indexed directly by the status value passed to onStatusChanged, so that status has to lie
     * between 0 and 2.
     */
    private static final String[] providerStatusNames = {"Out of Service", "Temporarily Unavailable", "Available"};
    private static final String TAG = "TrackingService";
    /**
     * Static, so it is visible to the receivers; set true at the very end of
     * onStartTrackingService and false during teardown, and both receivers ignore their actions
     * while it is false.
     */
    public static boolean isRunning = false;

    private String deviceId;
    private String vehicleId;
    private boolean canSendTrackingData;
    private int timedReportFrequencySeconds;
    private int distanceReportFrequencyMetres;
    private boolean monitorGpsSignalStrength;
    private boolean monitorBattery;
    private int gpsMonitorFrequencySeconds;
    private int maximumAccuracyMetres;
    private int maxLocationWanderMetres;
    private int vehicleStoppedDurationSeconds;
    private int vehicleSignificantlyStoppedDurationSeconds;
    /**
     * Value used only before the first start command; onStartTrackingService overwrites it from
     * the intent, again defaulting to 4 m/s. A fix whose reported speed is above it cannot trigger
     * the stopped state.
     */
    private float maxStoppedSpeedMetresPerSecond = 4;
    private String url;
    private String authToken;
    /**
     * Non-null only while isTrackingActive held at the last start command; MSG_SNR_UPDATE samples
     * that arrive while it is null are dropped.
     */
    private RollingAverage snrBuckets;
    private int timeBeforeVehicleStopAfterNoFixSeconds;

    /**
     * Clamped to at most 10 seconds at start; 0 turns the speed broadcast off.
     */
    private int cameraBroadcastSeconds;
    /*
     * state
     */
    private static boolean forceRunning;

    /**
     * Odometer in metres, restored in onCreate and persisted through setDistanceTravelled on every
     * change; it grows only in the sticky-location step of onLocationChanged.
     */
    private float distanceTravelled = 0;
    /**
     * Odometer value at the last successfully built event of any kind, so distance reports count
     * from the most recent event, not the most recent distance report.
     */
    private float lastReportedDistance = 0;

    private LocationManager locationManager;
    private AlarmManager alarmManager;
    /**
     * Most recent fix that passed the accuracy check, time-stamped in lastKnownTimeMs; manual site
     * arrival and the arrival recency check read it.
     */
    private Location lastKnownLocation;
    /**
     * Accurate anchor that only moves when an accurate fix lands more than maxLocationWanderMetres
     * away; distance accumulates between successive anchors, and Stopped and Distance_Log events
     * report it.
     */
    private Location lastStickyLocation;
    /**
     * Reference for the moving test, replaced when a fix lies beyond the combined accuracy of both
     * fixes or when a nearby fix has a tighter accuracy circle.
     */
    private Location lastMovingLocation;
    /**
     * Reference for significant movement, which needs the distance beyond both accuracies to
     * exceed maxLocationWanderMetres.
     */
    private Location lastSignificantLocation;
    /**
     * Latest fix of any accuracy, set whenever shouldTrackLocation is true; timed reports, site
     * checks and motion events all read it.
     */
    private Location currentLocation;
    /**
     * Bound to the looper of the thread constructing the service; it carries only the speed
     * broadcast runnable, which removeCallbacksAndMessages(null) clears on each start and in
     * teardown.
     */
    private final Handler mainHandler = new Handler();
    private long lastKnownTimeMs;
    private long currentFixTimeMs;
    /**
     * Long.MAX_VALUE until the first accurate sticky fix, which makes elapsedSinceStopped negative
     * and keeps both stop timers from firing before then.
     */
    private long lastSignificantMovementTime = Long.MAX_VALUE;
    private PendingIntent timedReportIntent;
    /**
     * Set by each tracked fix and cleared by timedReport, so a timed report can tell whether any
     * new fix arrived since the previous report.
     */
    private boolean locationUpdatePending;
    private boolean saveLocations;
    private boolean saveDistances;
    /**
     * Created on the first start and kept across later starts; teardown resets and drops it.
     */
    private SignificantSpeedController callBlocker = null;
    private GpsStatus gpsStatus;

    private SiteLocation siteLocation;
    /**
     * Circle built by onManualSiteArrival around the last accurate fix; while present, departure
     * also requires leaving it. Cleared on arrival, departure and every new arrival search.
     */
    private SiteLocation manualArrivalLocation;

    private AppSharedPreferences distanceStore;

    private GnssStatus.Callback gnssCallback;

    private static final int MSG_SNR_UPDATE = 0;
    private static final int MSG_SNR_LOG = 1;

    private HandlerThread handlerThread;
    private Handler workerHandler;

    private PendingIntent selfTerminateIntent;
    private Date terminateDate;

    /**
     * Guards currentLocation and locationUpdatePending between onLocationChanged and timedReport.
     */
    private final Object lock = new Object();

    /**
     * Fills in defaults and, on API 30 and up, builds the GNSS status callback; the worker thread,
     * system managers and receivers come later in onCreate.
     */
    public TrackingService() {
        handlerThread = null;
        workerHandler = null;
        canSendTrackingData = false;
        timedReportIntent = null;
        selfTerminateIntent = null;
        alarmManager = null;
        terminateDate = null;
        locationUpdatePending = false;
        timedReportReceiver = null;
        siteEventReceiver = null;
        distanceStore = null;
        siteLocation = null;
        manualArrivalLocation = null;

        // Below API 30 gnssCallback stays null and the older GpsStatus listener is used instead;
        // each use of gnssCallback sits behind the same version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            gnssCallback = new GnssStatus.Callback() {
                @Override
                public void onFirstFix(int h) {

                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    try {
                        int numOfSatelites = status.getSatelliteCount();
                        int numberOfUsedStats = 0;
                        float averageSnr = 0.0f;

                        // Averages C/N0 over satellites used in the fix only: three used
                        // satellites at 30, 35 and 40 dB-Hz give 35.0, and with none used 0.0 is
                        // still sent as a sample.
                        for (int i=0; i< numOfSatelites; ++i){
                            if(status.usedInFix(i)){
                                ++numberOfUsedStats;
                                averageSnr += status.getCn0DbHz(i);
                            }
                        }

                        if (numberOfUsedStats > 0) {
                            averageSnr = averageSnr / (float)numberOfUsedStats;
                        }


                        FileLogger.printLog(Log.DEBUG, TAG, "Number of used satelites: " + numberOfUsedStats + " Average SNR = " + averageSnr);

                        // The sample is queued to workerHandler as a Float, so snrBuckets is only
                        // touched on the worker thread.
                        Message.obtain(workerHandler, MSG_SNR_UPDATE, averageSnr).sendToTarget();

                    } catch (SecurityException ex) {
                        Log.w(TAG, "onGPSStatusChanged()", ex);
                    }
                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onStopped() {

                }
            };
        }
    }

    /**
     * Writes a fix to the journey location store only when saveLocations is set, tagged with
     * whether its accuracy is within maximumAccuracyMetres. With replaceLastLocation the last
     * stored point is overwritten, which onLocationChanged uses when a fix only improves the
     * accuracy of the last significant point; otherwise a new point is appended. Null locations
     * are skipped.
     */
    private void postLocation(Location location, boolean replaceLastLocation) {
        if (saveLocations) {
            if (location != null) {
                boolean isAccurateEnough = location.hasAccuracy() && location.getAccuracy() <= maximumAccuracyMetres;

                if (replaceLastLocation) {
                    getLocationStore().replaceLastLocation(location, isAccurateEnough);
                }
                else {
                    getLocationStore().addLocation(location, isAccurateEnough);
                }
            }
        }
    }

    /**
     * Runs when the SELF_TERMINATE alarm fires. It stops event sending and the timed alarm, but
     * location updates, the service and its notification keep running, and a later start command
     * can turn sending back on.
     */
    private void selfTerminate() {
        FileLogger.logInfo(getApplicationContext(), TAG, "Self terminating after terminateDate=" + terminateDate);
        canSendTrackingData = false;

        if (timedReportIntent != null) {
            alarmManager.cancel(timedReportIntent);
        }
    }

    /**
     * Site arrival and departure results leave the service only through this in-process
     * LocalBroadcastManager.
     */
    private void broadcastLocal(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends a local intent asking the service to look for arrival at a site.
     *
     * @param context
     * @param siteLocation
     * @param checkIfAlreadyThere. Check if a site arrival event should be sent. Set false to suppress this event.
     */
    static void sendLookForSiteArrivalIntent(Context context, SiteLocation siteLocation, boolean checkIfAlreadyThere) {
        FileLogger.printLog(Log.DEBUG, TAG, "sendLookForSiteArrivalIntent()");
        Intent intent = new Intent("com.rendara.smartpod.action.LOOK_FOR_SITE_ARRIVAL");
        intent.putExtra("com.rendara.smartpod.extra.siteLocation", siteLocation);
        intent.putExtra("com.rendara.smartpod.extra.checkIfAlreadyThere", checkIfAlreadyThere);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends a local intent asking the service to look for departure from a site.
     *
     * @param context
     * @param siteLocation
     * @param useLastSiteArrivalLocation. Also require departure from the last manual site arrival location.
     */
    static void sendLookForSiteDepartureIntent(Context context, SiteLocation siteLocation, boolean useLastSiteArrivalLocation) {
        FileLogger.printLog(Log.DEBUG, TAG, "sendLookForSiteDepartureIntent()");
        Intent intent = new Intent("com.rendara.smartpod.action.LOOK_FOR_SITE_DEPARTURE");
        intent.putExtra("com.rendara.smartpod.extra.siteLocation", siteLocation);
        intent.putExtra("com.rendara.smartpod.extra.useSiteArrivalLocation", useLastSiteArrivalLocation);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The radius travels as an int extra; onManualSiteArrival widens it by the fix accuracy and
     * rejects zero or negative values.
     */
    static void sendManualSiteArrivalIntent(Context context, int siteRadiusInMetres) {
        FileLogger.printLog(Log.DEBUG, TAG, "sendManualSiteArrivalIntent()");
        Intent intent = new Intent("com.rendara.smartpod.action.ON_MANUAL_SITE_ARIVAL");
        intent.putExtra("com.rendara.smartpod.extra.siteRadiusInMetres", siteRadiusInMetres);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void sendSmartPODJourneyCompleteIntent(Context context) {
        FileLogger.printLog(Log.DEBUG, TAG, "sendSmartPODJourneyCompleteIntent()");
        Intent intent = new Intent("com.rendara.smartpod.action.ON_SMARTPOD_JOURNEY_COMPLETE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static boolean isTestMode() {
        return forceRunning;
    }

    static void sendStopLookingForSiteEventsIntent(Context context) {
        FileLogger.printLog(Log.DEBUG, TAG, "sendStopLookingForSiteEventsIntent()");
        Intent intent = new Intent("com.rendara.smartpod.action.STOP_LOOKING_FOR_SITE_EVENTS");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Arms a one-shot exact alarm timedReportFrequencySeconds from now on the elapsed-realtime
     * clock, which keeps counting through sleep, ignores wall-clock changes, and wakes the device
     * even when idle.
     */
    private void scheduleTimedReport(boolean newLocation) {
        Date timedReportMoment;

        if (newLocation) {
            timedReportMoment = new Date();
        } else {
            if (lastStickyLocation != null) {
                timedReportMoment = new Date();
            } else {
                timedReportMoment = new Date();
            }
        }

        try {
              // The 1000L literal makes the product long, so large frequencies cannot overflow
              // int; a SecurityException from exact-alarm restrictions is only logged and leaves
              // no alarm armed.
              alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + (timedReportFrequencySeconds * 1000L),
                        timedReportIntent);
        }catch (SecurityException e){
            FileLogger.logError(getApplicationContext(), TAG, "SecurityException: " + e.getMessage());
        }
    }

    /**
     * Records the fix with the elapsed-realtime moment it arrived, which isCurrentFixRecent
     * measures from.
     */
    private void setCurrentLocation(Location loc) {
        currentLocation = loc;
        currentFixTimeMs = SystemClock.elapsedRealtime();
    }

    private AppSharedPreferences getDistanceStore() {
        if (distanceStore == null) {
            distanceStore = new AppSharedPreferences();
        }

        return distanceStore;
    }

    /**
     * A missing extra leaves siteLocation null, which turns site tracking off through
     * isSiteTrackingEnabled.
     */
    private void readSiteLocationExtra(Intent intent) {
        siteLocation = (SiteLocation) intent.getParcelableExtra("com.rendara.smartpod.extra.siteLocation");
    }

    /**
     * Pre-API-30 path: averages SNR over every satellite in the last GpsStatus snapshot, whether
     * or not it was used in the fix. gpsStatus must already hold a snapshot; no satellites gives
     * 0.0, and SNRs 20 and 30 give 25.0.
     */
    private double averageSatelliteSnr() {
        double averageSnr;
        double totalSnr = 0.0;
        int numSatellites = 0;

        for (GpsSatellite sat : gpsStatus.getSatellites()) {
            totalSnr += sat.getSnr();
            ++numSatellites;
        }

        if (numSatellites != 0) {
            averageSnr = totalSnr / (double) numSatellites;
        } else {
            averageSnr = 0.0;
        }

        return averageSnr;
    }

    public static void setTestMode(boolean testMode) {
        forceRunning = testMode;
    }

    /**
     * Get the distance in metres between a site and a location.
     * @param siteLatitude
     * @param siteLongitude
     * @param currentLocationLatitude
     * @param currentLocationLongitude
     * @return distance between the two points
     */
    public static float getDistanceFromSite(Context context, double siteLatitude, double siteLongitude, double currentLocationLatitude, double currentLocationLongitude) {
        FileLogger.logInfo(context, TAG, "getDistanceFromSite, siteLatitude=" + siteLatitude + ", siteLongitude=" + siteLongitude +", arrivalLatitude=" + currentLocationLatitude +", arrivalLongitude=" + currentLocationLongitude);
        float distance;
        // The site is the first point and the current location the second; the result is in
        // metres.
        distance = GeoDistance.distanceMeters(siteLatitude, siteLongitude, currentLocationLatitude, currentLocationLongitude);

        return distance;
    }

    private void setLastKnownLocation(Location loc) {
        lastKnownLocation = loc;
        // Time-stamps the accurate fix so isLastKnownRecent and onManualSiteArrival can judge its
        // age.
        lastKnownTimeMs = SystemClock.elapsedRealtime();
    }

    private TrackingJourneyActualsManager getLocationStore() {
        return TrackingJourneyActualsManager.getInstance(getApplicationContext());
    }

    private void setLastStickyLocation(Location loc) {
        lastStickyLocation = loc;
    }

    private long elapsedSinceCurrentFix() {
        return SystemClock.elapsedRealtime() - currentFixTimeMs;
    }

    /**
     * Every odometer change goes through here, so the persisted copy in the distance store always
     * matches the in-memory value.
     */
    private void setDistanceTravelled(float newDistance) {
        distanceTravelled = newDistance;
        getDistanceStore().setTrackingActualDistanceInMetres(getApplicationContext(), newDistance);
    }

    private long elapsedSinceLastKnown() {
        return SystemClock.elapsedRealtime() - lastKnownTimeMs;
    }

    /**
     * TrackingStrategy is static; moving to Disabled also drops siteLocation, so site checks stay
     * off until a new look-for intent supplies a site.
     */
    private void applyTrackingStrategy(TrackingStrategy state){
        TrackingStrategy.setState(state);

        if (state == TrackingStrategy.Disabled) {
            siteLocation = null;
        }
    }

    /**
     * Time since the last significant movement or the first accurate sticky fix; both stop
     * thresholds are compared against it.
     */
    private long elapsedSinceStopped() {
        return SystemClock.elapsedRealtime() - lastSignificantMovementTime;
    }

    /**
     * Restarts the countdown only when timed reports are enabled, the pending intent exists and
     * the GPS provider is on; otherwise nothing changes, so after onProviderDisabled the alarm
     * stays cancelled until onProviderEnabled calls here.
     */
    private void rescheduleTimedReport(boolean newLocation) {
        if (isTimedReportEnabled() && timedReportIntent != null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                alarmManager.cancel(timedReportIntent);
                scheduleTimedReport(newLocation);
            }
        }
    }

    /**
     * Adds a sticky jump to the odometer and sends a Distance_Log at the previous anchor once the
     * total passes lastReportedDistance by distanceReportFrequencyMetres. With a 1000 m frequency
     * from 0, jumps of 400, 350 and 300 m reach 1050 and send the event; sendTrackedEvent then
     * sets lastReportedDistance to 1050, so the next report waits for 2050.
     */
    private float accumulateDistance(float delta) {
        setDistanceTravelled(distanceTravelled + delta);

        if (isDistanceReportingEnabled()) {
            if (distanceTravelled >= lastReportedDistance + distanceReportFrequencyMetres) {
                postTrackedEvent(lastStickyLocation, new Date(), EventCode.Distance_Log, true);
                rescheduleTimedReport(true);
            }
        }

        return distanceTravelled;
    }

    /**
     * Sends a Timed_Report from a copy of currentLocation and then re-arms the alarm, even when
     * there is no fix yet. The copy is taken under lock so onLocationChanged cannot swap the fix
     * or the pending flag halfway, and the accuracy change below applies to the copy rather than
     * to currentLocation.
     */
    private void timedReport() {
        Location loc = null;
        synchronized (lock) {
            FileLogger.logInfo(getApplicationContext(), TAG, "timedReport newLocation=" + locationUpdatePending + ", currentLocation=" + currentLocation);
            if (currentLocation != null) {
                loc = new Location(currentLocation);

                if (!locationUpdatePending) {
                    // No new fix since the last report: zero the accuracy and satellites.
                    loc.setAccuracy(0);

                    // Without extras only the accuracy is zeroed.
                    if (loc.getExtras() != null) {
                        loc.getExtras().putInt("satellites", 0);
                    }
                }

                locationUpdatePending = false;
            }
        }

        if (loc != null) {
            postTrackedEvent(
                    loc,
                    new Date(),
                    EventCode.Timed_Report,
                    loc.hasAccuracy() && loc.getAccuracy() <= maximumAccuracyMetres);
        }

        // Calls scheduleTimedReport directly, skipping the GPS and enabled checks in
        // rescheduleTimedReport, so each firing arms the next one.
        scheduleTimedReport(false);
    }

    /**
     * A fix counts as recent within 1.5 monitor intervals, capped at 60 s: a 30 s monitor
     * frequency gives 45,000 ms, while 300 s gives 450,000 ms and is cut to 60,000 ms.
     */
    private boolean isCurrentFixRecent() {
        int recentMS = (int) (1.5 * (gpsMonitorFrequencySeconds * 1000));
        if (recentMS > 60000) {
            recentMS = 60000;
        }

        return elapsedSinceCurrentFix() <= recentMS;
    }

    private void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * A frequency of 0 or less turns distance reports off.
     */
    private boolean isDistanceReportingEnabled() {
        return canSendTrackingData && distanceReportFrequencyMetres > 0;
    }


    /**
     * The null check makes a second call do nothing; this receiver is registered with the Context
     * rather than LocalBroadcastManager, so it is removed the same way.
     */
    private void unregisterTimedReportReceiver() {
        if (timedReportReceiver != null) {
            unregisterReceiver(timedReportReceiver);
            timedReportReceiver = null;
        }
    }

    /**
     * Same window as isCurrentFixRecent, but measured from the last accurate fix instead of the
     * last fix of any accuracy.
     */
    private boolean isLastKnownRecent() {
        int recentMS = (int) (1.5 * (gpsMonitorFrequencySeconds * 1000));
        if (recentMS > 60000) {
            recentMS = 60000;
        }

        return elapsedSinceLastKnown() <= recentMS;
    }

    private void unregisterSiteEventReceiver() {
        if (siteEventReceiver != null) {
            unregisterLocalReceiver(siteEventReceiver);
            siteEventReceiver = null;
        }
    }

    /**
     * What the service is waiting for at a site. The state lives in a static field of the enum, so
     * it outlives a single start and is reset to Disabled by each start command, by arrival or
     * departure, and by teardown.
     */
    private enum TrackingStrategy{
        Disabled,
        LookingForSiteArrival,
        LookingForSiteDeparture;

        private static TrackingStrategy currentState = Disabled;

        public static TrackingStrategy getState(){
            return currentState;
        }

        public static boolean isLookingForSiteArrival(){
            return getState() == LookingForSiteArrival;
        }

        public static boolean isLookingForSiteDeparture(){
            return getState() == LookingForSiteDeparture;
        }

        public static void setState(TrackingStrategy state){
            currentState = state;
        }
    }

    /**
     * Stop-and-go state, also held statically. It leaves Unknown on the first stop or movement;
     * onVehicleStopped sets Stopped and onVehicleStartMoving sets Moving.
     */
    private enum MotionState {
        Unknown,
        Stopped,
        Moving;

        private static MotionState currentState = Unknown;

        public static MotionState getState(){
            return currentState;
        }

        public static boolean isMoving(){
            return currentState == Moving;
        }

        public static boolean isStopped(){
            return currentState == Stopped;
        }

        public static void setState(MotionState state){
            currentState = state;
        }
    }

    /**
     * Coarser state that gates the Stopped and Moving events; apart from the resets on start and
     * teardown, only onVehicleSignificantlyStopped and onVehicleStartSignificantlyMoving change
     * it.
     */
    private enum SignificantMotionState {
        Unknown,
        SignificantlyStopped,
        SignificantlyMoving;

        private static SignificantMotionState currentState = Unknown;

        public static SignificantMotionState getState(){
            return currentState;
        }

        public static boolean isSignificantlyMoving(){
            return currentState == SignificantlyMoving;
        }

        public static boolean isSignificantlyStopped() { return currentState == SignificantlyStopped; }

        public static void setState(SignificantMotionState state){
            currentState = state;
        }
    }

    /**
     * Decides whether satellite-signal sampling runs: signal monitoring must be requested, sending
     * allowed, and at least one of stop detection, timed reports or distance reports enabled.
     * Checked at start, on each pre-API-30 status event and before each hourly re-post.
     */
    private boolean isTrackingActive() {
        return monitorGpsSignalStrength
                && canSendTrackingData
                && (hasVehicleStoppedDuration()
                || isTimedReportEnabled()
                || isDistanceReportingEnabled());
    }

    private boolean hasVehicleStoppedDuration() {
        return vehicleStoppedDurationSeconds > 0;
    }

    /**
     * Three-stage arrival test. A sticky anchor inside any geofence counts at once; otherwise a
     * current fix failing the accuracy check, including a null one, is judged by
     * isNearAnyGeofence, and an accurate one must be inside. siteLocation has to be non-null here.
     */
    private boolean isAtSite() {

        // current sticky point, so was just at site within the allowed distance.
        if(siteLocation.isInsideAnyGeofence(lastStickyLocation)){
            return true;
        }

        // check current
        if(isAccurateEnough(currentLocation, maximumAccuracyMetres) == false) {
            return siteLocation.isNearAnyGeofence(currentLocation);
        }

        return siteLocation.isInsideAnyGeofence(currentLocation);
    }

    private boolean shouldSaveDistances() {
        return saveDistances;
    }

    private boolean hasSignificantStopDuration() {
        return vehicleSignificantlyStoppedDurationSeconds > 0;
    }

    /**
     * Site events depend on stop detection: without a stopped duration the motion callbacks never
     * run the site checks, even with a site set.
     */
    private boolean isSiteTrackingEnabled() {
        return hasVehicleStoppedDuration() && (siteLocation != null);
    }

    private boolean isTimedReportEnabled() {
        return canSendTrackingData && timedReportFrequencySeconds > 0;
    }

    /**
     * When false, onLocationChanged only refreshes lastKnownLocation and feeds the call blocker;
     * no motion, distance or site logic runs.
     */
    private boolean shouldTrackLocation() {
        return saveLocations
                || hasVehicleStoppedDuration()
                || isTimedReportEnabled()
                || isDistanceReportingEnabled()
                || shouldSaveDistances();
    }

    /**
     * A null fix is never accurate. A fix needs a reported accuracy no larger than the limit: 30 m
     * against the default 45 m passes, 50 m fails, and a fix without accuracy fails whatever its
     * value.
     */
    public static boolean isAccurateEnough(Location location, int maxAccuracyMetres) {
        boolean isAccurate = false;

        if(location == null){
            return isAccurate;
        }

        isAccurate = location.getAccuracy() <= maxAccuracyMetres && location.hasAccuracy();
        return isAccurate;
    }

    private void lookForSiteArrival() {
        FileLogger.printLog(Log.DEBUG, TAG, "lookForSiteArrival()");
        // Arrival is reported at most once per search, because onSiteArrival switches the strategy
        // to Disabled.
        if (isAtSite()) {
            onSiteArrival();
        }
    }

    private void lookForSiteDeparture() {
        FileLogger.printLog(Log.DEBUG, TAG, "lookForSiteDeparture()");

        // Departure needs a current fix outside every site geofence and, when a manual arrival
        // circle exists, outside it as well; without a fix nothing is decided.
        if (currentLocation != null) {
            if (siteLocation.isOutsideAllGeofences(currentLocation)) {
                if ((manualArrivalLocation == null /* possible null last manual arrival location. treat as always outside site. */)
                        || (manualArrivalLocation.isOutsideAllGeofences(currentLocation))) {
                    onSiteDeparture();
                }
            }
        }
    }

    /**
     * Returns how far two fixes are apart beyond their combined accuracy radii, never negative,
     * and 0 when either is null: 100 m apart with accuracies 10 and 15 gives 75, while 20 m apart
     * gives 0. Used here only for logging.
     */
    private float distanceBeyondAccuracy(Location newLoc, Location orginLoc) {
        float distanceDifference = 0.0f;

        if (newLoc != null && orginLoc != null) {
            float distance = GeoDistance.locationDistance(newLoc, orginLoc);
            float combinedAccuracy = newLoc.getAccuracy() + orginLoc.getAccuracy();

            if (distance > combinedAccuracy) {
                distanceDifference = distance - combinedAccuracy;
            } else {
                distanceDifference = 0;
            }
        }

        return distanceDifference;
    }

    /**
     * Starts a new arrival search: the manual arrival circle is dropped, the site comes from the
     * intent and the strategy switches to arrival. The flag defaults to true, so an immediate
     * check runs unless the sender turns it off.
     */
    private void onLookForSiteArrival(Intent intent) {
        manualArrivalLocation = null;
        readSiteLocationExtra(intent);
        boolean checkIfAlreadyThere = intent.getBooleanExtra("com.rendara.smartpod.extra.checkIfAlreadyThere", true);
        applyTrackingStrategy(TrackingStrategy.LookingForSiteArrival);

        FileLogger.logInfo(this, TAG, "onLookForSiteArrival(); siteLocation: " + siteLocation.toString());

        // Already stopped with a recent fix: check for arrival immediately.
        if(checkIfAlreadyThere) {
            // Only a vehicle already Stopped with a recent accurate fix is checked now; otherwise
            // arrival waits for the next onVehicleStopped.
            if (MotionState.isStopped() && isLastKnownRecent()) {
                lookForSiteArrival();
            }
        }
    }

    /**
     * Starts a departure search. Without the flag the manual circle is dropped; with it the circle
     * must already exist, or the search is cancelled and the strategy set to Disabled before any
     * site is read.
     */
    private void onLookForSiteDeparture(Intent intent) {

        boolean useLastSiteArrivalLocation = intent.getBooleanExtra("com.rendara.smartpod.extra.useSiteArrivalLocation", false);

        if (!useLastSiteArrivalLocation) {
            manualArrivalLocation = null;
        }
        else{
            if(manualArrivalLocation == null){
                applyTrackingStrategy(TrackingStrategy.Disabled);
                FileLogger.logInfo(this, TAG, "onLookForSiteDeparture(); Can't look for departure as useLastSiteArrivalLocation=true and lastManualSiteArrivalLocation=null. No manual site arrival location available when required.");
                return;
            }
        }

        readSiteLocationExtra(intent);
        applyTrackingStrategy(TrackingStrategy.LookingForSiteDeparture);

        FileLogger.logInfo(this, TAG, "onLookForSiteDeparture(); siteLocation: " + siteLocation.toString());

        // Motion state known and fix recent: check for departure immediately.
        if (MotionState.getState() != MotionState.Unknown && isCurrentFixRecent()) {
            lookForSiteDeparture();
        }
    }

    /**
     * Builds a manual arrival circle centred on the last accurate fix, with the requested radius
     * widened by that fix's accuracy; a missing fix, an old fix or a radius of 0 or less clears
     * the circle instead. The compound assignment truncates to int: radius 50 with accuracy 12.7
     * gives 62.
     */
    private void onManualSiteArrival(Intent intent) {
        if (lastKnownLocation != null) {
            if (isLastKnownRecent()) {
                double latitude = lastKnownLocation.getLatitude();
                double longitude = lastKnownLocation.getLongitude();
                int radius = intent.getIntExtra("com.rendara.smartpod.extra.siteRadiusInMetres", 0);

                if (radius > 0) {
                    radius += lastKnownLocation.getAccuracy();
                    FileLogger.logInfo(getApplicationContext(), TAG, "onManualSiteArrival(); lat: " + latitude + ", lon: " + longitude + ", radiusInMetres: " + radius);
                    manualArrivalLocation = new SiteLocation(latitude, longitude, radius);
                } else {
                    FileLogger.logError(getApplicationContext(), TAG, "onManualSiteArrival(). Manual site arrival radius is too small:  " + radius +"m");
                    manualArrivalLocation = null;
                }
            } else {
                FileLogger.logInfo(getApplicationContext(), TAG, "onManualSiteArrival(). Location is too old, can't set last manual site arrival. Location is " + elapsedSinceLastKnown() + "ms old");
                manualArrivalLocation = null;
            }
        }else{
            FileLogger.logInfo(getApplicationContext(), TAG, "onManualSiteArrival(). No known location.");
            manualArrivalLocation = null;
        }
    }

    private void onSiteArrival() {
        FileLogger.logInfo(this, TAG, "onSiteArrival(); MotionState: " + MotionState.getState() + " SignificantMotionState: " + SignificantMotionState.getState());
        // The search ends before the broadcast, so later stops do not repeat the arrival event.
        applyTrackingStrategy(TrackingStrategy.Disabled);
        manualArrivalLocation = null;
        broadcastLocal(new Intent("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL"));
    }

    private void onSiteDeparture() {
        FileLogger.logInfo(this, TAG, "onSiteDeparture(); MotionState: " + MotionState.getState() + " SignificantMotionState: " + SignificantMotionState.getState());
        applyTrackingStrategy(TrackingStrategy.Disabled);
        manualArrivalLocation = null;
        broadcastLocal(new Intent("com.rendara.smartpod.action.ON_TRACKING_SITE_DEPARTURE"));
    }

    /**
     * Sends a SmartPOD_JourneyComplete at the latest fix; nothing is sent when sending is off or
     * no fix has arrived.
     */
    private void onSmartPODJourneyComplete(){
        FileLogger.logInfo(getApplicationContext(), TAG, "onSmartPODJourneyComplete();");
        if(canSendTrackingData){
            if(currentLocation != null){
                postTrackedEvent(currentLocation, new Date(), EventCode.SmartPOD_JourneyComplete, currentLocation.hasAccuracy() && currentLocation.getAccuracy() <= maximumAccuracyMetres);
                rescheduleTimedReport(true);
            }
        }
    }

    /**
     * Applies a start command on the worker thread. Each call rereads every setting from the
     * intent, so a later start reconfigures a running service: location requests, alarms, signal
     * sampling and the speed broadcast are set up, replaced or removed to match, and the site and
     * motion states go back to Disabled and Unknown.
     */
    private void onStartTrackingService(Intent intent, int startId) {
        FileLogger.logInfo(getApplicationContext(), TAG, "Tracking Service starting.");

        deviceId = intent.getStringExtra("deviceID");
        vehicleId = intent.getStringExtra("vehicleID");
        canSendTrackingData = intent.getBooleanExtra("canSendTrackingData", false);
        timedReportFrequencySeconds = intent.getIntExtra("timedReportFrequencyInSeconds", 300);
        distanceReportFrequencyMetres = intent.getIntExtra("distanceReportFrequencyInMetres", 0);
        gpsMonitorFrequencySeconds = intent.getIntExtra("gpsMonitorFrequencyInSeconds", 0);
        monitorBattery = intent.getBooleanExtra("monitorBattery", false);
        monitorGpsSignalStrength = intent.getBooleanExtra("monitorGpsSignalStrength", false);

        if(isTimedReportEnabled()){
            // With timed reports on, GPS updates are never requested less often than reports are
            // sent: a monitor frequency of 0 or 600 s with 300 s reports becomes 300 s. With them
            // off, only a value of 0 or less is replaced, by 300 s.
            if(gpsMonitorFrequencySeconds <=0 || gpsMonitorFrequencySeconds > timedReportFrequencySeconds){
                gpsMonitorFrequencySeconds = timedReportFrequencySeconds;
            }
        } else {
            if(gpsMonitorFrequencySeconds <= 0){
                FileLogger.logError(getApplicationContext(), TAG, "ERROR: gpsMonitorFrequencyInSeconds is <= 0 AND timedReportFrequencyInSeconds is <= 0. Defaulting gpsMonitorFrequencyInSeconds to 300.");
                gpsMonitorFrequencySeconds = 300;
            }
        }
        maximumAccuracyMetres = intent.getIntExtra("maximumAccuracyInMetres", 45);
        maxLocationWanderMetres = intent.getIntExtra("maxLocationWanderInMetres", 105);
        vehicleStoppedDurationSeconds = intent.getIntExtra("vehicleStoppedDurationInSeconds", 0);
        vehicleSignificantlyStoppedDurationSeconds = intent.getIntExtra("vehicleSignificantlyStoppedDurationInSeconds", 0);
        maxStoppedSpeedMetresPerSecond = intent.getFloatExtra("maxStoppedSpeedInMetresPerSecond", 4.0f);
        url = intent.getStringExtra("url");
        authToken = intent.getStringExtra("authToken");
        saveLocations = intent.getBooleanExtra("saveLocations", false);
        saveDistances = intent.getBooleanExtra("saveDistances", false);
        timeBeforeVehicleStopAfterNoFixSeconds = intent.getIntExtra("timeBeforeVehicleStopAfterNoFixInSeconds", 60);
        cameraBroadcastSeconds = intent.getIntExtra("cameraManoeuvringVehicleSpeedBroadcastInSecs", 0);

        if(cameraBroadcastSeconds > 10){
            cameraBroadcastSeconds = 10;}

        // Wall-clock milliseconds for the self-terminate alarm; 0 or less means none.
        long terminateTime = intent.getLongExtra("terminateTime", 0);

        if (saveLocations) {
            getLocationStore().startTracking();
        }

        boolean blockIncomingCalls = intent.getBooleanExtra("blockIncomingCallsWhileMoving", false);
        boolean endCallsWhenMoving = intent.getBooleanExtra("endCallsWhenMoving", false);

        // Only the call flags and the stopped speed reach an existing blocker; the accuracy limit
        // and the no-fix delay are fixed when it is first created.
        if (callBlocker == null) {
            callBlocker = new SignificantSpeedController(
                    getApplicationContext(),
                    blockIncomingCalls,
                    endCallsWhenMoving,
                    maximumAccuracyMetres,
                    maxStoppedSpeedMetresPerSecond,
                    timeBeforeVehicleStopAfterNoFixSeconds);
        } else {
            callBlocker.updateSettings(
                    blockIncomingCalls,
                    endCallsWhenMoving,
                    maxStoppedSpeedMetresPerSecond);
        }

        FileLogger.logInfo(
                getApplicationContext(),
                TAG,
                "Tracking Service settings."
                        + " deviceID = " + deviceId
                        + ", vehicleID = " + vehicleId
                        + ", timedReportFrequencyInSeconds = " + timedReportFrequencySeconds
                        + ", distanceReportFrequencyInMetres = " + distanceReportFrequencyMetres
                        + ", maximumAccuracyInMetres = " + maximumAccuracyMetres
                        + ", maxLocationWanderInMetres = " + maxLocationWanderMetres
                        + ", url = " + url
                        + ", terminateDate = " + new Date(terminateTime)
                        + ", vehicleStoppedDurationInSeconds = " + vehicleStoppedDurationSeconds
                        + ", vehicleSignificantlyStoppedDurationInSeconds = " + vehicleSignificantlyStoppedDurationSeconds
                        + ", maxStoppedSpeedInMetresPerSecond = " + maxStoppedSpeedMetresPerSecond
                        +", gpsMonitorFrequencyInSeconds = " + gpsMonitorFrequencySeconds
                        + ", canSendTrackingData = " + canSendTrackingData
                        + ", saveLocations = " + saveLocations
                        + ", blockIncomingCallsWhileMoving = " + blockIncomingCalls
                        + ", endCallsWhenMoving = " + endCallsWhenMoving
                        + ", saveDistances = " + saveDistances
                        + ", timeBeforeVehicleStopAfterNoFixInSeconds = " + timeBeforeVehicleStopAfterNoFixSeconds
                        + ", cameraManoeuvringVehicleSpeedBroadcastInSecs = " + cameraBroadcastSeconds
        );

        if (terminateTime > 0) {
            terminateDate = new Date(terminateTime);
        } else {
            terminateDate = null;
        }

        try {
                // Fixes arrive on the worker thread's looper, the same thread as the receivers and
                // handler messages; a minimum distance of 0 lets every fix through, however small
                // the movement.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsMonitorFrequencySeconds * 1000, 0, this, handlerThread.getLooper());

                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
                    locationManager.registerGnssStatusCallback(gnssCallback, workerHandler);}
        }catch (SecurityException ex){
            Log.w(TAG, "onStartTrackingService()", ex);
        }

        if (isTimedReportEnabled()) {
            // The PendingIntent is created once and reused across starts; TimedReportReceiver
            // matches its action.
            if (timedReportIntent == null) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    timedReportIntent = PendingIntent.getBroadcast(
                            getApplicationContext(),
                            0,
                            new Intent("com.rendara.smartpod.action.TIMED_REPORT"),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    timedReportIntent = PendingIntent.getBroadcast(
                            getApplicationContext(),
                            0,
                            new Intent("com.rendara.smartpod.action.TIMED_REPORT"),
                            PendingIntent.FLAG_IMMUTABLE);
                }
            }

            // Cancels any alarm from an earlier start before arming a new one, and arms nothing
            // while GPS is off.
            rescheduleTimedReport(false);
        }
        else if (timedReportIntent != null) {
            // Timed reports switched off by this start: the alarm is cancelled and the intent
            // dropped so a later start builds it again.
            alarmManager.cancel(timedReportIntent);
            timedReportIntent = null;
        }

        if (terminateDate != null) {
            if (selfTerminateIntent == null) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    selfTerminateIntent = PendingIntent.getBroadcast(
                            getApplicationContext(),
                            0,
                            new Intent("com.rendara.smartpod.action.SELF_TERMINATE"),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    selfTerminateIntent = PendingIntent.getBroadcast(
                            getApplicationContext(),
                            0,
                            new Intent("com.rendara.smartpod.action.SELF_TERMINATE"),
                            PendingIntent.FLAG_IMMUTABLE);
                }

            }
            else {
                // An earlier self-terminate alarm is cancelled so only the new terminateDate
                // applies.
                alarmManager.cancel(selfTerminateIntent);
            }

            // RTC_WAKEUP fires at the wall-clock terminateDate and wakes the device; set is not an
            // exact alarm, so the system may defer it.
            alarmManager.set(AlarmManager.RTC_WAKEUP, terminateDate.getTime(), selfTerminateIntent);
        }
        else if (selfTerminateIntent != null) {
            alarmManager.cancel(selfTerminateIntent);
            selfTerminateIntent = null;
        }

        Notification notification = NotificationHelper.createNotification(
                getApplicationContext(),
                "com.rendara.smartpod.TRACKING_NOTIFICATION_CHANNEL",
                R.string.tracking_notification_title,
                R.string.tracking_notification_content);
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.TIRAMISU) {
            // 1557 is the foreground notification id; above API 33 the location foreground service
            // type is passed as well.
            startForeground(1557, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        }else {
            startForeground(1557, notification);
        }

        // Reset on every start, so a restart forgets any stop, movement or site search in
        // progress.
        applyTrackingStrategy(TrackingStrategy.Disabled);
        MotionState.setState(MotionState.Unknown);
        SignificantMotionState.setState(SignificantMotionState.Unknown);

        if (isTrackingActive()) {
            try {
                // Sampling starts only once: while snrBuckets exists, a further start leaves the
                // listener, the buckets and the hourly message as they are. The buckets are
                // persisted in shared preferences under SNRSamples, and the first summary comes an
                // hour after start.
                if(snrBuckets == null) {
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
                        locationManager.registerGnssStatusCallback(gnssCallback, workerHandler);
                    } else {
                        gpsStatus = locationManager.getGpsStatus(null);
                        locationManager.addGpsStatusListener(this);
                    }
                    snrBuckets = new RollingAverage(new RollingAverage.ObjectStore.SharedPrefsObjectStore(getDistanceStore().getPreferences(TrackingService.this), "SNRSamples", RollingAverage.class));
                    workerHandler.sendEmptyMessageDelayed(MSG_SNR_LOG, 1000 * 60 * 60);
                }

            } catch (SecurityException ex) {
                Log.w(TAG, "onStartTrackingService", ex);
            }
        } else {
            // Sampling no longer wanted: the signal listener is removed, the hourly summary
            // cancelled and the buckets dropped, so queued samples are ignored.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
                locationManager.unregisterGnssStatusCallback(gnssCallback);
            } else {
                locationManager.removeGpsStatusListener(this);
            }

            workerHandler.removeMessages(MSG_SNR_LOG);
            snrBuckets = null;
        }

        // Clears any speed broadcast left by an earlier start before a new one may be posted, so a
        // restart never runs two loops.
        mainHandler.removeCallbacksAndMessages(null);

        if(cameraBroadcastSeconds > 0) {
            // Reposts itself on the main thread every cameraBroadcastSeconds until teardown or the
            // next start command removes all mainHandler callbacks.
            Runnable cameraBroadcastRunnable = new Runnable() {
                @Override
                public void run() {
                    // The speed extra is the integer parsed from
                    // VehicleSysDataListener.getFirmwareVersion(), or 0 when that string is null
                    // or not numeric.
                    Integer speedValue = parseIntOrDefault(VehicleSysDataListener.getFirmwareVersion(), 0);
                    Intent speedIntent = new Intent("com.rendara.cameramanoeuvring.ManoeuvringService.VEHICLE_SPEED");

                    speedIntent.putExtra("speedInKph", speedValue);

                    // Sends one explicit copy per receiver resolved for the action, reusing the
                    // same Intent with its component replaced each time; with no receivers nothing
                    // is sent, but the loop still reposts.
                    for(ResolveInfo receiverInfo : getApplicationContext().getPackageManager().queryBroadcastReceivers(speedIntent, 0)) {
                        ActivityInfo activityInfo = receiverInfo.activityInfo;
                        speedIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                        getApplicationContext().sendBroadcast(speedIntent);
                    }

                    if(isTestMode()) {
                        FileLogger.printLog(Log.INFO, "CAN_Bus_Speed_Km", speedValue.toString());
                    }
                    mainHandler.postDelayed(this, cameraBroadcastSeconds * 1000);
                }
            };

            mainHandler.postDelayed(cameraBroadcastRunnable, cameraBroadcastSeconds * 1000);
        }

        // Set last, so the receivers act only after every setting above is in place.
        isRunning = true;
        FileLogger.logInfo(getApplicationContext(), TAG, "Tracking Service started for vehicle=" + vehicleId);
    }

    private void onStopLookingForSiteEvents(Intent intent) {
        applyTrackingStrategy(TrackingStrategy.Disabled);
    }

    /**
     * Called for every fix that moves beyond the accuracy tolerance, not just the first, so
     * departure is rechecked on each such fix while the search lasts.
     */
    private void onVehicleMoving() {
        FileLogger.logInfo(getApplicationContext(), TAG, "onVehicleMoving();");
        if(isSiteTrackingEnabled() && TrackingStrategy.isLookingForSiteDeparture()){
            lookForSiteDeparture();
        }
    }

    /**
     * The stop is reported at the sticky anchor the vehicle has stayed within, and restarts the
     * timed-report countdown.
     */
    private void onVehicleSignificantlyStopped() {
        FileLogger.logInfo(getApplicationContext(), TAG, "onVehicleSignificantlyStopped();");

        SignificantMotionState.setState(SignificantMotionState.SignificantlyStopped);

        if (canSendTrackingData) {
            postTrackedEvent(lastStickyLocation, new Date(), EventCode.Stopped, true);
            rescheduleTimedReport(true);
        }
    }

    private void onVehicleStartMoving() {
        FileLogger.logInfo(getApplicationContext(), TAG, "onVehicleStartMoving();");
        MotionState.setState(MotionState.Moving);
    }

    /**
     * SignificantMotionState keeps the Moving event from repeating until a significant stop has
     * been recorded in between.
     */
    private void onVehicleStartSignificantlyMoving() {
        FileLogger.logInfo(getApplicationContext(), TAG, "onVehicleStartSignificantlyMoving();");

        SignificantMotionState.setState(SignificantMotionState.SignificantlyMoving);

        if (canSendTrackingData) {
            if (currentLocation != null) {
                postTrackedEvent(
                        currentLocation,
                        new Date(),
                        EventCode.Moving,
                        currentLocation.hasAccuracy() && currentLocation.getAccuracy() <= maximumAccuracyMetres);
                rescheduleTimedReport(true);
            }
        }
    }

    /**
     * Marks the vehicle stopped and, during an arrival search with a site set, checks for arrival
     * at once.
     */
    private void onVehicleStopped() {

        FileLogger.logInfo(getApplicationContext(), TAG, "onVehicleStopped();");

        MotionState.setState(MotionState.Stopped);

        if (isSiteTrackingEnabled() && TrackingStrategy.isLookingForSiteArrival()) {
            lookForSiteArrival();
        }
    }

    /**
     * Returns defaultValue for null or non-numeric text: "42" gives 42, while "4.2" or null gives
     * the default.
     */
    private int parseIntOrDefault(String value, int defaultValue){
        int intValue = defaultValue;

        try{
            intValue = Integer.parseInt(value);
        }
        catch (NumberFormatException ex){
            intValue = defaultValue;
        }

        return intValue;
    }

    /**
     * Every event except the hourly signal summary goes through here, with CNO statistics left
     * off.
     */
    private void postTrackedEvent(Location loc, Date when, EventCode eventCode, boolean gpsFix) {
        sendTrackedEvent(loc, when, eventCode, gpsFix, false);
    }

    /**
     * Builds and queues one event when sending is allowed. The battery level comes from the sticky
     * ACTION_BATTERY_CHANGED broadcast, the payload carries event, time, location, odometer,
     * device, battery, fix flag and signal sample, and RestClient posts it asynchronously to url
     * with the auth token.
     */
    private void sendTrackedEvent(Location loc, Date when, EventCode eventCode, boolean gpsFix, boolean resetAverageSatsellites) {
        if (canSendTrackingData) {
            Context context = getApplicationContext();
            Intent receivedIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            int level = receivedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = receivedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            float batteryPct = 0.0f;

            if (level >= 0 && scale > 0) {
                // Level 45 on a scale of 50 gives 90.0; missing extras keep the -1 defaults and
                // the percentage stays 0.
                batteryPct = level * 100 / (float) scale;
            }

            try {
                EventPayloadBuilder builder = new EventPayloadBuilder()
                        .setEventCode(eventCode)
                        .setEventDateTime(when.getTime())
                        .setLocation(loc)
                        .setOdometerInMetres(distanceTravelled)
                        .setDeviceId(deviceId)
                        .setTrackerBatteryPercent(batteryPct)
                        .setGpsFix(gpsFix)
                        .setCnoSample(snrBuckets);

                if (resetAverageSatsellites) {
                    builder.enableCnoStats();
                }

                // The builder output becomes the value of the single key trackedEvent in the JSON
                // body.
                JSONStringer jsonBody = new JSONStringer()
                        .object()
                        .key("trackedEvent")
                        .value(builder.build())
                        .endObject();

                String postBody = jsonBody.toString();

                FileLogger.logInfo(getApplicationContext(), TAG, "TrackedEvent: " + eventCode + ", contents=" + postBody);
                byte[] postContent = postBody.getBytes();

                RestClient.enqueueAsync(getApplicationContext(), com.rendara.smartpod.Message.HttpMethod.POST.name(), this.url, authToken, postContent, 1000, null, "");

                // Runs only after the body was built and queued, so a JSONException leaves the
                // distance baseline where it was.
                lastReportedDistance = distanceTravelled;

            } catch (JSONException ex) {
                FileLogger.logThrowable(getApplicationContext(), TAG, ex);
            }
        } else {
            FileLogger.logError(getApplicationContext(), TAG, "Can't postTrackedEvent() as canSendTrackingData is false.");
        }
    }

    /**
     * Registered with the Context rather than locally, because AlarmManager delivers its
     * PendingIntents as ordinary broadcasts.
     */
    private BroadcastReceiver timedReportReceiver = null;

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Passing workerHandler makes onReceive run on the worker thread, next to location updates;
     * from API 33 the receiver is registered as not exported.
     */
    private void registerTimedReportReceiver() {
        if (timedReportReceiver == null) {
            timedReportReceiver = new TimedReportReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.rendara.smartpod.action.TIMED_REPORT");
            filter.addAction("com.rendara.smartpod.action.SELF_TERMINATE");

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(timedReportReceiver, filter, null, workerHandler, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(timedReportReceiver, filter, null, workerHandler);
            }
        }
    }

    /**
     * Listens on LocalBroadcastManager for the five actions sent by the static helpers; created
     * once in onCreate.
     */
    private void registerSiteEventReceiver() {
        if (siteEventReceiver == null) {
            siteEventReceiver = new SiteEventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.rendara.smartpod.action.LOOK_FOR_SITE_ARRIVAL");
            filter.addAction("com.rendara.smartpod.action.LOOK_FOR_SITE_DEPARTURE");
            filter.addAction("com.rendara.smartpod.action.STOP_LOOKING_FOR_SITE_EVENTS");
            filter.addAction("com.rendara.smartpod.action.ON_MANUAL_SITE_ARIVAL");
            filter.addAction("com.rendara.smartpod.action.ON_SMARTPOD_JOURNEY_COMPLETE");
            registerLocalReceiver(siteEventReceiver, filter);
        }
    }

    /**
     * Moves each local broadcast onto the worker thread, where the site and motion state is
     * handled, and runs the matching handler only while isRunning is true.
     */
    private class SiteEventReceiver extends BroadcastReceiver {

        final String tag = SiteEventReceiver.class.getSimpleName();

        private void dispatchAction(Context context, Intent intent, String action) {
            if (action.equals("com.rendara.smartpod.action.LOOK_FOR_SITE_ARRIVAL")) {
                if (isRunning) {
                    onLookForSiteArrival(intent);
                } else {
                    FileLogger.logError(context, tag, "Service not running while trying to handle action: " + action);
                }
            }else if (action.equals("com.rendara.smartpod.action.LOOK_FOR_SITE_DEPARTURE")) {
                    if (isRunning) {
                        onLookForSiteDeparture(intent);
                    } else {
                        FileLogger.logError(context, tag, "Service not running while trying to handle action: " + action);
                    }
                }else if (action.equals("com.rendara.smartpod.action.STOP_LOOKING_FOR_SITE_EVENTS")) {
                    if (isRunning) {
                        onStopLookingForSiteEvents(intent);
                    } else {
                        FileLogger.logError(context, tag, "Service not running while trying to handle action: " + action);
                    }
            }else if (action.equals("com.rendara.smartpod.action.ON_MANUAL_SITE_ARIVAL")) {
                    if (isRunning) {
                        onManualSiteArrival(intent);
                    } else {
                        FileLogger.logError(context, tag, "Service not running while trying to handle action: " + action);
                    }
                } else if (action.equals("com.rendara.smartpod.action.ON_SMARTPOD_JOURNEY_COMPLETE")) {
                    if (isRunning) {
                        onSmartPODJourneyComplete();
                    } else {
                        FileLogger.logError(context, tag, "Service not running while trying to handle action: " + action);
                    }
                } else {
                FileLogger.logError(context, tag, "Unknown action: " + action);
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            // After teardown workerHandler is null and the broadcast is dropped without logging.
            if (workerHandler != null) {

                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchAction(context, intent, action);
                    }
                });
            }

        }

    }

    /**
     * Runs on the worker thread as the last task onDestroy posts. It stops the notification and
     * location delivery, resets the static states, cancels both alarms and the speed broadcast,
     * unregisters both receivers and clears signal sampling.
     */
    private void unregisterTimedReportReceiverFromHandler() {

        stopForeground(true);
        locationManager.removeUpdates(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(this);
        }

        isRunning = false;
        applyTrackingStrategy(TrackingStrategy.Disabled);
        MotionState.setState(MotionState.Unknown);
        SignificantMotionState.setState(SignificantMotionState.Unknown);

        if (callBlocker != null) {
            callBlocker.reset();
            callBlocker = null;
        }

        if (timedReportIntent != null) {
            alarmManager.cancel(timedReportIntent);
        }

        if (selfTerminateIntent != null) {
            alarmManager.cancel(selfTerminateIntent);
        }

        mainHandler.removeCallbacksAndMessages(null);

        unregisterTimedReportReceiver();
        unregisterSiteEventReceiver();

        distanceStore = null;

        FileLogger.logInfo(getApplicationContext(), TAG, "Tracking Service stopped for vehicle=" + vehicleId);

        workerHandler.removeMessages(MSG_SNR_LOG);
        snrBuckets = null;
        workerHandler = null;

        // Must come last: quitting ends the looper so the join in onDestroy returns, and any
        // messages still queued behind this task are discarded.
        handlerThread.quit();
    }

    /**
     * Handles both alarm actions on the worker thread, and ignores them once isRunning is false.
     */
    private class TimedReportReceiver extends BroadcastReceiver {
        final String tag = TimedReportReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.rendara.smartpod.action.TIMED_REPORT")) {
                if (isRunning) {
                    timedReport();
                } else {
                     FileLogger.logError(context, tag, "Service not running while trying to handle action: " + action);
                }
            } else if(action.equals("com.rendara.smartpod.action.SELF_TERMINATE")) {
                 if (isRunning) {
                     selfTerminate();
                } else {
                    FileLogger.logError(context, tag, "Service not running while trying to handle action: " + action);
                }
            }  else {
                FileLogger.logError(context, tag, "Unhandled action: " + action);
            }
        }
    }

    private BroadcastReceiver siteEventReceiver = null;

    private void postMovementLocation(Location loc) {
        postLocation(loc, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that only reads the pending debrief store; binding itself
        // starts no tracking.
        return new TrackingService.TrackingBinder();
    }

    /**
     * Prepares what lives for the whole service: system managers, the restored odometer, the
     * worker thread with its SnrBucketHandler, and both receivers. Tracking waits for a
     * START_TRACKING_SERVICE command.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        FileLogger.logInfo(getApplicationContext(), TAG, "onCreate");
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // The odometer resumes from the value TrackingServiceController.getStoredSpeed returns,
        // and lastReportedDistance starts equal to it so the first sticky jump does not trigger a
        // distance report.
        distanceTravelled = TrackingServiceController.getStoredSpeed(getApplicationContext());
        lastReportedDistance = distanceTravelled;

        if(handlerThread == null) {
            handlerThread = new HandlerThread("TrackingServiceThread");
            handlerThread.start();
            workerHandler = new SnrBucketHandler(handlerThread.getLooper());
        }

        // creating receivers that only receive events when the service is running.

        registerTimedReportReceiver();
        registerSiteEventReceiver();
    }

    /**
     * Teardown is posted to the worker thread instead of running here, so it cannot overlap a fix
     * or broadcast being handled there; the main thread then blocks in join until quit() ends that
     * thread. An interrupted join leaves handlerThread set.
     */
    @Override
    public void onDestroy() {
        FileLogger.logInfo(getApplicationContext(), TAG, "onDestroy()");

        if(workerHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    unregisterTimedReportReceiverFromHandler();
                }
            });

            try {
                handlerThread.join();
                handlerThread = null;
            } catch (InterruptedException e) {
                FileLogger.logInfo(getApplicationContext(), TAG, "Tracking Service handler interrupted whilst joining");
            }
        }

        super.onDestroy();
    }

    /**
     * Pre-API-30 listener: on each satellite status event while tracking is active, refreshes the
     * shared GpsStatus snapshot in place and queues its average SNR as a Double; other events are
     * ignored.
     */
    @Override
    public void onGpsStatusChanged(int event) {

        switch (event) {

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                if (isTrackingActive()) {
                    try {
                        locationManager.getGpsStatus(gpsStatus);
                        double averageSnr = averageSatelliteSnr();
                        FileLogger.printLog(Log.DEBUG, TAG, "Average SNR = " + averageSnr);
                        Message.obtain(workerHandler, MSG_SNR_UPDATE, averageSnr).sendToTarget();
                    } catch (SecurityException ex) {Log.w(TAG, "onGPSStatusChanged()", ex);}
                }
                break;
        }
    }

    /**
     * Runs on the worker thread for each fix. Under lock it records the fix, runs the two-level
     * movement test (moving, then significant), moves the sticky anchor and odometer on accurate
     * fixes, and runs both stop timers; each non-null fix, tracked or not, then reaches the call
     * blocker.
     */
    @Override
    public void onLocationChanged(Location location) {

        if(location != null) {
            FileLogger.logInfo(getApplicationContext(), TAG, "onLocationChanged location=" + location
                + ", stoppedDurationInMS: " + elapsedSinceStopped()
                + ", distFromLastSigMvmnt: " + distanceBeyondAccuracy(location, lastSignificantLocation)
                + ", distFromLastSticky: " + (lastStickyLocation != null ? GeoDistance.locationDistance(location, lastStickyLocation) : 0.0f)
                + ", " + BatteryInfo.getBatteryStatus(getApplicationContext()));

            synchronized (lock) {

                boolean isAccurate = isAccurateEnough(location, maximumAccuracyMetres);

                // With nothing to track, only an accurate fix updates lastKnownLocation, in the
                // else branch below.
                if(shouldTrackLocation()) {
                    setCurrentLocation(location);
                    locationUpdatePending = true;

                    // Movement tests need stop detection or location saving; the first fix seeds
                    // both reference points and is saved.
                    if (hasVehicleStoppedDuration() || saveLocations) {
                        if (lastMovingLocation == null) {
                            lastMovingLocation = location;
                            lastSignificantLocation = location;
                            postMovementLocation(location);

                        } else {
                            float distance = GeoDistance.locationDistance(location, lastMovingLocation);

                            // Moving means the fixes are further apart than both accuracy radii
                            // added: accuracies 10 and 8 m with 25 m between them leave 7 m, so
                            // the vehicle is moving, while 15 m apart would not.
                            if ((distance - (lastMovingLocation.getAccuracy() + location.getAccuracy())) > 0) {
                                // Moved beyond the accuracy tolerance, so the vehicle is moving.
                                lastMovingLocation = location;

                                if (hasVehicleStoppedDuration()) {
                                    if(!MotionState.isMoving()){
                                        onVehicleStartMoving();
                                    }

                                    onVehicleMoving();
                                }

                                // Significant movement is measured from lastSignificantLocation
                                // and needs more than maxLocationWanderMetres beyond both
                                // accuracies: 130 m apart with accuracies 10 and 8 leaves 112 m,
                                // past the 105 m default. Its time stamp restarts both stop
                                // timers.
                                distance = GeoDistance.locationDistance(location, lastSignificantLocation);
                                if ((distance - (lastSignificantLocation.getAccuracy() + location.getAccuracy())) > maxLocationWanderMetres) {
                                    // Significant movement, so post movement location.
                                    lastSignificantLocation = location;
                                    lastSignificantMovementTime = SystemClock.elapsedRealtime();

                                    if (hasVehicleStoppedDuration() && !SignificantMotionState.isSignificantlyMoving()) {
                                        onVehicleStartSignificantlyMoving();
                                    }

                                    postMovementLocation(lastSignificantLocation);

                                } else if (location.getAccuracy() + distance < lastSignificantLocation.getAccuracy()) {
                                    // Improved accuracy on last significant location.
                                    lastSignificantLocation = location;

                                    // The new accuracy circle lies inside the old one, for example
                                    // old 40 m, new 10 m and 20 m apart gives 30 < 40, so the
                                    // stored point is replaced instead of appended.
                                    postLocation(location, true);
                                }
                            } else {
                                // Not moving as within accuracy tolerance.
                                if (location.getAccuracy() + distance < lastMovingLocation.getAccuracy()) {
                                    // Improved accuracy on last moving location.
                                    lastMovingLocation = location;
                                }
                            }
                        }
                    }

                    // Only accurate fixes move lastKnownLocation, the sticky anchor and the
                    // odometer, so an inaccurate fix never counts toward distance or stops.
                    if (isAccurate) {
                        setLastKnownLocation(location);

                        if (lastStickyLocation == null) {
                            setLastStickyLocation(location);
                            // The first accurate fix also starts the stop timer, which sat at
                            // Long.MAX_VALUE until now.
                            lastSignificantMovementTime = SystemClock.elapsedRealtime();

                        } else {
                            // Purposefully getting distance between sticky location and NEW location so we only move that
                            // sticky location when we are beyond the max wander
                            float distance = GeoDistance.locationDistance(location, lastStickyLocation);
                            // A jump past maxLocationWanderMetres adds its straight-line length:
                            // an accurate fix 120 m from the anchor adds 120 and becomes the new
                            // anchor, while smaller wander adds nothing.
                            if (distance > maxLocationWanderMetres) {
                                accumulateDistance(distance);
                                setLastStickyLocation(location);

                            } else if (hasVehicleStoppedDuration()) {

                                // The stop is raised only once. MotionState stays Stopped until a
                                // moving fix calls onVehicleStartMoving.
                                if(!MotionState.isStopped()) {
                                    // A stop needs vehicleStoppedDurationSeconds without
                                    // significant movement and a reported speed within
                                    // maxStoppedSpeedMetresPerSecond: with 120 s, a fix 130,000 ms
                                    // after the last significant move at 2 m/s against the 4 m/s
                                    // default raises onVehicleStopped.
                                    long timeSinceLastMove = elapsedSinceStopped();
                                    if (timeSinceLastMove >= (vehicleStoppedDurationSeconds * 1000)) {
                                        float distanceDelta = location.getSpeed();
                                        if (distanceDelta <= maxStoppedSpeedMetresPerSecond) {
                                            onVehicleStopped();
                                            postMovementLocation(location);
                                        } else {
                                            FileLogger.printLog(Log.INFO, TAG, "Going too fast to be stopped, speedInMetrePerSeconds: " + distanceDelta);
                                        }
                                    } else {
                                        FileLogger.printLog(Log.INFO, TAG, "stoppedTimeDelta: " + timeSinceLastMove + " is less than " + (vehicleStoppedDurationSeconds * 1000));
                                    }
                                }

                                // The significant stop follows the ordinary stop on the same timer
                                // and fires at most once until a significant move; a duration of 0
                                // turns it off.
                                if (MotionState.isStopped() && !SignificantMotionState.isSignificantlyStopped() && hasSignificantStopDuration()) {
                                    long timeSinceLastMove = elapsedSinceStopped();
                                    if (timeSinceLastMove >= (vehicleSignificantlyStoppedDurationSeconds * 1000)) {
                                        onVehicleSignificantlyStopped();
                                    }
                                }
                            }

                            FileLogger.printLog(Log.INFO, TAG, "distance travelled: " + distanceTravelled);
                        }
                    }
                } else {
                    if (isAccurate) {
                        setLastKnownLocation(location);
                    }
                }

                // Pass the location on to the call blocker.
                if (callBlocker != null) {
                    callBlocker.onLocationChanged(location);
                }
            }
        }
        // Logged on every call, including a null location.
        FileLogger.printLog(Log.INFO, TAG, "onLocationChanged(); SignificantMotionState: " + SignificantMotionState.getState());
        FileLogger.printLog(Log.INFO, TAG, "onLocationChanged(); MotionState: " + MotionState.getState());
        FileLogger.printLog(Log.INFO, TAG, "onLocationChanged(); TrackingStrategyState: " + TrackingStrategy.getState());

    }

    /**
     * Switching GPS off cancels the pending timed report, and rescheduleTimedReport will not
     * re-arm it until GPS comes back.
     */
    @Override
    public void onProviderDisabled(String provider) {
        FileLogger.logInfo(getApplicationContext(), TAG, "onProviderDisabled provider=" + provider);

        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            if (timedReportIntent != null) {
                alarmManager.cancel(timedReportIntent);
            }
        }

        if (callBlocker != null) {
            callBlocker.onProviderDisabled(provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Re-arms for any provider; rescheduleTimedReport itself checks that GPS is enabled.
        FileLogger.logInfo(getApplicationContext(), TAG, "onProviderEnabled provider=" + provider);
        rescheduleTimedReport(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent is ignored and only START_TRACKING_SERVICE does anything; its handling is
        // posted to the worker thread so settings change there and not on the main thread.
        if(intent != null) {
            final String action = intent.getAction();
            FileLogger.logInfo(getApplicationContext(), TAG, "onStartCommand(); action: " + action);

            if("com.rendara.smartpod.action.START_TRACKING_SERVICE".equals(action)) {

                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onStartTrackingService(intent, startId);
                    }
                });

            }
        }
        return 3;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // status indexes providerStatusNames directly.
        FileLogger.logInfo(getApplicationContext(), TAG, "onStatusChanged provider=" + provider + ", status=" + providerStatusNames[status]);
    }

    /**
     * Handed to bound screens (the route guidance map), which read the pending debrief sites.
     */
    public class TrackingBinder extends Binder {
        /**
         * Read from the store afresh on each call.
         */
        public List<PendingDebriefStore.PendingDebrief> getPendingDebriefs() {
            return PendingDebriefStore.getInstance(getApplicationContext()).getPendingDebriefs();
        }

        // True when the number of pending sites differs from the count the caller last saw.
        public boolean hasSitesChanged(int siteCount) {
            return getPendingDebriefs().size() != siteCount;
        }
    }
}

/*
 * Tracks whether it is day or night at the device's location and keeps the global DayNightState in
 * step with it. start runs requestLocation at once, which either uses a cached location or asks
 * GPS for a single fix. Each location goes to scheduleNextEvent, which finds the next sunrise or
 * sunset with SunriseSunsetCalculator, broadcasts a state change and posts requestLocation again
 * on the main-looper Handler ahead of that event. A screen-on receiver shortens the posted delay
 * by the time the device slept, all shared fields are guarded by lock, and stop cancels all
 * pending work.
 */
package com.rendara.smartpod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.util.Calendar;

public class SunsetSunriseHandler implements LocationListener {
    private static SunsetSunriseHandler instance;
    private final Context appContext;
    /**
     * True until the first location request has run, so a stale cached location is used once at
     * startup instead of waiting for a retry.
     */
    private boolean firstFix;
    private final Handler handler;
    private Location lastLocation;
    /**
     * Java monitors are reentrant, so the synchronized helpers called while this lock is held do
     * not deadlock.
     */
    private final Object lock;
    private BroadcastReceiver screenReceiver;
    private boolean started;
    /**
     * Posted by scheduleRetry after a stale cached location was found; unless a GPS fix cancels it
     * first, it recomputes the schedule from the stored location.
     */
    private final Runnable cachedFixRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            synchronized (SunsetSunriseHandler.this.lock) {
                if (SunsetSunriseHandler.this.lastLocation != null) {
                    SunsetSunriseHandler.this.scheduleNextEvent(SunsetSunriseHandler.this.lastLocation);
                }
            }
        }
    };
    /**
     * Baselines that scheduleAlarm records at each scheduling and that handleClockJump compares
     * against to measure sleep time.
     */
    private long lastUptimeMs = 0;
    private long lastElapsedMs = 0;
    private long delayMs = 0;
    /**
     * A posted run executes on the main thread; scheduleAlarm(0) instead runs it directly on the
     * caller's thread.
     */
    private final Runnable requestRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            SunsetSunriseHandler.this.requestLocation();
        }
    };

    private class ScreenOnReceiver extends BroadcastReceiver {
        private ScreenOnReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                SunsetSunriseHandler.this.handleClockJump();
            }
        }
    }

    private SunsetSunriseHandler(Context context) {
        this.appContext = context.getApplicationContext();
        this.handler = new Handler(this.appContext.getMainLooper());
        this.lock = new Object();
        this.started = false;
        this.firstFix = true;
        this.lastLocation = null;
        this.screenReceiver = null;
    }

    // Long delays wake an hour early, at most 12h ahead and at least 20 min ahead
    private long clampDelay(long delayMS){
        // Delays of 20 minutes or less are kept as they are, so the final wake-up lands on the
        // event; longer waits are split into shorter wake-ups that each recompute the delay.
        if (delayMS <= 1200000) {
            return delayMS;
        }
        // Example: 5 h (18,000,000) becomes 4 h; 30 h becomes 104,400,000 and is capped at 12 h;
        // 70 min becomes 10 min and is raised to 20 min.
        long delay = Math.min(delayMS - 3600000, 43200000L);
        return delay > 1200000 ? delay: 1200000L;
    }

    private void cancelAlarm() {
        synchronized (this.lock) {
            this.handler.removeCallbacks(this.requestRunnable);
        }
    }

    private void cancelRetry() {
        synchronized (this.lock) {
            this.handler.removeCallbacks(this.cachedFixRunnable);
        }
    }

    private LocationManager getLocationManager() {
        return (LocationManager) this.appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized on the class so concurrent first calls create one instance; only the
     * application context is kept.
     */
    public static synchronized SunsetSunriseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new SunsetSunriseHandler(context);
        }
        return instance;
    }

    private long getNextSunrise(double latitude, double longitude, long timeMS) {
        return findSunrise(latitude, longitude, timeMS, timeMS);
    }

    private long getNextSunset(double latitude, double longitude, long timeMS) {
        return findSunset(latitude, longitude, timeMS, timeMS);
    }

    private void handleClockJump() {
        synchronized (this.lock) {
            // postAtTime counts in uptimeMillis, which stops during deep sleep, while
            // elapsedRealtime keeps counting, so their difference since scheduleAlarm is the time
            // slept that the posted runnable would otherwise add to its wait.
            long uptimeDelta = SystemClock.uptimeMillis() - this.lastUptimeMs;
            long rtcDelta = (SystemClock.elapsedRealtime() - this.lastElapsedMs) - uptimeDelta;
            if (rtcDelta > 10000) { // Device slept for more than 10s; the pending delay is shortened by all time elapsed
                // Example: a delay of 3,600,000 with an uptime delta of 600,000 and an elapsed
                // delta of 1,800,000 gives rtcDelta 1,200,000 and a new delay of 1,800,000; zero
                // or less runs the request immediately.
                long newDelayMS = this.delayMs - uptimeDelta - rtcDelta;
                FileLogger.logInfo(this.appContext, "SunsetSunriseEventHandler", "onWakeUp(); uptimeMSDelta and elapsedRealtimeDeltaMS is large: " + rtcDelta + "MS, newDelayMS: " + newDelayMS);
                cancelAlarm();
                if (newDelayMS > 0) {
                    scheduleAlarm(newDelayMS);
                } else {
                    scheduleAlarm(0);
                }
            }
        }
    }

    private boolean isDaytime(double latitude, double longitude, long timeMS) {
        // Whichever event comes first decides: at noon the next sunset is today and the next
        // sunrise is tomorrow, so the sunrise time is larger and it is day.
        return getNextSunrise(latitude, longitude, timeMS) > getNextSunset(latitude, longitude, timeMS);
    }

    private void registerScreenReceiver() {
        synchronized (this.lock) {
            if (this.screenReceiver == null) {
                IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
                ScreenOnReceiver receiver = new ScreenOnReceiver();
                this.screenReceiver = receiver;
                this.appContext.registerReceiver(receiver, filter);
            }
        }
    }

    private void scheduleAlarm(long delayMS) {
        synchronized (this.lock) {
            // The baselines are taken even for a zero delay, so handleClockJump always measures
            // from the latest scheduling.
            this.lastUptimeMs = SystemClock.uptimeMillis();
            this.lastElapsedMs = SystemClock.elapsedRealtime();
            this.delayMs = delayMS;
            if (delayMS > 0) {
                this.handler.postAtTime(this.requestRunnable, SystemClock.uptimeMillis() + delayMS);
            } else {
                this.delayMs = 0;
                // A zero or negative delay runs the request synchronously on the calling thread,
                // with the lock held, instead of posting it.
                this.requestRunnable.run();
            }
        }
    }

    private void scheduleNextEvent(Location location) {
        // Any posted request is removed first, so only one wake-up is pending after rescheduling.
        cancelAlarm();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        long timeMS = System.currentTimeMillis();
        long nextEventTimeMS;
        if (isDaytime(latitude, longitude, timeMS)) {
            // The broadcast goes out only when the state actually changes, not on every
            // recalculation.
            if(!DayNightState.isDay()) {
                updateDayNightState(DayNightState.Day);
            }
            nextEventTimeMS = getNextSunset(latitude, longitude, timeMS);
        } else {
            if(!DayNightState.isNight()) {
                updateDayNightState(DayNightState.Night);
            }
            nextEventTimeMS = getNextSunrise(latitude, longitude, timeMS);
        }
        long nextAlarmDelayMS = nextEventTimeMS - timeMS;
        if (nextAlarmDelayMS < 0) {
            Log.e("SunsetSunriseEventHandler", "Error: nextAlarmDelayMS not greater than 0! nextAlarmDelayMS: " + nextAlarmDelayMS);
        } else {
            scheduleAlarm(clampDelay(nextAlarmDelayMS));
            new AppSharedPreferences().setLastKnownLocation(appContext ,location);
        }
    }

    private void scheduleRetry() {
        synchronized (this.lock) {
            // The 30 seconds give GPS time to deliver a fresh fix; onLocationChanged cancels this
            // retry when one arrives.
            this.handler.postDelayed(this.cachedFixRunnable, 30000L);
        }
    }

    private double getTwilightAngle() {
        return -3;
    }

    private Location fetchLastLocation() {
        return new LocationUtils(this.appContext).getLastLocation();
    }

    private long findSunrise(double latitude, double longitude, long currentTimeMS, long startOfDayMS) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(startOfDayMS);
        Calendar sunrise = SunriseSunsetCalculator.getSunrise(latitude, longitude, date.getTimeZone(), date, getTwilightAngle());
        // Looks up the sunrise for the calendar day of startOfDayMS in the default time zone; if
        // there is none or it is before currentTimeMS, it retries the next day by adding
        // 86,400,000 ms until it finds a sunrise at or after currentTimeMS.
        return (sunrise == null || ((sunrise.getTime().getTime() - currentTimeMS) > 0 ? 1 : ((sunrise.getTime().getTime() - currentTimeMS) == 0 ? 0 : -1)) < 0) ? findSunrise(latitude, longitude, currentTimeMS, startOfDayMS + 86400000) : sunrise.getTime().getTime();
    }

    private long findSunset(double latitude, double longitude, long currentTimeMS, long startOfDayMS) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(startOfDayMS);
        Calendar sunset = SunriseSunsetCalculator.getSunset(latitude, longitude, date.getTimeZone(), date, getTwilightAngle());
        // Same day-by-day search as findSunrise; a sunset exactly at currentTimeMS is accepted.
        return (sunset == null || ((sunset.getTime().getTime() - currentTimeMS) > 0 ? 1 : ((sunset.getTime().getTime() - currentTimeMS) == 0 ? 0 : -1)) < 0) ? findSunset(latitude, longitude, currentTimeMS, startOfDayMS + 86400000) : sunset.getTime().getTime();
    }

    private void requestLocation() {
        synchronized (this.lock) {
            this.lastLocation = fetchLastLocation();
            if (this.lastLocation != null) {
                // A cached fix taken within 20 minutes of now, in either direction, is used
                // directly and no GPS request is made.
                boolean isRecentFix = Math.abs(System.currentTimeMillis() - this.lastLocation.getTime()) < 1200000;
                if (isRecentFix) {
                    scheduleNextEvent(this.lastLocation);
                    this.firstFix = false;
                    return;
                } else if (this.firstFix) {
                    scheduleNextEvent(this.lastLocation);
                } else {
                    // A later stale fix is not used now; cachedFixRunnable uses it in 30 seconds
                    // unless GPS answers first.
                    scheduleRetry();
                }
            }
            // Also reached when there is no cached location; the old registration is removed first
            // so the listener is not registered twice.
            LocationManager manager = getLocationManager();
            manager.removeUpdates(this);
            try {
                // Updates arrive every second on the main looper until onLocationChanged removes
                // them after the first fix; without location permission the SecurityException is
                // only logged and no fix arrives.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f, this, this.appContext.getMainLooper());
            } catch (SecurityException e) {
                Log.w("SunsetSunriseEventHandler", "onUpdateRequest", e);
            }
            this.firstFix = false;
        }
    }

    private void unregisterScreenReceiver() {
        synchronized (this.lock) {
            if (this.screenReceiver != null) {
                this.appContext.unregisterReceiver(this.screenReceiver);
                this.screenReceiver = null;
            }
        }
    }

    private void updateDayNightState(DayNightState state) {
        DayNightState.setState(state);
        // The intent stays within the app, so receivers must register with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(DayNightState.buildChangeIntent(state));
    }

    @Override // android.location.LocationListener
    public void onLocationChanged(Location location) {
        synchronized (this.lock) {
            // The first fix ends the request: the pending retry and further updates are cancelled
            // before scheduling from it.
            cancelRetry();
            getLocationManager().removeUpdates(this);
            this.lastLocation = location;
            scheduleNextEvent(this.lastLocation);
        }
    }

    @Override // android.location.LocationListener
    public void onProviderDisabled(String provider) {}

    @Override // android.location.LocationListener
    public void onProviderEnabled(String provider) {}

    @Override // android.location.LocationListener
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Ignored while already started; otherwise it runs the first location request at once on the
     * calling thread, then starts listening for screen-on.
     */
    public void start() {
        synchronized (this.lock) {
            if (!this.started) {
                this.started = true;
                this.firstFix = true;
                scheduleAlarm(0);
                registerScreenReceiver();
            }
        }
    }

    /**
     * start can be called again afterwards; lastLocation and DayNightState are left as they are.
     */
    public void stop() {
        synchronized (this.lock) {
            cancelAlarm();
            cancelRetry();
            getLocationManager().removeUpdates(this);
            this.started = false;
            unregisterScreenReceiver();
        }
    }
}

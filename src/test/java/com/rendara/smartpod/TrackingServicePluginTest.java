/*
 * Drives the tracking plugin through AppRunner against a StandInServer. Each test starts the REST
 * queue and tracking over the bridge, builds the services the app asked to start with Robolectric,
 * then feeds simulated GPS fixes and checks either the events posted to the server or the messages
 * returned on the page's callbacks. Positions are written as metres north and east of a fixed
 * point and converted with approximate metres per degree, so metre assertions carry a few metres'
 * tolerance. Every fix goes through gps(), which advances the main looper's clock and calls
 * settle() to drain the main looper and the service's handler thread, so each assertion sees the
 * effects of every earlier fix.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * Tracking through the bridge: the plugin starts TrackingService (started here from the intent the
 * app asked for, as Android would), which follows Robolectric's simulated GPS fixes and posts its
 * events through the REST queue to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingServicePluginTest {
    /**
     * Base point for every fix and fence.
     */
    static final double LAT = 51.5, LON = -0.1;
    /**
     * Approximate metres per degree of latitude and of longitude at LAT, where a degree of
     * longitude is shorter; 300 m north adds 300 / 111250 ≈ 0.0027 degrees of latitude.
     */
    static final double M_LAT = 111_250, M_LON = 69_400;

    private StandInServer server;
    private AppRunner app;
    private LocationManager locationManager;
    /**
     * Set only when the app asked for that service; tearDown destroys them only when non-null.
     */
    private ServiceController<TrackingService> tracking;
    private ServiceController<RestQueueService> queue;

    @Before
    public void setUp() throws Exception {
        // A new server per test, closed in tearDown.
        server = StandInServer.start();
        app = new AppRunner();
        // the page's own reset: no stored distance or journey actuals from an earlier run
        app.call("TrackingService", "stopTracking", "[true]");
        Context context = RuntimeEnvironment.getApplication();
        // the device's battery state, which every tracked event reports
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Lets Robolectric's LocationManager shadow deliver GPS fixes to the service.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        if (tracking != null) {
            tracking.destroy();
        }
        if (queue != null) {
            queue.destroy();
        }
        // The flag is static, so if it were left set it would carry into the next test in the same
        // process.
        RestQueueService.running = false;
        server.close();
    }

    /** startTrackingForOnJourney's 22 arguments, passed to the service by position. */
    private String onJourneyArgs(int vehicleStoppedSeconds, int distanceReportMetres) {
        // The token is passed as given and every request must carry it as Basic auth (see event);
        // the URL's /tracking path is where tests await events. vehicleStoppedSeconds is the ninth
        // argument and distanceReportMetres the sixteenth; tests pass 0 for the latter when they
        // do not look for distance reports.
        return "[\"dev-1\",\"veh-1\",600,50,100,\"" + server.url("/tracking") + "\",\"dG9rZW4=\",0,"
                + vehicleStoppedSeconds + ",0,1,true,true,false,false," + distanceReportMetres
                + ",4.0,false,false,true,60,0]";
    }

    /** Starts the REST queue and tracking through the bridge, then the services the app asked for. */
    private void startTracking(String args) throws Exception {
        startTracking("OnJourney", args);
    }

    private void startTracking(String mode, String args) throws Exception {
        // The queue is started first, with the server's /api/ base, and must answer "started".
        assertEquals("started", app.call("RestClientQueue", "startRestQueue", "[[1],\"" + server.url("/api/") + "\"]").message);
        AppRunner.Result r = app.call("TrackingService", "startTrackingFor" + mode, args);
        assertEquals("startedFor" + mode, r.message);
        // Each intent naming RestQueueService or TrackingService is built into a service and given
        // create and one onStartCommand (flags 0, startId 1); intents without a component map to
        // "" and are skipped.
        for (Intent i : app.startedIntents()) {
            String cls = i.getComponent() == null ? "" : i.getComponent().getClassName();
            if (cls.equals(RestQueueService.class.getName())) {
                queue = Robolectric.buildService(RestQueueService.class, i).create().startCommand(0, 1);
            } else if (cls.equals(TrackingService.class.getName())) {
                tracking = Robolectric.buildService(TrackingService.class, i).create().startCommand(0, 1);
            }
        }
        assertNotNull("TrackingService was not started", tracking);
        // Polls for up to 200 × 10 ms = 2 s instead of assuming the static flag is already set
        // when startCommand returns.
        for (int i = 0; i < 200 && !TrackingService.isRunning; i++) {
            Thread.sleep(10);
        }
        assertTrue(TrackingService.isRunning);
    }

    /**
     * Both timestamps are read when the fix is built, so a fix built after gps() has idled the
     * looper carries the later clock time; fix(300, 0, 10, 15) lies at 51.5027, -0.1.
     */
    static Location fix(double northM, double eastM, float accuracy, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT + northM / M_LAT);
        l.setLongitude(LON + eastM / M_LON);
        l.setAccuracy(accuracy);
        l.setSpeed(speed);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** A GPS fix as the device reports it, after the given seconds; waits until the service has taken it. */
    private void gps(int afterSeconds, double northM, double eastM, float speed) throws Exception {
        // Settling first finishes earlier work before the clock moves on.
        settle();
        if (afterSeconds > 0) {
            // Advances the main looper's clock by the gap between fixes and runs anything that
            // falls due in it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(afterSeconds));
        }
        // gps() always reports 10 m accuracy; a test wanting another accuracy calls
        // simulateLocation itself.
        shadowOf(locationManager).simulateLocation(fix(northM, eastM, 10, speed));
        settle();
    }

    /**
     * Runs the main looper (local broadcasts to the service), waits until the service's worker thread
     * has handled everything sent to it, then runs the main looper again (its broadcasts back).
     */
    private void settle() throws Exception {
        app.idle();
        // Reads the private field by reflection, so settle() works only after startTracking has
        // built the service.
        Field thread = TrackingService.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        shadowOf(((HandlerThread) thread.get(tracking.get())).getLooper()).idle();
        app.idle();
    }

    /**
     * A single RADIAL fence around one point, wrapped in the array the page sends.
     */
    private static String site(double northM, double eastM, int radius) {
        return "[" + fence("RADIAL", radius, northM, eastM) + "]";
    }

    /** One geofence as the page sends it; points are north/east metre pairs. */
    private static String fence(String shape, int radius, double... northEast) {
        StringBuilder points = new StringBuilder();
        // Values are taken in north/east pairs, so an odd count throws; fence("CORRIDOR", 100,
        // 1000, -200, 1000, 200) gives two points 1000 m north, 200 m west and east.
        for (int i = 0; i < northEast.length; i += 2) {
            points.append(i == 0 ? "" : ",").append("{\"latitude\":").append(LAT + northEast[i] / M_LAT)
                    .append(",\"longitude\":").append(LON + northEast[i + 1] / M_LON).append("}");
        }
        return "{\"shape\":\"" + shape + "\",\"radiusInMetres\":" + radius + ",\"points\":[" + points + "]}";
    }

    private JSONObject event(StandInServer.Request request) throws Exception {
        assertEquals("POST", request.method);
        // The header is Basic followed by the token argument exactly as passed to startTracking.
        assertEquals("Basic dG9rZW4=", request.header("Authorization"));
        return new JSONObject(request.bodyText()).getJSONObject("trackedEvent");
    }

    @Test
    public void startTrackingPostsEventsToTheUrlAndStopTrackingStopsIt() throws Exception {
        // Stops count after 60 s; distance reports every 500 m.
        startTracking(onJourneyArgs(60, 500));
        gps(0, 0, 0, 0);
        gps(10, 300, 0, 15);   // beyond the 100 m wander: significantly moving
        gps(10, 600, 0, 15);   // 600 m travelled: a distance report

        // Waits up to 10 s for two posts; the first fix, at the origin, is expected to post
        // nothing.
        List<StandInServer.Request> got = server.await("/tracking", 2, 10000);
        assertEquals(2, got.size());
        JSONObject moving = event(got.get(0));
        assertEquals(EventCode.Moving.getCode(), moving.getInt("eventCode"));
        assertEquals("dev-1", moving.getString("deviceID"));
        // The sticky battery broadcast from setUp reports level 40 of scale 50, giving 80%.
        assertEquals(80.0, moving.getDouble("trackerBatteryPercent"), 0.01);
        assertEquals(LAT + 300 / M_LAT, moving.getDouble("latitude"), 1e-6);
        JSONObject distance = event(got.get(1));
        assertEquals(EventCode.Distance_Log.getCode(), distance.getInt("eventCode"));
        // 600 m came in two 300 m steps; 5 m tolerance covers the metres-per-degree approximation.
        assertEquals(600, distance.getDouble("odometerInMetres"), 5);

        assertEquals("stopped", app.call("TrackingService", "stopTracking", "[true]").message);
        boolean stopped = false;
        // Drains every stopped-service intent recorded by the shadow application and notes whether
        // any names TrackingService.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            stopped |= i.getComponent().getClassName().equals(TrackingService.class.getName());
        }
        assertTrue(stopped);
        tracking.destroy();
        // Cleared so tearDown does not destroy the service a second time.
        tracking = null;
        assertFalse(TrackingService.isRunning);
    }

    @Test
    public void onShiftTrackingTakesItsSettingsByPosition() throws Exception {
        // device id, auth token, GPS every 1 s, no call blocking, clear data, 50 m accuracy, 4 m/s,
        // send events, timed report 600 s, 100 m wander, url, stops after 60 s, no distance reports
        startTracking("OnShift", "[\"shift-dev\",\"c2hpZnQ=\",1,false,false,true,50,4.0,true,600,100,\""
                + server.url("/shift") + "\",60,0,0,false,false,60,0]");
        // A first fix at the origin, then 300 m in 10 s, reaches the shift URL with the shift
        // token.
        gps(0, 0, 0, 0);
        gps(10, 300, 0, 15);
        List<StandInServer.Request> got = server.await("/shift", 1, 10000);
        assertEquals(1, got.size());
        assertEquals("Basic c2hpZnQ=", got.get(0).header("Authorization"));
        JSONObject moving = new JSONObject(got.get(0).bodyText()).getJSONObject("trackedEvent");
        assertEquals(EventCode.Moving.getCode(), moving.getInt("eventCode"));
        assertEquals("shift-dev", moving.getString("deviceID"));
    }

    @Test
    public void siteArrivalAndDepartureEventsReachTheKeptCallback() throws Exception {
        startTracking(onJourneyArgs(60, 0));
        // the site's yard is a 200 m square; its approach road a corridor 100 m either side
        String yard = "[" + fence("POLYGON", 0, 900, -100, 900, 100, 1100, 100, 1100, -100) + "]";
        String road = "[" + fence("CORRIDOR", 100, 1000, -200, 1000, 200) + "]";
        // exec returns the callback id without waiting; the page keeps this one, so every later
        // site message is awaited on lookup.
        String lookup = app.exec("TrackingService", "startLookingForSiteArrival", "[" + yard + ",false]");
        assertEquals("{\"type\":\"startedLookingForSiteArrival\"}", app.await(lookup, 5000).message);
        gps(0, 0, 0, 10);
        gps(60, 500, 0, 10);
        gps(60, 1030, 0, 5);    // in the site fence, but not stopped yet
        // A null result within 500 ms means no message was sent for that fix.
        assertEquals(null, app.await(lookup, 500));
        // 61 s at speed 0 exceeds the 60 s stop setting passed to onJourneyArgs.
        gps(61, 1030, 0, 0);    // stopped there for 60 s
        AppRunner.Result arrival = app.await(lookup, 5000);
        assertEquals("{\"type\":\"siteArrival\"}", arrival.message);
        // Kept, so later messages still arrive on the same id.
        assertTrue(arrival.keepCallback);

        String departure = app.exec("TrackingService", "startLookingForSiteDeparture", "[" + road + ",false]");
        // The departure call's own callback receives only NO_RESULT; its message arrives on
        // lookup.
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), app.await(departure, 5000).status);
        assertEquals("{\"type\":\"startedLookingForSiteDeparture\"}", app.await(lookup, 5000).message);
        // 1090 m north is 90 m from the corridor line at 1000 m, inside its 100 m.
        gps(10, 1090, 0, 5);    // moving, but still within the road's corridor
        assertEquals(null, app.await(lookup, 500));
        // 300 m off the line, outside the corridor.
        gps(10, 1300, 0, 15);
        assertEquals("{\"type\":\"siteDeparture\"}", app.await(lookup, 5000).message);

        AppRunner.Result stop = app.call("TrackingService", "stopLookingForSiteEvents", "[]");
        assertEquals(PluginResult.Status.OK.ordinal(), stop.status);
        AppRunner.Result last = app.await(lookup, 5000);
        assertEquals("{\"type\":\"stoppedLookingForSiteEvents\"}", last.message);
        // No longer kept, so this is the last message on lookup.
        assertFalse(last.keepCallback);
    }

    @Test
    public void manualArrivalCircleMustBeLeftAndArrivalIndexIsKept() throws Exception {
        startTracking(onJourneyArgs(60, 0));
        gps(0, 0, 0, 0);
        gps(5, 5, 0, 0);
        assertEquals(PluginResult.Status.OK.ordinal(), app.call("TrackingService", "sendManualSiteArrivalEvent", "[100]").status);
        // the site's own fence is far away; departure also needs leaving the 110 m manual circle
        String lookup = app.exec("TrackingService", "startLookingForSiteDeparture", "[" + site(5000, 0, 50) + ",true]");
        assertEquals("{\"type\":\"startedLookingForSiteDeparture\"}", app.await(lookup, 5000).message);
        // 90 m from the arrival point is still inside the manual circle, so no departure yet.
        gps(10, 90, 0, 10);
        assertEquals(null, app.await(lookup, 500));
        // 250 m is outside the circle and far from the site fence 5000 m north.
        gps(10, 250, 0, 10);
        assertEquals("{\"type\":\"siteDeparture\"}", app.await(lookup, 5000).message);

        // the first fix and the significant move were saved for the journey actuals: arrival after index 1
        assertEquals(PluginResult.Status.OK.ordinal(), app.call("TrackingService", "onSiteArrival", "[7]").status);
        assertEquals(1, TrackingServiceController.getStoredCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void distanceCountsOnlyAccurateMovesBeyondTheWanderAndLocationIsReported() throws Exception {
        // Asked before tracking starts, when no fix has been taken.
        assertEquals("No location found.", app.call("TrackingService", "getCurrentLocation", "[]").message);
        startTracking(onJourneyArgs(60, 0));
        gps(0, 0, 0, 0);
        gps(5, 90, 0, 5);      // within the 100 m wander: not counted
        gps(5, 250, 0, 10);    // 250 m from the last counted point
        // Sent directly because gps() always uses 10 m accuracy; no time passes before it.
        shadowOf(locationManager).simulateLocation(fix(900, 0, 80, 10));  // too inaccurate to count
        settle();
        gps(5, 400, 0, 10);    // 150 m more

        JSONObject distance = new JSONObject(app.call("TrackingService", "getActualDistanceInMetres", "[]").message);
        // 250 m plus 150 m gives 400; the 90 m move and the 900 m fix add nothing.
        assertEquals(400, distance.getDouble("distance"), 3);
        assertTrue(distance.getLong("lastUpdated") > 0);

        // Two points 1000 m apart in latitude; the 3 m tolerance also checks M_LAT against the
        // plugin's own distance.
        JSONObject fromSite = new JSONObject(app.call("TrackingService", "getDistanceFromSite",
                "[" + LAT + "," + LON + "," + (LAT + 1000 / M_LAT) + "," + LON + "]").message);
        assertEquals(1000, fromSite.getDouble("distance"), 3);

        JSONObject here = new JSONObject(app.call("TrackingService", "getCurrentLocation", "[]").message);
        // The current location is the last accepted fix at 400 m, not the 80 m-accuracy one at 900
        // m.
        assertEquals(LAT + 400 / M_LAT, here.getDouble("latitude"), 1e-6);
        assertEquals(10, here.getDouble("accuracy"), 0.01);
        assertTrue(here.getLong("ageInMS") < 60000);
    }

    @Test
    public void journeyCompletePostsItsEvent() throws Exception {
        startTracking(onJourneyArgs(60, 0));
        gps(0, 0, 0, 0);
        assertEquals(PluginResult.Status.OK.ordinal(), app.call("TrackingService", "sendSmartPODJourneyCompleteEvent", "[]").status);
        List<StandInServer.Request> got = server.await("/tracking", 1, 10000);
        assertEquals(1, got.size());
        assertEquals(EventCode.SmartPOD_JourneyComplete.getCode(), event(got.get(0)).getInt("eventCode"));
    }

    @Test
    public void movingAtSpeedBlocksInputAndClosesTheInAppBrowser() throws Exception {
        // Turns on the block at speed; the overlay checked below is the parent of the
        // spinnerMessage view.
        app.call("DeviceUtilities", "setDriverInteractionOnMovingAtSpeedSettings", "[true,50,\"#FF0000\"]");
        View overlay = (View) app.activity.findViewById(R.id.spinnerMessage).getParent();
        app.call("InAppBrowser", "open", "[\"https://example.com/\",\"_blank\",\"location=yes\"]", 1000);
        app.idle();
        // The latest dialog is the in-app browser just opened.
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        startTracking(onJourneyArgs(60, 0));

        gps(0, 0, 0, 12);       // 12 m/s is above the 4 m/s threshold
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(browser.isShowing());
        // true means the activity consumed the touch while the overlay was shown.
        assertTrue(app.activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // 3 m/s is below the 4.0 m/s threshold passed to onJourneyArgs, so the overlay is hidden.
        gps(5, 20, 0, 3);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}

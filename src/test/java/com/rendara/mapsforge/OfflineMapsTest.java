/*
 * Checks the offline map screens that the SatNav plugin opens. Each screen test calls a SatNav
 * action through AppRunner, takes the one intent it started, checks that the manifest resolves it
 * to the expected activity, and builds that activity under Robolectric. Setup writes small map and
 * theme files into the public directory and sets day mode. The After step puts DayNightState back
 * to Unknown because that state is static and outlives a test. Local broadcasts stand in for speed
 * changes, day/night changes and site arrival, and the main looper is idled after each one so
 * receivers have run before the asserts.
 */
package com.rendara.mapsforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rendara.mapsforge.impl.MainMapViewImpl;
import com.rendara.smartpod.AppRunner;
import com.rendara.smartpod.DayNightState;
import com.rendara.smartpod.FileManager;
import com.rendara.smartpod.GeoPoint;
import com.rendara.smartpod.R;
import com.rendara.smartpod.TrackingService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapsTest {
    /**
     * Latitude/longitude pairs of the same four points that ROUTE_JSON lists as separate arrays.
     * assertRouteFitted projects them to pixels.
     */
    private static final double[] ROUTE = {51.50, -0.12, 51.52, -0.10, 51.55, -0.05, 51.60, 0.02};
    private static final String ADDRESS = "[\"1 High St\",\"London\"]";
    /**
     * Unquoted keys are accepted by org.json's lenient parser. These levels (min 5, max 18,
     * tracking 17, single point 15) are what the journey-leg assertions rely on.
     */
    private static final String CONFIG = "{minZoomLevel: 5, maxZoomLevel: 18, trackingZoomLevel: 17, singlePointZoomLevel: 15}";
    private static final String ROUTE_JSON = "{latitudes: [51.50, 51.52, 51.55, 51.60], longitudes: [-0.12, -0.10, -0.05, 0.02]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mapFiles() throws Exception {
        DayNightState.setState(DayNightState.Day);
        File dir = FileManager.getExternalPublicDirectory();
        dir.mkdirs();
        // Each file's content is just its own name. The tests only check which files are found and
        // by what name.
        for (String name : new String[]{"mapsforge.map", "myosmarender.xml"}) {
            try (FileWriter w = new FileWriter(new File(dir, name))) {
                w.write(name);
            }
        }
    }

    @After
    public void dayAgain() {
        DayNightState.setState(DayNightState.Unknown);
    }

    /** Resolves the intent as Android does (manifest entry) and starts that activity. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Resolving through the package manager proves the manifest declares an activity for the
        // intent, not merely that the class exists.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        assertEquals(type.getName(), info.activityInfo.name);
        // setup() takes the activity through create, start and resume. The idle afterwards runs
        // anything those steps posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page's SatNav call answers OK and starts one screen, which is then started as above. */
    private <T extends Activity> T startFromSatNav(Class<T> type, String action, String args) {
        AppRunner page = new AppRunner();
        // The result is discarded, so the list read after the SatNav call holds only that call's
        // intents.
        page.startedIntents();
        assertTrue(page.call("SatNav", action, args).success);
        List<Intent> started = page.startedIntents();
        assertEquals(1, started.size());
        return start(type, started.get(0));
    }

    /**
     * Depth-first search that checks the root itself before its children. It returns the first
     * view of the requested type in that order, or null if there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void moving(boolean moving) {
        // The flag travels as the movingAtSpeed extra. The looper is idled so the screens'
        // receivers handle it before the caller asserts.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("com.rendara.smartpod.action.MOVING_AT_SPEED_CHANGE").putExtra("movingAtSpeed", moving));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every route point lies inside the view, and one zoom level more would push one out. */
    private static void assertRouteFitted(MapView map, double[] route) {
        // A zero width would mean no layout has happened, and every pixel bound below would pass
        // or fail meaninglessly.
        assertTrue(map.getWidth() > 0);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (GeoPoint p : BaseMapActivity.toGeoPoints(route)) {
            PointF px = map.toPixels(p);
            minX = Math.min(minX, px.x); maxX = Math.max(maxX, px.x);
            minY = Math.min(minY, px.y); maxY = Math.max(maxY, px.y);
        }
        assertTrue(minX >= 0 && maxX <= map.getWidth() && minY >= 0 && maxY <= map.getHeight());
        // One more zoom level doubles the pixel span, and the 64 px allows for a margin. In a 480
        // px wide view, for example, a span of 220 px doubles to 440, which is more than 416, so
        // the fit counts as tight.
        assertTrue(2 * (maxX - minX) > map.getWidth() - 64 || 2 * (maxY - minY) > map.getHeight() - 64);
    }

    @Test
    public void journeyLegShowsTheRouteAndClosesWhenTheVehicleMoves() throws Exception {
        // a route of a single point is shown at the single-point zoom level
        JourneyLegActivity single = startFromSatNav(JourneyLegActivity.class, "showJourneyLeg", "[" + CONFIG
                + ", {latitudes: [51.5], longitudes: [-0.1]}, \"Depot\", " + ADDRESS + ", \"Depot\", " + ADDRESS + "]");
        // A single-point route takes singlePointZoomLevel from CONFIG, which is 15.
        assertEquals(15, find(single.findViewById(R.id.maps_view), MapView.class).getMapPosition().getZoomLevel());

        // the screen's own speed monitor is the last resumed one (a static field)
        JourneyLegActivity activity = startFromSatNav(JourneyLegActivity.class, "showJourneyLeg", "[" + CONFIG
                + ", " + ROUTE_JSON + ", \"Depot\", " + ADDRESS + ", \"Customer\", " + ADDRESS + "]");

        // The title joins the start and end names with " - ".
        assertEquals("Depot - Customer", ((TextView) activity.findViewById(R.id.route_title)).getText().toString());
        MapView map = find(activity.findViewById(R.id.maps_view), MapView.class);
        // Both file names are the ones setup wrote, so the screen picked up the day theme and the
        // map from the public directory.
        assertEquals("myosmarender.xml", map.getRenderTheme().getName());
        assertEquals("mapsforge.map", map.getMapFile().getName());
        assertRouteFitted(map, ROUTE);
        // The fitted level is remembered so the reset button can be checked against it.
        byte fitted = map.getMapPosition().getZoomLevel();

        // Zooming out to CONFIG's minimum and then pressing the defaults button must return the
        // map to the fitted level, not to a level fixed in CONFIG.
        map.setZoomLevel(5);
        activity.findViewById(R.id.btn_zoom_to_defaults).performClick();
        assertEquals(fitted, map.getMapPosition().getZoomLevel());

        // A stop broadcast leaves the screen open, and only moving at speed closes it.
        moving(false);
        assertFalse(activity.isFinishing());
        moving(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void journeyDebriefShowsTheVisitsBetweenFirstAndLastSite() {
        // Depot contributes two waypoints and each other visit one, so the joined route has four
        // points. These are the same four points as ROUTE, which lets the fit check reuse it.
        String journey = "{journeyID: 7, routeID: \"R7\", journeyAlias: \"Tuesday\", siteVisits: ["
                + visit(1, "Depot", "51.50, 51.52", "-0.12, -0.10") + ", " + visit(2, "Shop", "51.55", "-0.05") + ", "
                + visit(3, "Customer", "51.60", "0.02") + "]}";
        JourneyDebriefActivity activity = startFromSatNav(JourneyDebriefActivity.class, "showJourneyDebrief",
                "[" + CONFIG + ", " + journey + "]");
        GeoPoint depot = new GeoPoint(51.50, -0.12), shop = new GeoPoint(51.55, -0.05), customer = new GeoPoint(51.60, 0.02);

        assertEquals("Depot - Customer", ((TextView) activity.findViewById(R.id.route_title)).getText().toString());
        RouteLayer layer = activity.getRouteLayer();
        assertEquals(4, layer.getRoute().length);
        // The start is the first visit's site and the end marker is the last visit's site. All
        // three sites, the intermediate shop included, are listed as visited in order.
        assertEquals(depot, layer.getStartLocation());
        assertEquals(customer, layer.getEndMarker());
        assertEquals(Arrays.asList(depot, shop, customer), layer.getVisitedSites());
        assertRouteFitted(find(activity.findViewById(R.id.maps_view), MapView.class), ROUTE);

        moving(true);
        assertTrue(activity.isFinishing());
    }

    /** A site visit of the page's journey: the site at its route's first point. */
    private static String visit(int id, String name, String latitudes, String longitudes) {
        // The site's own position is the first entry of each comma-separated list. For "51.50,
        // 51.52", split gives "51.50" as the latitude.
        return "{journeyDropID: " + id + ", site: {ID: \"" + id + "\", name: \"" + name + "\", address: " + ADDRESS
                + ", latitude: " + latitudes.split(",")[0] + ", longitude: " + longitudes.split(",")[0] + "}, "
                + "waypoints: {latitudes: [" + latitudes + "], longitudes: [" + longitudes + "]}}";
    }

    /**
     * Builds a GPS fix with a fixed accuracy and the given speed and bearing. It is stamped with
     * the current wall-clock time and elapsed-realtime values.
     */
    private static Location fix(double lat, double lon, float speed, float bearing) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(12f);
        l.setSpeed(speed);
        l.setBearing(bearing);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void routeGuidanceFollowsTheVehicleAndLocksItsControlsWhileMoving() throws Exception {
        // The fine-location grant and the enabled GPS provider below are both needed before
        // simulated fixes reach the tracking service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrackingService service = Robolectric.buildService(TrackingService.class).get();
        // Binding to TrackingService from the screen now returns this instance's binder, so the
        // screen and the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TrackingService.class), service.onBind(new Intent()));
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        RouteGuidanceActivity activity = startFromSatNav(RouteGuidanceActivity.class, "showSatNav",
                "[{minZoomLevel: 7, maxZoomLevel: 19, trackingZoomLevel: 18, singlePointZoomLevel: 16}, " + ROUTE_JSON
                        + ", \"Depot\", " + ADDRESS + ", \"Customer\", " + ADDRESS + ", 5]");
        // The route layer holds ROUTE's points in the given order.
        assertArrayEquals(BaseMapActivity.toGeoPoints(ROUTE), activity.getRouteLayer().getRoute());
        View waiting = activity.findViewById(R.id.waiting_for_location);
        View close = activity.findViewById(R.id.btn_close);
        MainMapViewImpl main = find(activity.findViewById(R.id.maps_view), MainMapViewImpl.class);
        // The waiting indicator shows until the first fix arrives, while the main map is already
        // drawing.
        assertEquals(View.VISIBLE, waiting.getVisibility());
        assertTrue(main.isMapping());

        // stopped: the tracking map centres the vehicle at the tracking zoom, turned to its heading
        shadowOf(lm).simulateLocation(fix(51.53, -0.08, 0f, 90f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, waiting.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        // Stopped, the main map uses trackingZoomLevel from this call's config, which is 18, not
        // the shared CONFIG.
        assertEquals(18, main.getZoomLevel());
        PointF centre = main.toPixels(new GeoPoint(51.53, -0.08));
        // The vehicle's position must project to the horizontal centre within 1 px.
        assertEquals(main.getWidth() / 2f, centre.x, 1f);
        // With a bearing of 90 degrees, the test expects a map rotation of 270.
        assertEquals(270f, main.getMapRotation(), 0.01f);

        // moving at or above the stopped speed: controls locked, back ignored, wider view
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));   // updates come at most once a second
        // 20 m/s is taken to be at or above the stopped speed passed in the call.
        shadowOf(lm).simulateLocation(fix(51.54, -0.07, 20f, 90f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, close.getVisibility());
        // The moving view is two levels below the stopped tracking zoom of 18.
        assertEquals(16, main.getZoomLevel());
        // While moving, back must not close the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // night: the maps switch to the night theme when its file exists
        File night = new File(FileManager.getExternalPublicDirectory(), "myosmarender-night.xml");
        try (FileWriter w = new FileWriter(night)) {
            w.write("night");
        }
        // The static state is set as well as broadcast, so whatever reads DayNightState directly
        // agrees with the broadcast.
        DayNightState.setState(DayNightState.Night);
        LocalBroadcastManager.getInstance(app).sendBroadcast(DayNightState.buildChangeIntent(DayNightState.Night));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isNightTheme());
        // The overview map must switch theme too, not only the main map.
        assertTrue(find(activity.findViewById(R.id.maps_view), OverviewMapView.class).isNightTheme());
        // Removing the night file keeps it away from the config test, which expects the day theme
        // at night when no night file exists.
        night.delete();

        // arrival at the site closes the screen
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.rendara.smartpod.action.ON_TRACKING_SITE_ARIVAL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapsConfigFindsTheMapAndTheThemeForDayOrNight() throws Exception {
        MapsConfig config = MapsConfig.fromJson(new JSONObject(
                "{minZoomLevel: 6, maxZoomLevel: 300, trackingZoomLevel: 17, singlePointZoomLevel: 15}"));
        // The test expects an out-of-range maximum of 300 to come back as 44.
        assertEquals(44, config.maxZoomLevel);
        assertTrue(config.hasMapFiles());
        DayNightState.setState(DayNightState.Night);
        assertEquals("myosmarender.xml", config.getRenderTheme().getName());   // no night file: the day theme
        // With the theme file gone, hasMapFiles turns false, so it needs both the map and the
        // theme file.
        new File(FileManager.getExternalPublicDirectory(), "myosmarender.xml").delete();
        assertFalse(config.hasMapFiles());

        // The view is built around an empty route and cannot be shown, but is still enough to
        // receive a render theme.
        MapView view = new MapView(app, new RouteLayer(new GeoPoint[0], null), (byte) 15, (byte) 5, (byte) 18);
        try {
            view.setRenderTheme(config.getRenderTheme());
            // Reached only if setRenderTheme accepted the missing file.
            throw new AssertionError("a missing theme must throw");
        } catch (FileNotFoundException expected) {
        }
        // 100 px at zoom 18 on the equator: 100 * 40075016.686 / 2^26 m
        assertEquals(59.72, MapUtils.pixelsToMetres(100, new GeoPoint(0, 0), (byte) 18), 0.01);
    }
}

/*
 * Tests the Maps plugin: showMap over the bridge starts MapsActivity with an intent, and the test
 * builds that activity, gives its MapFragment a GoogleMap backed by dynamic proxies, and checks
 * the markers, UI settings, info window adapter, camera moves and map-type button. proxy() turns a
 * Handler lambda into a java.lang.reflect.Proxy that supplies defaults for primitive returns.
 * FakeMap.install also replaces the bitmap-descriptor and camera-update factory delegates, so
 * descriptors and camera updates carry plain values the tests can inspect. Other tests cover the
 * Play services check, the version metadata and the static-maps URL signature.
 */
package com.rendara.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rendara.smartpod.AppRunner;
import com.rendara.smartpod.R;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapsPluginTest {

    /** Stand-in for the Maps SDK's remote map: records what the code asks of the map. */
    static class FakeMap {
        /**
         * The last type passed to setMapType, returned again by getMapType.
         */
        int mapType;
        /**
         * Options of every addMarker call, in call order.
         */
        final List<MarkerOptions> markers = new ArrayList<>();
        /**
         * One list per added marker, same index as markers, naming each method later called on
         * that marker.
         */
        final List<List<String>> markerCalls = new ArrayList<>();
        /**
         * Setter name to the first argument of its last call; a later call with the same name
         * overwrites it.
         */
        final Map<String, Object> uiSettings = new TreeMap<>();
        Object infoWindowAdapter;
        Object[] camera;   // {factory method, args...} of the last animateCamera

        GoogleMap install() {
            // Each descriptor wraps the argument it was made from, so a pin icon unwraps to the
            // Bitmap the code passed in.
            BitmapDescriptorFactory.zza(proxy(zzi.class, (m, a) -> ObjectWrapper.wrap(a[0])));
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> {
                // An update becomes {method name, args...}; newLatLngBounds(bounds, 80) gives
                // {"newLatLngBounds", bounds, 80}.
                Object[] update = new Object[a.length + 1];
                update[0] = m.getName();
                System.arraycopy(a, 0, update, 1, a.length);
                return ObjectWrapper.wrap(update);
            }));
            IUiSettingsDelegate ui = proxy(IUiSettingsDelegate.class, (m, a) -> uiSettings.put(m.getName(), a[0]));
            return new GoogleMap(proxy(IGoogleMapDelegate.class, (m, a) -> {
                switch (m.getName()) {
                    case "setMapType": mapType = (Integer) a[0]; return null;
                    case "getMapType": return mapType;
                    case "getUiSettings": return ui;
                    case "setInfoWindowAdapter": infoWindowAdapter = a[0]; return null;
                    // Unwraps the array built by the camera factory proxy above, so the last
                    // animation can be inspected.
                    case "animateCamera": camera = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                    case "addMarker":
                        markers.add((MarkerOptions) a[0]);
                        List<String> calls = new ArrayList<>();
                        markerCalls.add(calls);
                        // Each marker gets its own proxy, which records method names into that
                        // marker's list.
                        return proxy(zzah.class, (mm, aa) -> { calls.add(mm.getName()); return null; });
                    default: return null;
                }
            }));
        }
    }

    /**
     * Declared to throw Exception so handler lambdas need no try blocks.
     */
    interface Handler { Object on(Method m, Object[] a) throws Exception; }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Handler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // asBinder is answered with null before the handler sees it.
            if (m.getName().equals("asBinder")) return null;
            // Methods with no arguments get an empty array instead of null.
            Object r = h.on(m, a == null ? new Object[0] : a);
            // Proxy throws when null is returned for a primitive return type, so null becomes
            // false, 0f or 0 for boolean, float and int returns.
            if (r == null && m.getReturnType() == boolean.class) return false;
            if (r == null && m.getReturnType() == float.class) return 0f;
            if (r == null && m.getReturnType() == int.class) return 0;
            return r;
        });
    }

    /**
     * infoTitle is "Info " plus the title, and every pin has the same two description lines.
     */
    static JSONObject pin(double lat, double lon, String type, String title, boolean autoSelect, boolean faint) throws Exception {
        return new JSONObject().put("latitude", lat).put("longitude", lon).put("iconType", type)
                .put("iconTitle", title).put("infoTitle", "Info " + title).put("autoSelect", autoSelect)
                .put("isFaint", faint).put("infoDescLines", new JSONArray().put("line 1").put("line 2"));
    }

    static JSONObject mapJson(boolean disableInfoWindow, JSONObject... pins) throws Exception {
        JSONArray markers = new JSONArray();
        for (JSONObject p : pins) markers.put(p);
        return new JSONObject().put("headerTitle", "Today's drops").put("backButtonText", "Back")
                .put("disableInfoWindow", disableInfoWindow).put("markers", markers);
    }

    /** showMap through the bridge; returns the started MapsActivity's map after onMapReady and a layout pass. */
    static FakeMap showMap(AppRunner app, JSONObject mapJson, String[] title) {
        // The map JSON is the only bridge argument; the call must end with OK status.
        AppRunner.Result r = app.call("Maps", "showMap", new JSONArray().put(mapJson).toString());
        assertEquals(PluginResult.Status.OK.ordinal(), r.status);
        Intent intent = null;
        // The last matching intent wins, which matters when one runner shows several maps in a
        // row.
        for (Intent i : app.startedIntents()) {
            if ("com.rendara.android.maps.action.SHOW_MAP".equals(i.getAction())) intent = i;
        }
        assertNotNull(intent);

        // setup() runs create, start and resume, so the fragment and its views exist.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        title[0] = String.valueOf(activity.getTitle());
        MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        FakeMap map = new FakeMap();
        GoogleMap googleMap = map.install();
        // The fragment is handed the proxied map directly, as if the SDK had finished loading it.
        fragment.onMapReady(googleMap);
        View mapView = fragment.getView().findViewById(R.id.fullMap);
        // The view tree's global layout listeners on the map view are fired by hand, as a real
        // layout pass would do.
        mapView.getViewTreeObserver().dispatchOnGlobalLayout();
        View button = fragment.getView().findViewById(R.id.mapTypeButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();   // normal -> satellite with labels (hybrid)
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
        // A second click returns the type to normal.
        button.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType);
        return map;
    }

    @Test
    public void showMapOpensTheMapWithItsPinsAndInfoWindows() throws Exception {
        AppRunner app = new AppRunner();
        String[] title = new String[1];
        FakeMap map = showMap(app, mapJson(false,
                pin(51.50, -0.12, "site", "A", false, false),
                pin(51.60, -0.20, "parking", "B", false, true)), title);

        // The activity title comes from headerTitle.
        assertEquals("Today's drops", title[0]);
        assertEquals(2, map.markers.size());
        MarkerOptions b = map.markers.get(1);
        assertEquals("Info B", b.getTitle());
        // Description lines are joined with "\r\n" into the snippet.
        assertEquals("line 1\r\nline 2", b.getSnippet());
        // The faint pin is drawn at alpha 0.55; the other stays at 1.0.
        assertEquals(0.55f, b.getAlpha(), 0.001f);
        assertEquals(1.0f, map.markers.get(0).getAlpha(), 0.001f);
        // The descriptor factory proxy wrapped its argument, so unwrapping the icon yields the
        // Bitmap drawn for the pin.
        Bitmap pinBitmap = (Bitmap) ObjectWrapper.unwrap(b.getIcon().zza());
        assertTrue(pinBitmap.getWidth() > 0 && pinBitmap.getHeight() > 0);
        // The map toolbar is turned off and zoom controls on.
        assertEquals(Boolean.FALSE, map.uiSettings.get("setMapToolbarEnabled"));
        assertEquals(Boolean.TRUE, map.uiSettings.get("setZoomControlsEnabled"));

        // the info window shows the marker's title and snippet
        com.google.android.gms.maps.internal.zzi adapter = (com.google.android.gms.maps.internal.zzi) map.infoWindowAdapter;
        // This marker answers one String getter with the title and every other String getter with
        // the snippet.
        zzah marker = proxy(zzah.class, (m, a) -> m.getReturnType() == String.class
                ? (m.getName().equals("zzm") ? "Info B" : "line 1\r\nline 2") : null);
        // Whichever of the two adapter calls returns a view is the one checked.
        View window = ObjectWrapper.unwrap(adapter.zzb(marker));
        if (window == null) window = ObjectWrapper.unwrap(adapter.zzc(marker));
        assertEquals("Info B", ((TextView) window.findViewById(R.id.info_title)).getText().toString());
        assertEquals("line 1\r\nline 2", ((TextView) window.findViewById(R.id.info_description)).getText().toString());
    }

    @Test
    public void cameraFitsAllPinsOrZoomsToTheSelectedOrLastOne() throws Exception {
        AppRunner app = new AppRunner();
        String[] title = new String[1];
        // several pins, none selected: bounds of all of them, 80 px padding
        FakeMap map = showMap(app, mapJson(false,
                pin(51.50, -0.12, "site", "A", false, false),
                pin(51.60, -0.20, "moving", "B", false, false),
                pin(51.55, -0.30, "stopped", "C", false, false)), title);
        // The bounds take the smallest and largest latitude and longitude of the three pins:
        // southwest (51.50, -0.30), northeast (51.60, -0.12).
        assertEquals("newLatLngBounds", map.camera[0]);
        LatLngBounds bounds = (LatLngBounds) map.camera[1];
        assertEquals(51.50, bounds.southwest.latitude, 1e-9);
        assertEquals(-0.30, bounds.southwest.longitude, 1e-9);
        assertEquals(51.60, bounds.northeast.latitude, 1e-9);
        assertEquals(-0.12, bounds.northeast.longitude, 1e-9);
        assertEquals(80, map.camera[2]);

        // a selected pin: zoom 15 on it, and its info window opens ("zzD" = Marker.showInfoWindow)
        map = showMap(app, mapJson(false,
                pin(51.50, -0.12, "site", "A", true, false),
                pin(51.60, -0.20, "vehicleEvent", "B", false, false)), title);
        assertEquals("newLatLngZoom", map.camera[0]);
        assertEquals(51.50, ((com.google.android.gms.maps.model.LatLng) map.camera[1]).latitude, 1e-9);
        // The zoom arrives boxed as a Float, so it is compared with 15f.
        assertEquals(15f, map.camera[2]);
        assertTrue(map.markerCalls.get(0).contains("zzD"));

        // a single pin with info windows off: zoom 15 on it; no adapter, window hidden ("zzn"), title cleared ("zzA")
        map = showMap(app, mapJson(true, pin(52.0, 1.0, "site", "A", false, false)), title);
        assertEquals("newLatLngZoom", map.camera[0]);
        assertEquals(52.0, ((com.google.android.gms.maps.model.LatLng) map.camera[1]).latitude, 1e-9);
        assertNull(map.infoWindowAdapter);
        assertTrue(map.markerCalls.get(0).contains("zzn"));
        assertTrue(map.markerCalls.get(0).contains("zzA"));

        // no pins: the map opens, nothing is added and the camera stays
        map = showMap(app, mapJson(false), title);
        // The title is still set with no pins, and camera stays null because no animation was
        // asked for.
        assertEquals("Today's drops", title[0]);
        assertEquals(0, map.markers.size());
        assertNull(map.camera);
    }

    @Test
    public void playServicesStatusAndVersion() throws Exception {
        AppRunner app = new AppRunner();
        // Play services are not on this device
        assertEquals("false", app.call("Maps", "isGooglePlayServicesAvailable", "[]").message);
        // With no Play services package installed the version is reported as "0".
        JSONObject meta = new JSONObject(app.call("Maps", "getMapsMeta", "[]").message);
        assertEquals("Google Maps (Android)", meta.getString("providerName"));
        assertEquals("0", meta.getString("version"));

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 243530000;
        // Installing a package under the Play services name makes getMapsMeta report its
        // versionCode as a string.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        meta = new JSONObject(app.call("Maps", "getMapsMeta", "[]").message);
        assertEquals("243530000", meta.getString("version"));
    }

    @Test
    public void staticMapsSignatureIsUrlSafeHmacSha1WithoutNewline() throws Exception {
        AppRunner app = new AppRunner();
        // the example of Google's URL-signing guide
        String url = "/maps/api/geocode/json?address=New+York&client=clientID";
        String key = "vNIXE0xscrmjlyV-12Nj_BvUPaw=";   // holds both '-' and '_'
        AppRunner.Result r = app.call("Maps", "getStaticMapsApiSignature",
                new JSONArray().put(url).put(key).toString());
        // The signature is compared exactly, so any trailing newline from the Base64 encoding
        // would fail this assertion.
        assertEquals("chaRF2hTJKOScPr-RQCEhZbSzIE=", r.message);
    }
}

/*
 * Drives the CoPilot plugin through AppRunner with a CoPilot package installed and AlkMsg.StandIn
 * reset before each test. Commands meant for CoPilot wait in CoPilotFacade's private mQueue, which
 * the tests read by reflection to see what is pending and in what order. A refused licence fails
 * the callback with eventType -1 and empties that queue. Further tests cover the vehicle class
 * chosen from weight, size and the map version's region, and the overlay texts from translations.
 * They also cover side actions that write to the dictionary table, and the POI zip download that
 * unpacks only when the server's file is newer. The activity is destroyed after each test, and any
 * server is closed.
 */
package com.rendara.dcm6.copilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.database.AppDatabase;
import app.database.DictionaryTable;

import com.alk.sdk.AlkMsg;
import com.rendara.smartpod.AppRunner;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.AppView;
import com.rendara.smartpod.FloatingViewService;
import com.rendara.smartpod.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

/** Tests the CoPilot plugin through the bridge, against the AlkMsg stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoPilotTest {
    /**
     * Package name given to the installed PackageInfo. Launch intents and storage folders below
     * are checked against it.
     */
    private static final String COPILOT = "com.alk.copilot";
    /**
     * Licence JSON shared by the showCoPilot, navigation and other-actions tests. It carries
     * region, truck and active-traffic keys, so an active-traffic licence command is queued
     * alongside the licence chain.
     */
    private static final String LICENCE = "{\"isAMSActivated\": false, \"regionLicenceProductKey\": \"REGION-1\","
            + " \"regionLicenceProductKeyToDeactivate\": \"\", \"additionalRegionLicenceProductKey\": \"\","
            + " \"truckLicenseProductKey\": \"TRUCK-1\", \"truckLicenseProductKeyToDeactivate\": \"\","
            + " \"mapRegionCode\": 0, \"additionalMapRegionCode\": 0,"
            + " \"activeTrafficProductKey\": \"TRAFFIC-1\", \"activeTrafficProductKeyForDeactivation\": \"\"}";

    private AppRunner app;
    private Application context;
    /**
     * Set only by the POI test, which is why stop checks for null before closing it.
     */
    private StandInServer server;

    @Before
    public void start() {
        // Resets AlkMsg.StandIn's static state so maps or asset ids seeded by one test don't reach
        // the next.
        AlkMsg.StandIn.reset();
        context = RuntimeEnvironment.getApplication();
        PackageInfo copilot = new PackageInfo();
        copilot.packageName = COPILOT;
        copilot.versionName = "10.28.1";
        // Installing a package under the CoPilot name lets the plugin find and launch it.
        shadowOf(context.getPackageManager()).installPackage(copilot);
        app = new AppRunner();
        // Read once here to clear intents started during activity start-up, so later get(0) calls
        // return the test's own first launch.
        app.startedIntents();
    }

    @After
    public void stop() {
        // Destroying the activity lets the plugin leave the facade singleton's listener lists.
        app.controller.pause().stop().destroy();
        if (server != null) server.close();
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Gathers the actions of every broadcast the app has sent so far, in order.
        for (Intent i : shadowOf(context).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    private static Queue<?> queue() throws Exception {
        // Reaches the facade's private queue by reflection. If the field is renamed, every queue
        // check fails with NoSuchFieldException.
        Field f = CoPilotFacade.class.getDeclaredField("mQueue");
        f.setAccessible(true);
        return (Queue<?>) f.get(CoPilotFacade.getInstance());
    }

    @Test
    public void showCoPilotStartsItAndTheLicenceIsRefused() throws Exception {
        String id = app.exec("CoPilot", "showCoPilot", "[" + LICENCE + ", true]");
        // exec has already returned, yet the launch intent is recorded, so CoPilot is started
        // before any answer comes back.
        Intent started = app.startedIntents().get(0);
        assertEquals(COPILOT, started.getComponent().getPackageName());
        // CoPilot is told which package is its SDK client: this app itself.
        assertEquals("com.rendara.smartpod", started.getStringExtra("SDK_CLIENT_PACKAGE_NAME"));
        assertFalse(queue().isEmpty()); // the active-traffic licence waits behind the licence chain

        // The refusal ends the call with success and keepCallback both false, so no further
        // results follow on this id.
        AppRunner.Result r = app.await(id, 5000);
        assertFalse(r.success);
        assertFalse(r.keepCallback);
        JSONObject error = new JSONObject(r.message);
        // A refused licence is reported as eventType -1 with errorCode LICENSE_REFUSED.
        assertEquals(-1, error.getInt("eventType"));
        assertEquals(AlkMsg.LICENSE_REFUSED, error.getInt("errorCode"));
        // The overlay is shown while licensing and hidden after the refusal, and the
        // region-approval broadcast never goes out.
        assertTrue(broadcasts().contains("SHOW_OVERLAY"));
        assertTrue(broadcasts().contains("HIDE_OVERLAY"));
        assertFalse(broadcasts().contains("REGION_LICENSE_APPROVED"));
        // The refusal also clears the waiting active-traffic command, leaving the queue empty.
        assertTrue(queue().isEmpty());
        assertEquals(AppView.MainView, AppView.getCurrentView());
        assertFalse(CoPilotFacade.isEnterpriseLicensed);
    }

    @Test
    public void navigationWaitsBehindTheLicenceAndIsDroppedWithIt() throws Exception {
        String id = app.exec("CoPilot", "showNavScreenAndSetDestination",
                "[{\"latitude\": 52.1, \"longitude\": -1.2, \"address\": \"Depot\"}, [], [], 3, 12.5, " + LICENCE
                        + ", false, false, \"TRIP-9\", \"Dave\"]");
        // In queue order: the active-traffic licence, the destination, then the navigation screen.
        List<Class<?>> order = new ArrayList<>();
        // Collects command classes in queue order. Only the first two are asserted here.
        for (Object c : queue()) order.add(c.getClass());
        assertEquals(ActivateLicenseCommand.class, order.get(0));
        assertEquals(SetDestinationCommand.class, order.get(1));

        // The same refusal, eventType -1, ends this call, and the empty queue shows the
        // destination was dropped with the licence.
        assertEquals(-1, new JSONObject(app.await(id, 5000).message).getInt("eventType"));
        assertTrue(queue().isEmpty());
    }

    /**
     * Builds a vehicle JSON with fixed routing settings, varying only the laden weight and the
     * three dimensions that feed the vehicle class.
     */
    private static JSONObject vehicle(int weightKg, double length, double width, double height) throws Exception {
        return new JSONObject("{\"hazmatType\": 0, \"routingType\": 1, \"maxAxleLoadInKg\": 1000,"
                + " \"speedLimits\": {\"motorwaysMPS\": 30, \"dualCarriagewaysMPS\": 27, \"singleCarriagewaysMPS\": 22,"
                + " \"secondaryRoadsMPS\": 18, \"localRoadsMPS\": 13},"
                + " \"copilot\": {\"avoidFavourMotorways\": 1, \"avoidFavourDualCarriageways\": 1, \"avoidFavourSingleCarriageways\": 2,"
                + " \"avoidFavourSecondaryRoads\": 2, \"avoidFavourLocalRoads\": 3, \"isTruckProfile\": true, \"congestionZone\": 1,"
                + " \"lowEmissionZone\": 1, \"vehicleMaxSpeedLimit\": 90, \"prohibitedTunnelCategories\": 0, \"ferryPreference\": 0,"
                + " \"ultraLowEmissionZone\": 1, \"tollAvoid\": 0, \"tollClosed\": 0, \"coPilotSideOfStreetPreference\": 0},"
                + " \"copilotDefaultTollRoadPreference\": \"TR_NoRestriction\"}")
                .put("maxLadenWeightInKg", weightKg).put("lengthInMetres", length)
                .put("widthInMetres", width).put("heightInMetres", height);
    }

    @Test
    public void routingProfileWaitsInTheQueueForCoPilot() throws Exception {
        // The EU region inside the map version selects which vehicle classes apply.
        new AppSharedPreferences().setCoPilotMapVersion(context, "2024.EU.1");
        String id = app.exec("CoPilot", "sendTruckRoutingProfile", "[" + vehicle(3500, 6, 2.2, 3) + ", false, false]");
        Object command = queue().peek();
        assertEquals(SendTruckRoutingProfileCommand.class, command.getClass());
        Field f = SendTruckRoutingProfileCommand.class.getDeclaredField("profile");
        f.setAccessible(true);
        // 3500 kg at 6 x 2.2 x 3 m is Light Duty, and the queued profile carries that class with
        // the Rendara prefix.
        assertEquals("Rendara Light Duty", ((SendTruckRoutingProfileCommand.Profile) f.get(command)).profileName);
        assertNull(app.await(id, 200)); // answered by CoPilot once the command runs
    }

    @Test
    public void vehicleClassFollowsWeightSizeAndRegion() throws Exception {
        AppSharedPreferences prefs = new AppSharedPreferences();
        prefs.setCoPilotMapVersion(context, "2024.EU.1");
        // 3500 kg and 6 m long stays in the Light Duty class.
        assertEquals("Light Duty", SendTruckRoutingProfileCommand.Profile.fromJson(vehicle(3500, 6, 2.2, 3)).profileName);
        // Too long for its weight class moves it up; heavy is heavy whatever its size.
        assertEquals("Medium Duty", SendTruckRoutingProfileCommand.Profile.fromJson(vehicle(3500, 12, 2.2, 3)).profileName);
        // At 25000 kg the vehicle is Heavy Duty even at 6 m long.
        assertEquals("Heavy Duty", SendTruckRoutingProfileCommand.Profile.fromJson(vehicle(25000, 6, 2.2, 3)).profileName);
        // 3000 kg and 4.5 m long is also Light Duty under EU.
        assertEquals("Light Duty", SendTruckRoutingProfileCommand.Profile.fromJson(vehicle(3000, 4.5, 2.2, 2.5)).profileName);

        prefs.setCoPilotMapVersion(context, "2024.OC.1");
        // A small 3000 kg vehicle under an OC map version is classed Auto, a class none of the EU
        // cases above give.
        assertEquals("Auto", SendTruckRoutingProfileCommand.Profile.fromJson(vehicle(3000, 3.5, 1.8, 1.5)).profileName);
    }

    @Test
    public void mapVersionWithoutRegionGivesTheDefaultProfile() throws Exception {
        // This map version has no region part.
        new AppSharedPreferences().setCoPilotMapVersion(context, "2024");
        String id = app.exec("CoPilot", "sendTruckRoutingProfile", "[" + vehicle(3500, 6, 2.2, 3) + ", false, false]");
        assertNull(app.await(id, 200)); // no error: the command waits for CoPilot
        Field f = SendTruckRoutingProfileCommand.class.getDeclaredField("profile");
        f.setAccessible(true);
        // Without a region, the same 3500 kg vehicle that is Light Duty under EU gets Rendara
        // Heavy Duty.
        assertEquals("Rendara Heavy Duty", ((SendTruckRoutingProfileCommand.Profile) f.get(queue().peek())).profileName);
    }

    @Test
    public void otherCoPilotActions() throws Exception {
        // Seeds an installed map and an asset id on AlkMsg.StandIn, so the version query has
        // values to report.
        AlkMsg.StandIn.addInstalledMap("UK and Ireland", "2024.2", 2024, 2);
        AlkMsg.StandIn.setAmsAssetId("VAN-17");
        app.exec("CoPilot", "showCoPilot", "[" + LICENCE + ", false]");
        app.idle(); // connects and learns the versions; the licence is refused
        assertTrue(app.call("CoPilot", "setDefaultPOICats", "[[\"Fuel\", \"Depots\"]]").success);

        assertTrue(app.call("CoPilot", "getCoPilotVersionAndMapVersion", "[]").success);
        app.idle();
        // Query results sit in the app database's dictionary table as bytes and are read back as
        // strings.
        DictionaryTable dictionary = AppDatabase.getInstance(context).getDictionaryTable();
        assertEquals("EU", new String(dictionary.getValue("mapRegion")));
        assertEquals("Using AMS", new String(dictionary.getValue("AMSLicenseStatusOnDevice")));

        assertTrue(app.call("CoPilot", "launchCopilotMapViewer", "[\"geo:52.1,-1.2\"]").success);
        Intent viewer = app.startedIntents().get(0);
        // The viewer is launched by package name, with the geo URI as its data.
        assertEquals("com.alk.copilot.mapviewer", viewer.getPackage());
        assertEquals("geo:52.1,-1.2", viewer.getDataString());

        assertTrue(app.call("CoPilot", "licenseCoPilot", "[]").success);
        assertTrue(app.call("CoPilot", "unlicenseCoPilot", "[]").success);
        assertFalse(CoPilotFacade.isEnterpriseLicensed);

        assertTrue(app.call("CoPilot", "shutDownCoPilot", "[]").success);
        // Shutting down records active traffic as off, stored as the text false.
        assertEquals("false", new String(dictionary.getValue("isActiveTraffic")));
    }

    @Test
    public void overlayTextsComeFromTheTranslations() throws Exception {
        // The service is created before the translations arrive, so its overlay view exists to
        // receive them.
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class).create().get();
        // The single argument is a JSON string that itself holds nested JSON, hence the doubly
        // escaped quotes.
        app.exec("CoPilot", "setCopilotOverlayTranslations", "[\"{\\\"heading\\\": {\\\"header\\\": \\\"Licensing\\\","
                + " \\\"detail\\\": \\\"Please wait\\\"}, \\\"body\\\": {\\\"value\\\": \\\"v\\\", \\\"subtitle\\\": \\\"s\\\","
                + " \\\"footer\\\": \\\"f\\\", \\\"status\\\": {\\\"region\\\": \\\"Region ready\\\", \\\"truck\\\": \\\"Truck ready\\\"}}}\"]");
        // Idling lets the translation update reach the service's overlay.
        app.idle();
        Field f = FloatingViewService.class.getDeclaredField("overlayView");
        f.setAccessible(true);
        View overlay = (View) f.get(service);
        assertEquals("Licensing", ((TextView) overlay.findViewById(R.id.licensing_heading_header)).getText().toString());
        assertEquals("Truck ready", ((TextView) overlay.findViewById(R.id.licensing_body_truck_status)).getText().toString());
    }

    /**
     * Takes alternating entry names and texts, so an odd count throws on the missing final text.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(namesAndTexts[i]));
                z.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms up to 250 times, about 5 seconds. It returns silently on timeout and
        // leaves the following assertion to report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) Thread.sleep(20);
    }

    @Test
    public void updatePOIsUnzipsOnlyWhatIsNewer() throws Exception {
        server = StandInServer.start();
        // Last-modified time served with the zip. The plugin saves it as the cached time once the
        // update is done.
        long modified = 1700000000000L;
        // Two entries: a CSV in a category folder meant for user places, and a PNG under
        // user_skins meant for the skin folder.
        server.serveFile("/pois.zip", zip("Depots/depots.csv", "Depot,52.1,-1.2", "user_skins/depot.png", "png"),
                "application/zip", modified);
        AppSharedPreferences prefs = new AppSharedPreferences();

        assertTrue(app.call("CoPilot", "updatePOIs", "[\"" + server.url("/pois.zip") + "\"]").success);
        File places = Environment.getExternalStoragePublicDirectory(COPILOT + "/EU/save/user_places");
        // The download finishes off the test thread, so the test polls until the saved time
        // matches.
        waitFor(() -> prefs.getPOICachedLastModifiedTime(context) == modified);
        assertEquals(modified, prefs.getPOICachedLastModifiedTime(context));
        assertTrue(new File(places, "Depots/depots.csv").isFile());
        // The user_skins entry lands in skin/User without its folder prefix.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(COPILOT + "/skin/User"), "depot.png").isFile());

        // Nothing newer on the server: the second update leaves the folder as it is.
        File local = new File(places, "Depots/local.csv");
        // A file the zip does not contain. Its presence after the second update shows the folder
        // was not rewritten.
        assertTrue(local.createNewFile());
        // Counts earlier requests so the await below waits for exactly one more.
        int before = server.requests("/pois.zip").size();
        assertTrue(app.call("CoPilot", "updatePOIs", "[\"" + server.url("/pois.zip") + "\"]").success);
        List<StandInServer.Request> requests = server.await("/pois.zip", before + 1, 5000);
        // The repeat request is conditional: it carries an If-Modified-Since header.
        assertNotNull(requests.get(requests.size() - 1).header("If-Modified-Since"));
        // Gives any unpacking a moment to run before checking the local file is still there.
        Thread.sleep(200);
        assertTrue(local.isFile());
    }
}

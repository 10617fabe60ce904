package com.rendara.dcm6.copilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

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

/** Issue 13: the CoPilot plugin through the bridge, against the AlkMsg stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoPilotTest {
    private static final String COPILOT = "com.alk.copilot";
    private static final String LICENCE = "{\"isAMSActivated\": false, \"regionLicenceProductKey\": \"REGION-1\","
            + " \"regionLicenceProductKeyToDeactivate\": \"\", \"additionalRegionLicenceProductKey\": \"\","
            + " \"truckLicenseProductKey\": \"TRUCK-1\", \"truckLicenseProductKeyToDeactivate\": \"\","
            + " \"mapRegionCode\": 0, \"additionalMapRegionCode\": 0,"
            + " \"activeTrafficProductKey\": \"TRAFFIC-1\", \"activeTrafficProductKeyForDeactivation\": \"\"}";

    private AppRunner app;
    private Application context;
    private StandInServer server;

    @Before
    public void start() {
        AlkMsg.StandIn.reset();
        context = RuntimeEnvironment.getApplication();
        PackageInfo copilot = new PackageInfo();
        copilot.packageName = COPILOT;
        copilot.versionName = "10.28.1";
        shadowOf(context.getPackageManager()).installPackage(copilot);
        app = new AppRunner();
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
        for (Intent i : shadowOf(context).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    private static Queue<?> queue() throws Exception {
        Field f = CoPilotFacade.class.getDeclaredField("mQueue");
        f.setAccessible(true);
        return (Queue<?>) f.get(CoPilotFacade.getInstance());
    }

    @Test
    public void showCoPilotStartsItAndTheLicenceIsRefused() throws Exception {
        String id = app.exec("CoPilot", "showCoPilot", "[" + LICENCE + ", true]");
        Intent started = app.startedIntents().get(0);
        assertEquals(COPILOT, started.getComponent().getPackageName());
        assertEquals("com.rendara.smartpod", started.getStringExtra("SDK_CLIENT_PACKAGE_NAME"));
        assertFalse(queue().isEmpty()); // the active-traffic licence waits behind the licence chain

        AppRunner.Result r = app.await(id, 5000);
        assertFalse(r.success);
        assertFalse(r.keepCallback);
        JSONObject error = new JSONObject(r.message);
        assertEquals(-1, error.getInt("eventType"));
        assertEquals(AlkMsg.LICENSE_REFUSED, error.getInt("errorCode"));
        assertTrue(broadcasts().contains("SHOW_OVERLAY"));
        assertTrue(broadcasts().contains("HIDE_OVERLAY"));
        assertFalse(broadcasts().contains("REGION_LICENSE_APPROVED"));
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
        for (Object c : queue()) order.add(c.getClass());
        assertEquals(ActivateLicenseCommand.class, order.get(0));
        assertEquals(SetDestinationCommand.class, order.get(1));

        assertEquals(-1, new JSONObject(app.await(id, 5000).message).getInt("eventType"));
        assertTrue(queue().isEmpty());
    }

    @Test
    public void overlayTextsComeFromTheTranslations() throws Exception {
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class).create().get();
        app.exec("CoPilot", "setCopilotOverlayTranslations", "[\"{\\\"heading\\\": {\\\"header\\\": \\\"Licensing\\\","
                + " \\\"detail\\\": \\\"Please wait\\\"}, \\\"body\\\": {\\\"value\\\": \\\"v\\\", \\\"subtitle\\\": \\\"s\\\","
                + " \\\"footer\\\": \\\"f\\\", \\\"status\\\": {\\\"region\\\": \\\"Region ready\\\", \\\"truck\\\": \\\"Truck ready\\\"}}}\"]");
        app.idle();
        Field f = FloatingViewService.class.getDeclaredField("overlayView");
        f.setAccessible(true);
        View overlay = (View) f.get(service);
        assertEquals("Licensing", ((TextView) overlay.findViewById(R.id.licensing_heading_header)).getText().toString());
        assertEquals("Truck ready", ((TextView) overlay.findViewById(R.id.licensing_body_truck_status)).getText().toString());
    }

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
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) Thread.sleep(20);
    }

    @Test
    public void updatePOIsUnzipsOnlyWhatIsNewer() throws Exception {
        server = StandInServer.start();
        long modified = 1700000000000L;
        server.serveFile("/pois.zip", zip("Depots/depots.csv", "Depot,52.1,-1.2", "user_skins/depot.png", "png"),
                "application/zip", modified);
        AppSharedPreferences prefs = new AppSharedPreferences();

        assertTrue(app.call("CoPilot", "updatePOIs", "[\"" + server.url("/pois.zip") + "\"]").success);
        File places = Environment.getExternalStoragePublicDirectory(COPILOT + "/EU/save/user_places");
        waitFor(() -> prefs.getPOICachedLastModifiedTime2(context) == modified);
        assertEquals(modified, prefs.getPOICachedLastModifiedTime2(context));
        assertTrue(new File(places, "Depots/depots.csv").isFile());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(COPILOT + "/skin/User"), "depot.png").isFile());

        // Nothing newer on the server: the second update leaves the folder as it is.
        File local = new File(places, "Depots/local.csv");
        assertTrue(local.createNewFile());
        assertTrue(app.call("CoPilot", "updatePOIs", "[\"" + server.url("/pois.zip") + "\"]").success);
        List<StandInServer.Request> requests = server.await("/pois.zip", 2, 5000);
        assertNotNull(requests.get(1).header("If-Modified-Since"));
        Thread.sleep(200);
        assertTrue(local.isFile());
    }
}

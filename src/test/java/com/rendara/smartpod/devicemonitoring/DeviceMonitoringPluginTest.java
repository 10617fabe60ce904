/*
 * Drives DeviceMonitoringPlugin end to end: a login event, a REST queue pointed at a local server
 * and monitorBattery with options. The plugin starts BatteryMonitoringService, which reads the
 * sticky battery broadcast and posts a tracked event through the queue. Changing the broadcast and
 * advancing the main looper by one poll interval produces a second event. Both services and the
 * server are shared as fields so tearDown can stop whatever a test started.
 */
package com.rendara.smartpod.devicemonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.rendara.smartpod.AppRunner;
import com.rendara.smartpod.RestQueueService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import monitoring.BatteryMonitoringService;
import standin.StandInServer;

/** DeviceMonitoringPlugin starts BatteryMonitoringService, whose battery events reach the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMonitoringPluginTest {
    /**
     * Set by the test and closed in tearDown, so a failed assertion still releases the port and
     * the services.
     */
    private StandInServer server;
    private ServiceController<BatteryMonitoringService> service;
    private ServiceController<RestQueueService> queue;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        if (queue != null) queue.destroy();
        if (server != null) server.close();
    }

    /**
     * A sticky broadcast stays available to later receivers, so the service reads the latest level
     * on each poll; with scale 100 the level is the percentage and plugged 0 means on battery.
     */
    private static void setBattery(int level, int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    @Test
    public void batteryEventsArePostedWhileLoggedIn() throws Exception {
        server = StandInServer.start();
        AppRunner app = new AppRunner();
        // The login event comes first, since battery events are posted only while logged in.
        assertTrue(app.call("AppEvents", "sendEvent", "[\"on_login\"]").success);
        // Battery events go out through the app's REST queue.
        assertTrue(app.call("RestClientQueue", "startRestQueue", "[[1000], \"" + server.url("/") + "\"]").success);
        // The queue service is built from the intent the plugin started, so it carries the server
        // address given above.
        queue = Robolectric.buildService(RestQueueService.class, app.startedService(RestQueueService.class)).create().startCommand(0, 1);
        setBattery(12, 0);

        assertTrue(app.call("DeviceMonitoring", "monitorBattery",
                "[true, {\"url\": \"" + server.url("/battery") + "\", \"authToken\": \"tok-2\", \"loggedInPollIntervalInMS\": 1000}]").success);
        Intent start = app.startedService(BatteryMonitoringService.class);
        assertEquals(BatteryMonitoringService.ACTION_START_MONITORING_BATTERY, start.getAction());
        // Building the service from the start intent runs onStartCommand with the monitoring
        // action, which begins the polling.
        service = Robolectric.buildService(BatteryMonitoringService.class, start).create().startCommand(0, 1);

        // Low and not charging: Battery_Low (38), once.
        StandInServer.Request low = server.await("/battery", 1, 8000).get(0);
        JSONObject event = new JSONObject(low.bodyText()).getJSONObject("trackedEvent");
        assertEquals(38, event.getInt("eventCode"));
        assertEquals(12.0, event.getDouble("trackerBatteryPercent"), 1e-6);
        // The token goes into a Basic Authorization header without further encoding.
        assertEquals("Basic tok-2", low.header("Authorization"));

        // Plugged in before the next poll: Battery_Charging (36).
        setBattery(13, BatteryManager.BATTERY_PLUGGED_USB);
        // Advancing the main looper by the 1000 ms logged-in interval runs the next poll, which
        // sees USB power and posts code 36.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        List<StandInServer.Request> posts = server.await("/battery", 2, 8000);
        assertEquals(36, new JSONObject(posts.get(1).bodyText()).getJSONObject("trackedEvent").getInt("eventCode"));

        // A missing option fails the call and starts nothing.
        assertFalse(app.call("DeviceMonitoring", "monitorBattery", "[true, {\"url\": \"x\"}]").success);
    }
}

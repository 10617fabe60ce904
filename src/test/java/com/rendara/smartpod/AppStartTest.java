/*
 * Launches the app through AppRunner and checks three things: the launcher opened MainActivity,
 * the application context is set, and the spinner and progress message views exist. It then checks
 * that one DeviceFeatures bridge call answers OK with JSON that holds a hasGPS key.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityWithOverlaysAndAnswersABridgeCall() throws Exception {
        AppRunner app = new AppRunner();

        assertTrue(app.activity instanceof MainActivity);
        assertNotNull(SmartPODApplication.getAppContext());
        View spinner = app.activity.findViewById(R.id.spinnerMessage);
        View progress = app.activity.findViewById(R.id.progressMessage);
        assertNotNull(spinner);
        assertNotNull(progress);

        AppRunner.Result r = app.call("DeviceFeatures", "getDeviceFeatures", "[]");
        // The decoded status is the ordinal the bridge encoded, so it is compared with the enum's
        // ordinal().
        assertEquals(PluginResult.Status.OK.ordinal(), r.status);
        assertTrue(new JSONObject(r.message).has("hasGPS"));
    }
}

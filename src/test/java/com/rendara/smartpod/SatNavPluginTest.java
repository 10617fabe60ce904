/*
 * Checks SatNav.showGoogleMaps against Robolectric's package manager. With activity checking on
 * and no Maps activity registered, the call answers ERROR and starts nothing. Once a Maps activity
 * with a VIEW filter for the geo scheme is added, exactly one VIEW intent carrying the geo URI and
 * addressed to the Maps package is started. A showJourneyLeg call whose map config lacks
 * singlePointZoomLevel must answer ERROR, name that key and start no screen.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * showGoogleMaps opens Google Maps' VIEW intent, or answers the error when Maps is absent; a bad argument to the
 * offline map screens' actions answers the error (OfflineMapsTest opens the screens).
 */
@RunWith(RobolectricTestRunner.class)
public class SatNavPluginTest {

    @Test
    public void showGoogleMapsStartsMapsOrReportsItsAbsence() throws Exception {
        AppRunner app = new AppRunner();
        // With this on, starting an activity that nothing resolves throws, and the plugin must
        // turn that into its error answer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Drains any intents started while the runner was set up, so the emptiness checks below
        // see only the plugin's intents.
        app.startedIntents();

        AppRunner.Result absent = app.call("SatNav", "showGoogleMaps", "[\"geo:51.5,-0.1\"]");
        assertFalse(absent.success);
        // Status is compared as an ordinal because the result carries the plugin's status number.
        assertEquals(PluginResult.Status.ERROR.ordinal(), absent.status);
        assertTrue(app.startedIntents().isEmpty());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        // The filter matches VIEW intents in the default category with the geo scheme, so the
        // plugin's intent for a geo URI resolves to the added Maps activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);

        assertTrue(app.call("SatNav", "showGoogleMaps", "[\"geo:51.5,-0.1\"]").success);
        List<Intent> started = app.startedIntents();
        assertEquals(1, started.size());
        assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
        assertEquals("geo:51.5,-0.1", started.get(0).getDataString());
        assertEquals("com.google.android.apps.maps", started.get(0).getPackage());

        // the offline screens' MapsConfig needs all four zoom levels
        AppRunner.Result bad = app.call("SatNav", "showJourneyLeg", "[{minZoomLevel: 5, maxZoomLevel: 18, trackingZoomLevel: 17},"
                + " {latitudes: [51.5], longitudes: [-0.1]}, \"Depot\", [], \"Depot\", []]");
        // The config holds three zoom levels; the error text must name the missing one.
        assertEquals(PluginResult.Status.ERROR.ordinal(), bad.status);
        assertTrue(bad.message.contains("singlePointZoomLevel"));
        assertTrue(app.startedIntents().isEmpty());
    }
}

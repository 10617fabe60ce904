/*
 * Checks the Permissions plugin's runtime-permission flow under Robolectric. Each test sends an
 * action through AppRunner, feeds the activity the result Android would deliver, and then awaits
 * the callback. The answer helper rebuilds that result from the shadow activity's last recorded
 * request, so it only works after the plugin has asked. The tests cover a partial denial and a
 * permission already held. They also cover background location asked as a second step after fine
 * location, the overlay permission finished through its settings screen, and usage access opened
 * in settings.
 */
package com.rendara.android.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.rendara.smartpod.AppRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** Runtime permissions through MainActivity's result listeners, and the settings-screen chain. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsPluginTest {

    /** Android's answer to the last runtime request, delivered as the system delivers it. */
    private static void answer(AppRunner app, int... grants) {
        ShadowActivity activity = shadowOf(app.activity);
        // Reads the request the plugin just made, so the result echoes its names and request code.
        // The grants must line up one-to-one with those names: two requested names need two grant
        // values.
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
        // The requestPermissions dispatch key sends this through the activity's permission-result
        // path rather than the ordinary activity-result path, so the plugin receives it as the
        // system's answer.
        activity.internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void requestPermissionsAnswersFromTheActivityResult() throws Exception {
        AppRunner app = new AppRunner();
        ShadowActivity activity = shadowOf(app.activity);

        // exec returns a callback id without waiting, since the answer arrives only after the
        // result is fed in below.
        String id = app.exec("Permissions", "requestPermissions", "[[\"android.permission.CAMERA\", \"android.permission.READ_CONTACTS\"]]");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS},
                activity.getLastRequestedPermission().requestedPermissions);
        // CAMERA is granted and READ_CONTACTS is denied. The call fails, and its error lists only
        // the denied name.
        answer(app, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        AppRunner.Result denied = app.await(id, 3000);
        assertFalse(denied.success);
        JSONObject error = new JSONObject(denied.message);
        assertEquals("[\"android.permission.READ_CONTACTS\"]", error.getJSONArray("deniedPermissions").toString());

        id = app.exec("Permissions", "requestPermissions", "[[\"android.permission.CAMERA\"]]");
        answer(app, PackageManager.PERMISSION_GRANTED);
        assertTrue(app.await(id, 3000).success);

        // A permission already held is answered at once, without asking.
        activity.grantPermissions(Manifest.permission.CAMERA);
        // call is enough here because the answer comes at once, with no system result to feed in.
        assertTrue(app.call("Permissions", "requestPermissions", "[[\"android.permission.CAMERA\"]]").success);
    }

    @Test
    public void backgroundLocationIsAskedAfterFineLocationIsGranted() throws Exception {
        AppRunner app = new AppRunner();
        ShadowActivity activity = shadowOf(app.activity);

        // Both location permissions go in one call, but the first system request carries fine
        // location alone.
        String id = app.exec("Permissions", "requestPermissions",
                "[[\"android.permission.ACCESS_FINE_LOCATION\", \"android.permission.ACCESS_BACKGROUND_LOCATION\"]]");
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, activity.getLastRequestedPermission().requestedPermissions);
        // Granting on the shadow as well as in the answer keeps the activity's permission state in
        // line with the result the plugin receives.
        activity.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(app, PackageManager.PERMISSION_GRANTED);
        // The follow-up request for background location runs from the main looper, so idling 500
        // ms lets it happen before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, activity.getLastRequestedPermission().requestedPermissions);

        activity.grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        answer(app, PackageManager.PERMISSION_GRANTED);
        // The one callback id answers only after both steps have been granted.
        assertTrue(app.await(id, 3000).success);
    }

    @Test
    public void overlayPermissionChainsThroughItsSettingsScreen() throws Exception {
        AppRunner app = new AppRunner();
        // With overlays not allowed, the plugin has to send the user to the overlay settings
        // screen.
        ShadowSettings.setCanDrawOverlays(false);
        // The device's settings app has the overlay screen.
        ComponentName screen = new ComponentName("com.android.settings", "com.android.settings.OverlaySettings");
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        // Registering an activity with a matching filter lets the settings intent resolve, so the
        // plugin can start it.
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(screen, filter);

        String id = app.exec("Permissions", "requestPermissions", "[[\"android.permission.SYSTEM_ALERT_WINDOW\"]]");
        // The denied runtime answer moves the plugin on to the overlay settings screen.
        answer(app, PackageManager.PERMISSION_DENIED);
        app.idle();

        Intent settings = shadowOf(app.activity).getNextStartedActivityForResult().intent; // the latest one
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The data URI names the app's own package, so the screen opens on this app.
        assertEquals("package:com.rendara.smartpod", settings.getDataString());

        // Overlays must be allowed before the screen returns, because the re-check after the
        // result decides success.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.activity).receiveResult(settings, Activity.RESULT_OK, null);
        // Idling 600 ms lets the re-check that runs from the main looper after the result
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(app.await(id, 3000).success);
    }

    @Test
    public void extraUsagePermissionOpensUsageAccessSettings() {
        AppRunner app = new AppRunner();
        AppOpsManager appOps = (AppOpsManager) app.activity.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED means usage access is not yet allowed, so the request has to open settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        // The call succeeds as soon as the settings screen is started, without waiting for the
        // user.
        assertTrue(app.call("Permissions", "requestExtraPermission", "[\"android.permission.PACKAGE_USAGE_STATS\"]").success);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app.activity).getNextStartedActivity().getAction());

        // An empty argument list carries no permission name, and the call fails.
        assertFalse(app.call("Permissions", "requestExtraPermission", "[]").success);
    }
}

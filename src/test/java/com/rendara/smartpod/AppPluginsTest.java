/*
 * Exercises the page-facing plugins through AppRunner, with each test building its own runner and
 * checking the Result's success flag, message or keepCallback. Installed apps, launcher activities
 * and broadcast receivers are registered on Robolectric's package manager, so the plugins' package
 * lookups find them. Started intents and sent broadcasts are then read back from AppRunner or the
 * application shadow. Failure paths are checked with missing packages, empty argument arrays and
 * unknown event names.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The small plugins the page calls: config, launching other apps, DHW, app events, deep links. */
@RunWith(RobolectricTestRunner.class)
public class AppPluginsTest {

    /**
     * The package is always installed. A launcher entry is added only when an activity name is
     * given, so passing null leaves an installed app with nothing to launch.
     */
    private static void installApp(String pkg, String launcherActivity) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        if (launcherActivity != null) {
            ComponentName c = new ComponentName(pkg, launcherActivity);
            pm.addActivityIfNotPresent(c);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                // The registration declares a checked exception, which is rethrown unchecked so
                // callers need no throws clause.
                pm.addIntentFilterForActivity(c, filter);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void getAppConfigReadsManifestMetadataAndInstalledApps() throws Exception {
        // Device management is installed without a launcher activity, and
        // isDeviceManagementInstalled is still expected to be true, so the package alone counts.
        installApp("com.rendara.devicemanagement", null);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "com.rendara.smartpod");
        dir.mkdirs();
        // The JSON in Documents/com.rendara.smartpod/copilotConfigs.json is expected back
        // unchanged under the copilotConfigs key.
        Files.write(new File(dir, "copilotConfigs.json").toPath(), "{\"region\": \"EU\"}".getBytes());
        AppRunner app = new AppRunner();
        AppRunner.Result r = app.call("AppConfig", "getAppConfig", "[]");
        assertTrue(r.success);
        JSONObject config = new JSONObject(r.message);
        assertEquals(AppConfig.getAppFlavour(app.activity), config.getString("appFlavour"));
        assertFalse(config.getString("appFlavour").isEmpty());
        assertTrue(config.getBoolean("canUseCallManagement"));
        assertTrue(config.getBoolean("isDeviceManagementInstalled"));
        assertFalse(config.getBoolean("isGoogleMapsInstalled"));
        assertEquals("EU", config.getJSONObject("copilotConfigs").getString("region"));
    }

    @Test
    public void launchAppStartsTheInstalledAppAndFailsForAMissingOne() {
        installApp("com.example.depot", "com.example.depot.Main");
        AppRunner app = new AppRunner();
        // The result is discarded, so later reads hold only intents started by the launch calls.
        app.startedIntents();

        AppRunner.Result ok = app.call("AppLauncher", "launchApp", "[\"com.example.depot\"]");
        assertTrue(ok.success);
        List<Intent> started = app.startedIntents();
        assertEquals("com.example.depot", started.get(0).getComponent().getPackageName());

        AppRunner.Result missing = app.call("AppLauncher", "launchApp", "[\"com.example.absent\"]");
        assertFalse(missing.success);
        // A failed launch must not start anything.
        assertTrue(app.startedIntents().isEmpty());
    }

    @Test
    public void launchDpmStartsTheDpmApp() {
        installApp("com.rendara.dpm", "com.rendara.dpm.Main");
        AppRunner app = new AppRunner();
        app.startedIntents();
        app.exec("DPM", "launchDPM", "[]");
        // The DPM call goes through exec, and the looper is idled so its work has run before the
        // started intents are read.
        app.idle();
        Intent started = app.startedIntents().get(0);
        assertEquals("com.rendara.dpm", started.getComponent().getPackageName());
        // The launched app is told which package started it through the launch_source_app extra.
        assertEquals("com.rendara.smartpod", started.getStringExtra("launch_source_app"));
    }

    @Test
    public void dhwSendsConvertedDimensionsToEachReceiver() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String action = "com.rendara.driverhazardwarnings.service.VEHICLE_DIMENSION";
        ShadowPackageManager pm = shadowOf(application.getPackageManager());
        ComponentName receiver = new ComponentName("com.rendara.driverhazardwarnings", "com.rendara.driverhazardwarnings.Receiver");
        pm.addReceiverIfNotPresent(receiver);
        // The action filter is what lets the plugin's broadcast query find this receiver. The sent
        // intent is then aimed at it explicitly.
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(action));
        AppRunner app = new AppRunner();

        AppRunner.Result r = app.call("DHW", "sendEvent",
                "[\"VEHICLE_DIMENSION\", {\"height\": 4.2, \"width\": 2.55, \"weight\": 44000, \"driverId\": \"D7\"}]");
        assertTrue(r.success);
        Intent sent = null;
        // Keeps the last broadcast with the action, ignoring any others the app sent.
        for (Intent i : shadowOf(application).getBroadcastIntents()) {
            if (action.equals(i.getAction())) sent = i;
        }
        assertEquals(receiver, sent.getComponent());
        // Height and width are multiplied by 100 and weight divided by 1000, so 4.2 gives 420,
        // 2.55 gives 255 and 44000 gives 44.
        assertEquals(420.0, sent.getDoubleExtra("max_height_cm", 0), 1e-9);
        assertEquals(255.0, sent.getDoubleExtra("max_width_cm", 0), 1e-9);
        assertEquals(44.0, sent.getDoubleExtra("max_weight_tonnes", 0), 1e-9);
        assertEquals("D7", sent.getStringExtra("driver_id"));

        // No arguments at all, or an event name other than VEHICLE_DIMENSION, must each fail the
        // call.
        assertFalse(app.call("DHW", "sendEvent", "[]").success);
        assertFalse(app.call("DHW", "sendEvent", "[\"OTHER\", {\"height\": 1, \"width\": 1, \"weight\": 1}]").success);
    }

    @Test
    public void appEventsSetLoginStateBroadcastLocallyAndKeepTheNotificationCount() {
        AppRunner app = new AppRunner();
        List<Intent> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(AppEvent.OnLogin.getActionName());
        filter.addAction(AppEvent.OnLogoff.getActionName());
        filter.addAction(AppEvent.OnNumNotificationsChanged.getActionName());
        LocalBroadcastManager.getInstance(app.activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);

        assertTrue(app.call("AppEvents", "sendEvent", "[\"on_login\"]").success);
        // Login state changes as the call runs, before the looper is idled.
        assertTrue(LoginState.isLoggedIn());
        assertTrue(app.call("AppEvents", "sendEvent", "[\"on_num_notifications_changed\", 3]").success);
        assertEquals(3, AppEventsPlugin.getNumNotifications());
        assertTrue(app.call("AppEvents", "sendEvent", "[\"on_logoff\"]").success);
        assertTrue(LoginState.isLoggedOff());
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so nothing reaches
        // the receiver until this idle.
        app.idle();
        assertEquals(3, heard.size());
        // The second broadcast heard is the notifications change, which carries the count 3.
        assertEquals(3, heard.get(1).getIntExtra("num_notifications", -1));

        assertFalse(app.call("AppEvents", "sendEvent", "[\"no_such_event\"]").success);
        assertFalse(app.call("AppEvents", "sendEvent", "[]").success);
    }

    @Test
    public void deepLinksReachTheKeptCallbackIncludingOneFromTheStart() throws Exception {
        // The URL parameter is percent-encoded and must arrive decoded. fixedInCab=TRUE must
        // become the boolean isFixedInCab.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rendara://open?name=Depot&URL=https%3A%2F%2Fexample.org%2Fa&ml30=M1&fixedInCab=TRUE"));
        // The link is the intent the activity starts with, so it is already pending before anyone
        // listens.
        AppRunner app = new AppRunner(link);

        String id = app.exec("DeepLink", "startListeningForDeepLink", "[]");
        AppRunner.Result first = app.await(id, 3000);
        // keepCallback marks the callback as kept, which lets later links be delivered to the same
        // call id.
        assertTrue(first.keepCallback);
        JSONObject json = new JSONObject(first.message);
        assertEquals("Depot", json.getString("name"));
        assertEquals("https://example.org/a", json.getString("URL"));
        assertEquals("M1", json.getString("ml30"));
        assertTrue(json.getBoolean("isFixedInCab"));

        app.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rendara://open?name=Site&URL=u2")));
        JSONObject second = new JSONObject(app.await(id, 3000).message);
        assertEquals("Site", second.getString("name"));
        // A link without fixedInCab must leave the isFixedInCab key out rather than set it to
        // false.
        assertFalse(second.has("isFixedInCab"));

        // A second listener call is expected to fail while the first callback is kept.
        assertFalse(app.call("DeepLink", "startListeningForDeepLink", "[]").success);
    }
}

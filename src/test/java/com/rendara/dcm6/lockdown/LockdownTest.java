/*
 * Runs the Lockdown plugin's actions through AppRunner, with the app marked as the SmartPODPlus
 * flavour in its manifest metadata and two companion packages installed at known version codes.
 * One test walks the actions in turn and checks each against Robolectric's shadows. These are the
 * wake lock, version codes, Wi-Fi credentials sent by broadcast and reboot. The walk continues
 * through the app upgrade with its view change, staging settings read from external storage, and
 * leaving lock-task mode. A second test checks that auto-dim levels reach GpsBrightnessManager's
 * private fields.
 */
package com.rendara.dcm6.lockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;

import com.rendara.smartpod.AppRunner;
import com.rendara.smartpod.AppView;
import com.rendara.smartpod.DeviceUtilities;
import com.rendara.smartpod.HmacSigner;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.variant.GpsBrightnessManager;

/** Tests the LockdownPlugin actions through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class LockdownTest {
    private AppRunner app;
    private Application context;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // metaData may be null on the package info, so a Bundle is created before the flavour key
        // is added.
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("app.flavour", "SmartPODPlus");
        // 42 is the version reported back below under dcm6_lockdown.
        install("com.rendara.dcm6.lockdown", 42);
        install("com.rendara.devicemanagement", 7);
        app = new AppRunner();
        // Read once to clear intents started during start-up, so get(0) later returns the upgrade
        // launch.
        app.startedIntents();
    }

    private void install(String packageName, int versionCode) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.setLongVersionCode(versionCode);
        shadowOf(context.getPackageManager()).installPackage(p);
    }

    private Intent lastBroadcast() {
        java.util.List<Intent> all = shadowOf(context).getBroadcastIntents();
        // Latest broadcast so far. Each caller reads it right after the action that sent it.
        return all.get(all.size() - 1);
    }

    @Test
    public void lockdownActionsDoTheirWork() throws Exception {
        assertTrue(app.call("Lockdown", "wakeUpDevice", "[]").success);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // wakeUpDevice takes a wake lock, which the shadow records.
        assertNotNull(wakeLock);

        JSONObject versions = new JSONObject(app.call("Lockdown", "getLockdownAppsVersionCodes", "[]").message);
        assertEquals(42, versions.getInt("dcm6_lockdown"));

        AppRunner.Result wifi = app.call("Lockdown", "setWiFiSettings", "[{\"passwordKey\": \"site-key\"}]");
        // setWiFiSettings answers with NO_RESULT status rather than success, and its work shows up
        // only as the broadcast.
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), wifi.status);
        Intent settings = lastBroadcast();
        assertEquals("com.rendara.devicemanagement.action.SET_WIFI_SETTINGS", settings.getAction());
        Bundle sent = settings.getBundleExtra("com.rendara.devicemanagement.install.extra.settings");
        // The SSID is DT- plus the device id. The password is the first 32 characters of
        // HmacSigner.hmacSha256Base64Key over that SSID and the passed passwordKey.
        String ssid = "DT-" + DeviceUtilities.getDeviceId(context);
        assertEquals(ssid, sent.getString("username"));
        assertEquals(HmacSigner.hmacSha256Base64Key(ssid, "site-key").substring(0, 32), sent.getString("password"));

        assertTrue(app.call("Lockdown", "forceReboot", "[\"kiosk update\"]").success);
        assertEquals("kiosk update", lastBroadcast().getStringExtra("com.rendara.devicemanagement.reboot.extra.reason"));

        // The folder plus the dcm6_lockdown key gives the file name, e.g. /sdcard/upgrade/ becomes
        // /sdcard/upgrade/DCM6Lockdown.apk.
        assertTrue(app.call("Lockdown", "upgradeApp", "[\"/sdcard/upgrade/\", \"dcm6_lockdown\"]").success);
        Intent upgrade = app.startedIntents().get(0);
        assertEquals("/sdcard/upgrade/DCM6Lockdown.apk", upgrade.getStringExtra("zipFile"));
        // During the upgrade the view is UpgradeAppView. The finish broadcast, followed by an
        // idle, brings it back to MainView.
        assertEquals(AppView.UpgradeAppView, AppView.getCurrentView());
        context.sendBroadcast(new Intent("com.rendara.dcm6.install.action.UPGRADE_APP_FINISHED"));
        app.idle();
        assertEquals(AppView.MainView, AppView.getCurrentView());

        // getStagingSettings and getMapKeys both read staging/stagingSettings.json on external
        // storage, and getMapKeys returns its mapKeys object.
        File staging = new File(Environment.getExternalStorageDirectory(), "staging");
        assertTrue(staging.mkdirs() || staging.isDirectory());
        Files.write(new File(staging, "stagingSettings.json").toPath(),
                "{\"depot\": \"North\", \"mapKeys\": {\"EU\": \"key-1\"}}".getBytes(StandardCharsets.UTF_8));
        assertEquals("North", new JSONObject(app.call("Lockdown", "getStagingSettings", "[]").message).getString("depot"));
        assertEquals("key-1", new JSONObject(app.call("Lockdown", "getMapKeys", "[]").message).getString("EU"));

        // Lock-task mode is entered first so exitLockdown has a mode to leave.
        app.activity.startLockTask();
        assertTrue(app.call("Lockdown", "exitLockdown", "[]").success);
        assertFalse(shadowOf(app.activity).isLockTask());
    }

    @Test
    public void autoDimKeepsBrightAndDimInTheirPlaces() throws Exception {
        // With true, 200 and 30, the bright level must come out as 200 and the dim level as 30,
        // not swapped.
        assertTrue(app.call("Lockdown", "setAutoDimSettings", "[true, 200, 30]").success);
        GpsBrightnessManager manager = GpsBrightnessManager.getInstance(app.activity);
        assertEquals(200, field(manager, "brightBrightnessLevel"));
        assertEquals(30, field(manager, "dimBrightnessLevel"));
    }

    private static Object field(Object target, String name) throws Exception {
        // Looks up the field on the object's own class only, so an inherited field is not found.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}

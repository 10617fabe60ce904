/*
 * Checks that getDeviceFeatures turns the system features reported by the package manager into
 * JSON flags. Each test sets features on Robolectric's shadow package manager, calls the plugin
 * through an AppRunner and reads the flags back from the result message.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesPluginTest {

    /**
     * Calls the action with an empty argument array and parses the message as a JSON object, so a
     * non-JSON answer fails the test here.
     */
    private JSONObject features(AppRunner app) throws Exception {
        return new JSONObject(app.call("DeviceFeatures", "getDeviceFeatures", "[]").message);
    }

    @Test
    public void landscapeOnlyDeviceReportsLandscapeNotPortrait() throws Exception {
        AppRunner app = new AppRunner();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The features are set after the AppRunner has started, so these checks hold only if the
        // plugin reads the features at call time.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT, false);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

        JSONObject f = features(app);
        assertTrue(f.getBoolean("hasLandscape"));
        assertFalse(f.getBoolean("hasPortrait"));
        assertTrue(f.getBoolean("canTakePictures"));
        // the barcode scanner needs portrait support as well as the rear camera
        assertFalse(f.getBoolean("canUseCameraBarcodeScanner"));
    }

    @Test
    public void frontCameraTakesPicturesButCannotScan() throws Exception {
        AppRunner app = new AppRunner();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT, true);
        // Only portrait and the front camera are set. Pictures are expected to be allowed, but the
        // scanner flag stays false even though portrait is supported.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);

        JSONObject f = features(app);
        assertTrue(f.getBoolean("hasPortrait"));
        assertTrue(f.getBoolean("canTakePictures"));
        assertFalse(f.getBoolean("canUseCameraBarcodeScanner"));
    }
}

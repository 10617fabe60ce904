/*
 * Drives the Headset plugin's connect action through AppRunner with Robolectric Bluetooth shadows.
 * One test installs a shadow BluetoothHeadset as the adapter's profile proxy and expects a
 * successful "Connected" result, a toast, and the address stored under
 * "bluetoothHeadsetMacAddress" in the "smartPOD_sp" preferences; the other expects an empty
 * argument list to fail.
 */
package com.rendara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.rendara.smartpod.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** HeadsetPlugin connects a headset through the adapter's HEADSET profile and saves its address. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetPluginTest {

    @Test
    public void connectUsesTheHeadsetProfileAndSavesTheAddress() {
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        // Registered before the call, so the plugin's profile request on the default adapter
        // receives this headset.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        AppRunner app = new AppRunner();

        // The address comes first in the argument array, followed by a boolean.
        AppRunner.Result r = app.call("Headset", "connect", "[\"00:11:22:33:44:55\", true]");
        assertTrue(r.success);
        assertEquals("Connected", r.message);
        assertTrue(ShadowToast.getLatestToast() != null);
        assertEquals("00:11:22:33:44:55", RuntimeEnvironment.getApplication()
                .getSharedPreferences("smartPOD_sp", Context.MODE_PRIVATE).getString("bluetoothHeadsetMacAddress", null));
    }

    @Test
    public void connectWithoutAnAddressFails() {
        AppRunner app = new AppRunner();
        // With no address in the arguments the call reports failure.
        assertFalse(app.call("Headset", "connect", "[]").success);
    }
}

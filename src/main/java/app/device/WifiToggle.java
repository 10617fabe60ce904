/*
 * Reads and sets the Wi-Fi radio state through a WifiManager fetched from the context on each
 * call.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Toggle Wi-Fi state.
 */
public abstract class WifiToggle{

    private static Boolean wifiEnabledOverride;

    public static boolean setWifiEnabled(Context context, boolean enabled) {
        wifiEnabledOverride = enabled;

        WifiManager wifiManager =
            (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns whether the platform accepted the request; the radio itself changes state
        // asynchronously.
        return wifiManager.setWifiEnabled(enabled);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = 
            (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}

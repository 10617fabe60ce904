/*
 * Applies a bundle of device settings: auto-rotate, screen timeout, system locale and Wi-Fi.
 * applySettings reads each key with a default and passes the values to applySettingValues. That
 * method writes rotation, timeout and Wi-Fi only when they differ from the current value.
 */
package app.device;

import android.content.Context;
import android.os.Bundle;

import device.util.LocaleUtils;

/**
 * Bulk up settings to apply
 */
public abstract class SettingsApplier
{
    public static void applySettings(Context context, Bundle bundle)
    {
        boolean autoRotate = bundle.getBoolean("autoRotate", true);
        // Minutes become milliseconds, so 2 gives 120000; the default 0 leaves the timeout
        // untouched.
        int screenTimeout = bundle.getInt("screenTimeoutInMinutes", 0) * 60000;
        String sysLocale = bundle.getString("systemLocale", "en_GB");
        boolean enablewifi = bundle.getBoolean("enableWiFi", false);

        applySettingValues(context, autoRotate, screenTimeout, sysLocale, enablewifi);
    }

    public static void applySettingValues(Context context, boolean autoRotate, int screenTimeout, String sysLocale, boolean enablewifi)
    {
        if (SystemSettings.isAutoRotate(context) != autoRotate)
        {
            SystemSettings.setAutoRotate(context, autoRotate);
        }

        if (screenTimeout > 0)
        {
            if (SystemSettings.getScreenOffTimeout(context) != screenTimeout)
            {
                SystemSettings.setScreenOffTimeout(context, screenTimeout);
            }
        }
        
        // The locale is passed on every call with no comparison first, unlike the other settings.
        LocaleUtils.setSystemLocaleFromString(sysLocale);

        if (WifiToggle.isWifiEnabled(context) != enablewifi)
        {
            WifiToggle.setWifiEnabled(context, enablewifi);
        }
    }
}
